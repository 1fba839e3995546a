/*
 * Holds the detail payload of one video returned by VideoService.videoDetails, with fields named
 * to match the JSON keys. toString turns the whole object back into JSON, including history, parts
 * and the nested bought_items and charges maps.
 */
package com.lannotro.video_tv.apis.video;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

public class VideoDetails {
    public int id;
    public int cid;
    public String name;
    public String pic;
    public String type;
    public String actor;
    public String director;
    public String area;
    public String year;
    public String content;
    public String continu;
    public int total;
    public int ischarge;
    public int auto_play;
    public int hits;
    public int iscollect;
    public double gold;
    public int comment_total;
    public HistoryInfo history;
    public ArrayList<PartInfo> parts;
    public Map<String, ArrayList<String>> bought_items;
    public Map<String, Map<String,Integer>> charges;


    @Override
    public String toString() {
        // A new Gson is built on each call, and the field names become the JSON keys.
        return new Gson().toJson(this);
    }
}
