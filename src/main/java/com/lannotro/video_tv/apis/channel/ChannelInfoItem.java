/*
 * A channel with its area, type and year filter lists and a nested list of child channels of the
 * same shape, which MorePageChannelItem.foldToMorePage turns into one filter page per channel.
 */
package com.lannotro.video_tv.apis.channel;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelInfoItem implements Serializable {
    public int id;
    public int pid;
    public int oid;

    public String name;
    public ArrayList<String> areas;
    public ArrayList<String> types;
    public ArrayList<String> years;

    public ArrayList<ChannelInfoItem> children;

    @Override
    public String toString() {
        // 重写toString方法，使用Gson将对象转换为JSON字符串
        return new Gson().toJson(this);
    }
}
