/*
 * One entry of a paged video list or search result, filled by Gson from the server's JSON.
 * toString writes it back out as JSON.
 */
package com.lannotro.video_tv.apis.video;

import com.google.gson.Gson;

public class VideoListItem {
    public int id;
    public int cid;
    public String name;
    public String pic;
    public String type;
    public String actor;
    public String director;
    public String area;
    public String year;
    public String continu;
    public int total;
    public int ischarge;
    public String updated_at;


    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
