/*
 * One search row matched by acronym, carrying id, name, acronym, cid and ename.
 * SearchAcronymKeyPager loads these page by page.
 */
package com.lannotro.video_tv.apis.video;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.io.Serializable;

@Keep
public class SearchAcronymKey implements Serializable {

    public int id;
    public String name;
    public String acronym;
    public int cid;
    public String ename;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
