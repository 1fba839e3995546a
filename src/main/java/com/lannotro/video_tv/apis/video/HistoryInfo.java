/*
 * Playback history entry with a player string, an integer time point and a part string, printable
 * as JSON.
 */
package com.lannotro.video_tv.apis.video;

import androidx.annotation.Keep;

import com.google.gson.Gson;

@Keep
public class HistoryInfo {

    public String player;
    public int time_point;
    public String part;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
