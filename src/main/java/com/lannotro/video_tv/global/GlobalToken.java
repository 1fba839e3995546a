/*
 * Keeps the login token in memory and mirrors every save or clear to SavedTokenManager storage.
 * get reads only the in-memory copy, which stays null until save is called.
 */
package com.lannotro.video_tv.global;

import android.content.Context;

import com.lannotro.video_tv.utils.SavedTokenManager;

public class GlobalToken {
    private String token;
    private final Context context;
    GlobalToken(Context context) {
        this.context = context.getApplicationContext();
    }

    public void save(String token) {
        this.token = token;
        SavedTokenManager.saveToken(this.context, token);
    }

    public void clear() {
        this.token = null;
        SavedTokenManager.clearToken(this.context);
    }

    public String get() {
        return this.token;
    }
}
