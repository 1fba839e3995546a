/*
 * Model of one watch-history entry as returned by tv/history; toString writes every field out as
 * JSON through a new Gson instance.
 */
package com.lannotro.video_tv.apis.history;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

public class HistoryItem {
    public int id;
    public int vid;
    public String name;
    public String part;
    public String continu;
    public String play;
    public int time_point;
    public String pic;

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
