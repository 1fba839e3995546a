/*
 * One entry of the collection list returned by CollectionService; toString renders it as JSON.
 */
package com.lannotro.video_tv.apis.collection;

import com.google.gson.Gson;

public class CollectionItem {
    public int id;
    public int uid;
    public int vid;
    public String continu;
    public String pic;
    public String name;
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
