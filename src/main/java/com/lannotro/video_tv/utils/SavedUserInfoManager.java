/*
 * Round-trips a single UserInfo through Gson as JSON under "user_info" in the application-wide
 * preferences. Saving replaces the stored object whole, and each get builds a new UserInfo from
 * the string.
 */
package com.lannotro.video_tv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannotro.video_tv.apis.users.UserInfo;
import com.lannotro.video_tv.application.GApplication;
import com.google.gson.Gson;

public class SavedUserInfoManager {
    private static final String sp_user_info = "user_info";

    public static void saveUserInfo(Context ctx, UserInfo info) {
        SharedPreferences sp = getSharedPreferences(ctx);
        sp.edit().putString(sp_user_info, new Gson().toJson(info)).apply();
    }

    public static UserInfo getUserInfo(Context ctx) {
        SharedPreferences sp = getSharedPreferences(ctx);
        String jsonString = sp.getString(sp_user_info, null);
        // A missing entry returns null without calling Gson, so callers must check for null before
        // use.
        if (jsonString == null) return null;
        Gson gson = new Gson();
        return gson.fromJson(jsonString, UserInfo.class);
    }

    public static void clearUserInfo(Context ctx) {
        SharedPreferences sp = getSharedPreferences(ctx);
        sp.edit().remove(sp_user_info).apply();
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        GApplication application = (GApplication) context.getApplicationContext();
        return application.getSharedPreferences();
    }
}
