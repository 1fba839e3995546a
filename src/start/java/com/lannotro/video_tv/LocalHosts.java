package com.lannotro.video_tv;

import com.lannotro.video_tv.apis.host_loader.HostDefine;
import com.lannotro.video_tv.utils.HostsHelper;

/**
 * The setting that points the app's loader list at this machine; the app's own list stays.
 */
public class LocalHosts {
    public static void apply() {
        String[] loader = System.getProperty("video_tv.loader", "127.0.0.1:7862").split(":");
        HostDefine.hostsHelper = new HostsHelper(new HostsHelper.Host[]{
                new HostsHelper.Host("http", loader[0], loader[1], true, "localhost"),
        });
    }
}
