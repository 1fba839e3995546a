/*
 * Raw loader reply; HostDataProcess branches on code and decodes data.
 */
package com.lannotro.video_tv.apis.host_loader;

import java.io.Serializable;

public class HostResponse implements Serializable {
    public int code;
    public String message;
    public String data;
}
