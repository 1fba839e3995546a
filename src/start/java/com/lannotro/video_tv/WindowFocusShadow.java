package com.lannotro.video_tv;

import android.app.Activity;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Activity.getCurrentFocus as on a device: the focused view of the activity's window (Robolectric's
 * ShadowActivity answers only a view that a test has set). Named in robolectric.properties.
 */
@Implements(Activity.class)
public class WindowFocusShadow extends ShadowActivity {
    @RealObject
    Activity activity;

    @Implementation
    protected View getCurrentFocus() {
        // Before the activity is attached its window is null; then no view can have focus, so this
        // answers null instead of throwing.
        return activity.getWindow() == null ? null : activity.getWindow().getCurrentFocus();
    }
}
