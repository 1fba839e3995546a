/*
 * One page of a paged reply: the server's total item count plus the items of this page, printed as
 * JSON by toString.
 */
package com.lannotro.video_tv.apis;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponsePager<T> implements Serializable {
    public int total;
    public ArrayList<T> items;

    ResponsePager(int total, ArrayList<T> items){
        this.total = total;
        this.items = items;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
