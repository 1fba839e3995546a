/*
 * Static list of seven loader hosts held by one shared HostsHelper: two https on port 443 that
 * also pass their name as a fifth argument, one http by name, and four http by numeric address
 * flagged true, all on port 7862.
 */
package com.lannotro.video_tv.apis.host_loader;

import com.lannotro.video_tv.utils.HostsHelper;

public class HostDefine {
    public static HostsHelper hostsHelper = new HostsHelper(new HostsHelper.Host[]{
            new HostsHelper.Host("https", "loader-a.example", "443", false, "loader-a.example"),
            new HostsHelper.Host("https", "loader-b.example", "443", false, "loader-b.example"),
            new HostsHelper.Host("http", "loader-c.example", "7862", false),
            new HostsHelper.Host("http", "203.0.113.1", "7862", true),
            new HostsHelper.Host("http", "203.0.113.2", "7862", true),
            new HostsHelper.Host("http", "203.0.113.3", "7862", true),
            new HostsHelper.Host("http", "203.0.113.4", "7862", true),
    });
}
