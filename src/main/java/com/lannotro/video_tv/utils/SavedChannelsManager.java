/*
 * Stores the channel list as one JSON string under the "channels" key, in the application-wide
 * SharedPreferences obtained from GApplication. Gson reads it back into an ArrayList of
 * ChannelListItem. Saving overwrites the whole list and clearing removes the key.
 */
package com.lannotro.video_tv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannotro.video_tv.apis.channel.ChannelListItem;
import com.lannotro.video_tv.application.GApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SavedChannelsManager {
    private static final String sp_channels = "channels";

    public static void saveChannels(Context ctx, ArrayList<ChannelListItem> channels) {
        SharedPreferences sp = getSharedPreferences(ctx);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this sees the new list.
        sp.edit().putString(sp_channels, new Gson().toJson(channels)).apply();
    }

    public static ArrayList<ChannelListItem> getSavedChannels(Context ctx) {
        SharedPreferences sp = getSharedPreferences(ctx);
        // With nothing saved, the "[]" default parses to an empty list rather than null.
        String jsonString = sp.getString(sp_channels, "[]");
        Gson gson = new Gson();
        return gson.fromJson(jsonString, new TypeToken<ArrayList<ChannelListItem>>() {
        }.getType());
    }

    public static void clearChannels(Context ctx) {
        SharedPreferences sp = getSharedPreferences(ctx);
        sp.edit().remove(sp_channels).apply();
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        // The application context must be a GApplication, otherwise this cast throws
        // ClassCastException.
        GApplication application = (GApplication) context.getApplicationContext();
        return application.getSharedPreferences();
    }
}
