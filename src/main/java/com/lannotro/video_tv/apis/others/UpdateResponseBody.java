/*
 * Holds the update details parsed from the update endpoint. toString renders the object back to
 * JSON with a new Gson instance.
 */
package com.lannotro.video_tv.apis.others;

import androidx.annotation.Keep;

import com.google.gson.Gson;

@Keep
public class UpdateResponseBody {

    public String version;
    public double enforce;
    public String name;
    public String url;
    public String description;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
