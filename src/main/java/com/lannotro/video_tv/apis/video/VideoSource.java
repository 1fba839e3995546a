/*
 * Describes one playable source of a video, as returned in the list from VideoService.playUrl.
 * Gson fills the fields by their JSON names, including the free-form extension and lua_header
 * maps.
 */
package com.lannotro.video_tv.apis.video;

import java.util.Map;

public class VideoSource {
    public String play;
    public String part;
    public int vip_type;
    public int ps;
    public String parse;
    public String lua_type;
    public Map<String,Object> extension;
    public String url;
    public int auto_play;
    public String resolution;
    public String play_zh;
    public Map<String,String > lua_header;
    public int completeness;
}
