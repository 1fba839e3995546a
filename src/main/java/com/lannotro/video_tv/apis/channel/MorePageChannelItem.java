/*
 * Turns one ChannelInfoItem and its direct children into filter pages, one per channel, keyed by
 * id in a LinkedHashMap. foldToMorePage builds the parent page first and then each child, cleaning
 * every area, type and year list with removeBlank and putting an "all" header in front of any
 * non-empty list. The charge and sort option lists are the same fixed three entries for every
 * page.
 */
package com.lannotro.video_tv.apis.channel;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class MorePageChannelItem implements Serializable {
    public int id;
    public String name;

    public ArrayList<String> areas;
    public ArrayList<String> types;
    public ArrayList<String> years;
    public ArrayList<String> charges;
    public ArrayList<String> sorts;

    @Override
    public String toString() {
        // 重写toString方法，使用Gson将对象转换为JSON字符串
        return new Gson().toJson(this);
    }

    /**
     * The parent page always comes first, under the parent's id and the name 全部; children follow
     * in list order, and only one level of children is read.
     */
    public static LinkedHashMap<Integer, MorePageChannelItem> foldToMorePage(ChannelInfoItem channelInfoItem){
        LinkedHashMap<Integer, MorePageChannelItem> result = new LinkedHashMap<Integer, MorePageChannelItem>();
        final MorePageChannelItem channelItem = new MorePageChannelItem();
        channelItem.id = channelInfoItem.id;
        channelItem.name = "全部";
        // A non-null list is the input's own list, not a copy, so the blank removal and the
        // inserted header also change channelInfoItem.types; a null list becomes an empty one.
        ArrayList<String> types = channelInfoItem.types==null?new ArrayList<String>():channelInfoItem.types;
        removeBlank(types);
        // The header is added only when something survives, for example ["", "A", " "] becomes
        // ["全部类型", "A"], while ["", " "] becomes [] with no header.
        if(types.size() !=0)
            types.add(0, "全部类型");
        channelItem.types = types;
        ArrayList<String> areas = channelInfoItem.areas==null?new ArrayList<String>():channelInfoItem.areas;
        // This drops only the first exact empty string; removeBlank then removes every remaining
        // empty or whitespace-only value.
        areas.remove("");
        removeBlank(areas);
        if(areas.size() !=0)
            areas.add(0, "全部地区");
        channelItem.areas = areas;
        ArrayList<String> years = channelInfoItem.years==null?new ArrayList<String>():channelInfoItem.years;
        removeBlank(years);
        if(years.size() !=0)
            years.add(0, "全部年代");
        channelItem.years = years;
        // Each page gets a fresh list here, so changing one page's charges or sorts leaves the
        // others untouched.
        channelItem.charges = new ArrayList<String>(){{
            add("全部");
            add("免费");
            add("付费");
        }};
        channelItem.sorts = new ArrayList<String>(){{
            add("最新");
            add("最热");
            add("高分");
        }};

        // A later put with an equal id, such as a child sharing the parent's id, replaces the
        // stored page but keeps the first insertion position.
        result.put(channelItem.id, channelItem);
        if(channelInfoItem.children != null)
            for (ChannelInfoItem child : channelInfoItem.children){
                final MorePageChannelItem morePageChannelItem = new MorePageChannelItem();
                morePageChannelItem.id = child.id;
                morePageChannelItem.name = child.name;
                ArrayList<String> types2 = child.types==null?new ArrayList<String>():child.types;
                // Blank and whitespace-only values are removed, as for the channel itself.
                removeBlank(types2);
                if(types2.size() !=0)
                    types2.add(0, "全部类型");
                morePageChannelItem.types = types2;
                ArrayList<String> areas2 = child.areas==null?new ArrayList<String>():child.areas;
                removeBlank(areas2);
                if(areas2.size() !=0)
                    areas2.add(0, "全部地区");
                morePageChannelItem.areas = areas2;
                ArrayList<String> years2 = child.years==null?new ArrayList<String>():child.years;
                removeBlank(years2);
                if(years2.size() !=0)
                    years2.add(0, "全部年代");
                morePageChannelItem.years = years2;
                morePageChannelItem.charges = new ArrayList<String>(){{
                    add("全部");
                    add("免费");
                    add("付费");
                }};
                morePageChannelItem.sorts = new ArrayList<String>(){{
                    add("最新");
                    add("最热");
                    add("高分");
                }};
                result.put(morePageChannelItem.id, morePageChannelItem);
            }

        return result;
    }

    /**
     * Removes in place through the iterator, which avoids a ConcurrentModificationException; the
     * elements must be non-null because each one is trimmed.
     */
    static void removeBlank(ArrayList<String> values) {
        final Iterator<String> iterator = values.iterator();
        while (iterator.hasNext()) {
            String item = iterator.next();
            if(item.trim().isEmpty())
                iterator.remove();
        }
    }
}
