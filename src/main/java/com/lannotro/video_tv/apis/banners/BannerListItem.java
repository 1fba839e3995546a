/*
 * One banner entry as returned by BannersService, holding several integer ids, a float gold value
 * and image and text strings; toString renders it as JSON through Gson.
 */
package com.lannotro.video_tv.apis.banners;

import com.google.gson.Gson;

import java.io.Serializable;

public class BannerListItem implements Serializable {

    public int id;
    public int oid;
    public int pid;
    public int vid;
    public float gold;
    public String img;
    public String vname;
    public String thumbnail;
    public String continu;
    public String content;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
