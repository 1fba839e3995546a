/*
 * Reports whether a given play name appears in the cat-player list held by the global config
 * singleton; a missing list counts as not present.
 */
package com.lannotro.video_tv.player;

import android.content.Context;

import com.lannotro.video_tv.global.GlobalConfig;

import java.util.ArrayList;

public class PlayerUtils {
    public static boolean isCatPlayer(Context context, String play) {
        GlobalConfig gc = GlobalConfig.getSingleton(context);
        ArrayList<String> players = gc.catPlayer();
        if (players == null) {
            return false;
        }
        return players.contains(play);
    }
}
