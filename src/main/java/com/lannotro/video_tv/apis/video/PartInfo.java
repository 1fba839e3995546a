/*
 * Describes the parts of a video: a list of part strings, an oid and two play strings, with
 * toString producing JSON.
 */
package com.lannotro.video_tv.apis.video;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.util.ArrayList;

@Keep
public class PartInfo {

    public ArrayList<String> part;
    public int oid;
    public String play;
    public String play_zh;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
