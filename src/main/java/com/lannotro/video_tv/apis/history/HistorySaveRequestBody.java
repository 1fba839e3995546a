/*
 * Request body for saving playback progress through HistoryService.save; Gson writes the public
 * fields under their own names.
 */
package com.lannotro.video_tv.apis.history;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

public class HistorySaveRequestBody {
    public int vid;
    public String play;
    public String part;
    public long time_point;

    /**
     * Static factory that fills all four fields; time_point is a long here, while HistoryItem
     * reads it back as an int.
     */
    public static HistorySaveRequestBody Make(int vid, String play, String part, long time_point) {
        HistorySaveRequestBody requestBody = new HistorySaveRequestBody();
        requestBody.vid = vid;
        requestBody.play = play;
        requestBody.part = part;
        requestBody.time_point = time_point;
        return requestBody;
    }

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
