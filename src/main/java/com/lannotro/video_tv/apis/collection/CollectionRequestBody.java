/*
 * Request body carrying one vid, sent by both the add and the remove collection calls; Make builds
 * it in one step.
 */
package com.lannotro.video_tv.apis.collection;

import com.google.gson.Gson;

public class CollectionRequestBody {
    public int vid;
    public static CollectionRequestBody Make(int vid){
        final CollectionRequestBody body = new CollectionRequestBody();
        body.vid = vid;
        return body;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
