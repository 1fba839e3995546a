/*
 * Holds the filter choices for the video list and turns them into query parameters for
 * VideoService.videoList. Each default is an "all" label and is left out of the map, and so is
 * channelId -1.
 */
package com.lannotro.video_tv.apis.video;

import com.google.common.collect.ImmutableMap;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class VideoListInfo {
    public int channelId = -1;
    public String type = "全部类型";
    public String area = "全部地区";
    public String year = "全部年代";
    public String charge = "全部";
    public String sort = "";

    /**
     * Maps the charge label to the is_charge value. Any other label, including the default, adds
     * no is_charge entry.
     */
    public final static Map<String,String> CHARGE_MAP= ImmutableMap.of(
        "免费","false",
        "付费","true"
    );
    public final static Map<String,String> SORT_MAP= ImmutableMap.of(
        "最新","addtime",
        "最热","hits",
        "高分","gold",
        "默认","weight"
    );
    public Map<String,String> toQueryMap(){
        Map<String, String> map = new LinkedHashMap<>();
        if(channelId!=-1)map.put("channel",String.valueOf(channelId));
        if(!Objects.equals(type, "全部类型"))map.put("type",type);
        if(!Objects.equals(area, "全部地区"))map.put("area",area);
        if(!Objects.equals(year, "全部年代"))map.put("year",year);
        String charge_value = CHARGE_MAP.get(charge);
        if(charge_value!=null)map.put("is_charge",charge_value);
        String sort_value = SORT_MAP.get(sort);
        // A sort label that is not in SORT_MAP, such as the default "", falls back to weight. For
        // example, channelId 3 with charge "免费" gives channel=3, is_charge=false, sort=weight.
        if(sort_value==null)map.put("sort","weight");
        else map.put("sort",sort_value);
        return map;
    }
}
