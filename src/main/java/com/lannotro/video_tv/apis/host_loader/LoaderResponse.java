/*
 * Serializable pair of strings: a type and its data, kept in public fields.
 */
package com.lannotro.video_tv.apis.host_loader;

import java.io.Serializable;

public class LoaderResponse implements Serializable {
    public String type;
    public String data;

    public LoaderResponse(String type, String data) {
        this.type = type;
        this.data = data;
    }
}
