/*
 * Keeps one host string together with the time it was saved, both in the shared application
 * preferences, and returns it only while it is fresh. Stale or missing entries read as null.
 * Saving always refreshes the timestamp, and clearing drops both keys together.
 */
package com.lannotro.video_tv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannotro.video_tv.application.GApplication;

import java.util.Date;

public class SavedHostManager {
    private static final String sp_host = "host";
    private static final String sp_host_time = "host_time";

    public static void saveHost(Context ctx, String host) {
        SharedPreferences sp = getSharedPreferences(ctx);
        sp.edit().putString(sp_host, host)
                .putLong(sp_host_time, new Date().getTime())
                .apply();
    }

    public static String getSavedHost(Context ctx) {
        SharedPreferences sp = getSharedPreferences(ctx);
        String host = sp.getString(sp_host, null);
        long host_time = sp.getLong(sp_host_time, 0);
        // a saved host is only valid for three hours
        if (host == null || host_time == 0 || host_time + 3 * 3600 * 1000 <= new Date().getTime())
            return null;
        return host;
    }

    public static void clearHost(Context ctx) {
        SharedPreferences sp = getSharedPreferences(ctx);
        sp.edit().remove(sp_host).remove(sp_host_time).apply();
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        GApplication application = (GApplication) context.getApplicationContext();
        return application.getSharedPreferences();
    }
}
