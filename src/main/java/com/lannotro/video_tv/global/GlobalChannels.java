/*
 * Keeps the current channel list in memory and mirrors every save and clear into storage through
 * SavedChannelsManager; get reads only the in-memory copy, so it returns null before the first
 * save and after clear.
 */
package com.lannotro.video_tv.global;

import android.content.Context;

import com.lannotro.video_tv.apis.channel.ChannelListItem;
import com.lannotro.video_tv.utils.SavedChannelsManager;

import java.util.ArrayList;

public class GlobalChannels {
    private final Context context;
    private ArrayList<ChannelListItem> channels;

    GlobalChannels(Context context) {
        this.context = context.getApplicationContext();
    }

    public void save(ArrayList<ChannelListItem> channels) {
        this.channels = channels;
        SavedChannelsManager.saveChannels(this.context, channels);
    }

    public void clear() {
        channels = null;
        SavedChannelsManager.clearChannels(this.context);
    }

    public ArrayList<ChannelListItem> get() {
        return channels;
    }
}
