/*
 * One alternate-key search result with id, name, title and cid. SearchAlternateKeyPager fetches
 * these in pages.
 */
package com.lannotro.video_tv.apis.video;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.io.Serializable;

@Keep
public class SearchAlternateKey implements Serializable {

    public int id;
    public String name;
    public String title;
    public int cid;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
