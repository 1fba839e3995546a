/*
 * Hides the status and navigation bars of an activity's window and lets its layout extend beneath
 * them; in immersive sticky mode a swipe shows the bars only briefly before they hide again.
 */
package com.lannotro.video_tv;

import android.app.Activity;
import android.view.View;

public class ScreenUtils {
    public static void fullscreen(Activity activity) {
        // 设置全屏 (状态栏 + 导航栏)
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }
}
