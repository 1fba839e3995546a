package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the OAID library's DeviceID (com.github.gzu-liyujiang:Android_CN_OAID), which no
 * registry here serves. It supports no OAID: the device id is a GUID made once and kept in the
 * app's own preferences.
 */
public class DeviceID {
    private static final String PREFS = "oaid_device_id";
    private static final String KEY_GUID = "guid";

    /**
     * Always false, unlike the library, which checks the device.
     */
    public static boolean supportedOAID(Context context) {
        return false;
    }

    public static String getOAID() {
        return "";
    }

    public static synchronized String getGUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String guid = sp.getString(KEY_GUID, null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_GUID, guid).apply();
        }
        return guid;
    }
}
