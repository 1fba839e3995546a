/*
 * Saves, reads and removes a single token string under "user_token" in the preferences shared
 * through GApplication. A read with nothing stored returns null.
 */
package com.lannotro.video_tv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannotro.video_tv.application.GApplication;

public class SavedTokenManager {
    private static final String sp_token = "user_token";
    public static void saveToken(Context ctx, String token) {
        SharedPreferences sp = getSharedPreferences(ctx);
        sp.edit().putString(sp_token, token)
                .apply();
    }

    public static String getSavedToken(Context ctx) {
        SharedPreferences sp = getSharedPreferences(ctx);
        return sp.getString(sp_token, null);
    }

    public static void clearToken(Context ctx) {
        SharedPreferences sp = getSharedPreferences(ctx);
        sp.edit().remove(sp_token).apply();
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        // The application context must be a GApplication, otherwise this cast throws
        // ClassCastException.
        GApplication application = (GApplication) context.getApplicationContext();
        return application.getSharedPreferences();
    }
}
