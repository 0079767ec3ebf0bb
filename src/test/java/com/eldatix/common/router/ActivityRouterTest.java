/*
 * Checks that ActivityRouter.start launches the activity a config names, from whatever context the
 * config holds. Robolectric's shadows catch the started intent instead of running it.
 */
package com.eldatix.common.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.eldatix.yidianr.AppTestBase;
import com.eldatix.yidianr.common.activity.SplashActivity;
import com.eldatix.yidianr.common.atom.IndexActivityConfig;
import com.eldatix.yidianr.index.activity.IndexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ActivityRouterTest extends AppTestBase {

    @Test
    public void opensTheActivityOfAConfigFromAnActivity() {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).get();
        ActivityRouter.start(IndexActivityConfig.createConfig(activity, "cart"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("cart", started.getStringExtra(IndexActivityConfig.INPUT_TAB));
        // Started from an activity, the intent joins the current task, so the new-task bit stays
        // clear.
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void opensItInANewTaskFromTheApplication() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityRouter.start(IndexActivityConfig.createHomeConfig(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), started.getComponent().getClassName());
        // An Application is not an activity, and Android requires FLAG_ACTIVITY_NEW_TASK when an
        // activity is started from such a context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
