/*
 * A top-level channel entry from ChannelService.channelList, plus two factory methods that build
 * local entries which the server does not return.
 */
package com.lannotro.video_tv.apis.channel;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelListItem implements Serializable {
    public int id;
    public int pid;
    public int oid;

    public String name;
    public ArrayList<String> areas;
    public ArrayList<String> types;
    public ArrayList<String> years;

    /**
     * Builds an entry with id 0 and the name 推荐; the other ints stay 0 and the three lists stay
     * null, so callers must handle null lists.
     */
    public static ChannelListItem Recommend(){
        final ChannelListItem channelListItem = new ChannelListItem();
        channelListItem.id = 0;
        channelListItem.name = "推荐";
        return channelListItem;
    }

    /**
     * Like Recommend, but with id -1 and the name 我的, keeping its id distinct from the 0 used by
     * Recommend.
     */
    public static ChannelListItem Mine(){
        final ChannelListItem channelListItem = new ChannelListItem();
        channelListItem.id = -1;
        channelListItem.name = "我的";
        return channelListItem;
    }

    @Override
    public String toString() {
        // 重写toString方法，使用Gson将对象转换为JSON字符串
        return new Gson().toJson(this);
    }
}
