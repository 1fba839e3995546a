/*
 * Checks, under LocalHostsTestRunner, that the Robolectric application is a GApplication and that
 * the package's launch intent names LoadingActivity. It then builds that activity from the same
 * intent, runs it through setup, and closes the controller when the try block ends.
 */
package com.lannotro.video_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.lannotro.video_tv.activities.LoadingActivity;
import com.lannotro.video_tv.application.GApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(LocalHostsTestRunner.class)
public class LoadingActivityTest {
    @Test
    public void launcherOpensThroughGApplication() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
        try (ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class, launch).setup()) {
            ViewGroup content = controller.get().findViewById(android.R.id.content);
            // Robolectric's setup takes the activity through create, start and resume, so by here
            // its content has been set and exactly one root view sits under android.R.id.content.
            assertEquals(1, content.getChildCount());
        }
    }
}
