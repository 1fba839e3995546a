/*
 * Persists the search history as a JSON array of strings under "search_history" in the shared
 * application preferences. A read never throws to its caller: a missing key and an unparseable
 * value both come back as a new empty list. Callers can therefore append to the result and save it
 * back.
 */
package com.lannotro.video_tv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannotro.video_tv.application.GApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SavedSearchHistoryManager {
    private static final String sp_search_history = "search_history";

    public static void saveSearchHistory(Context ctx, ArrayList<String> history) {
        SharedPreferences sp = getSharedPreferences(ctx);
        sp.edit().putString(sp_search_history, new Gson().toJson(history)).apply();
    }

    public static ArrayList<String> getSavedSearchHistory(Context ctx) {
        SharedPreferences sp = getSharedPreferences(ctx);
        String jsonString;
        ArrayList<String> res = null;
        // There is no default here, so a missing key gives null. Gson turns that into a null
        // result, which the fallback below replaces.
        jsonString = sp.getString(sp_search_history, null);
        try {
            res = new Gson().fromJson(jsonString, new TypeToken<ArrayList<String>>() {
            }.getType());
        } catch (Exception ignore) {
        }
        return res == null ? new ArrayList<>() : res;
    }

    public static void clearSearchHistory(Context ctx) {
        SharedPreferences sp = getSharedPreferences(ctx);
        sp.edit().remove(sp_search_history).apply();
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        GApplication application = (GApplication) context.getApplicationContext();
        return application.getSharedPreferences();
    }
}
