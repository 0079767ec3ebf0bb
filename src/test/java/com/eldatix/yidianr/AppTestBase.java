package com.eldatix.yidianr;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;

import com.eldatix.kv.SettingsStore;
import com.eldatix.shopserver.ShopServer;
import com.eldatix.yidianr.common.atom.IndexActivityConfig;
import com.eldatix.yidianr.common.sdk.WechatHelper;
import com.eldatix.yidianr.common.widget.PullListView;
import com.eldatix.yidianr.common.widget.StatefulListAdapter;
import com.eldatix.yidianr.index.activity.IndexActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests. The replacement shop server starts once per JVM and the setting
 * yidianr.domain (read by AppConfig) points the app at it before the application is created.
 * The main looper is paused: network answers and events arrive only while a test idles it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves every test class in the JVM; later classes reuse it.
        if (server == null) {
            server = new ShopServer();
            // Port 0 lets the system pick a free port; getBaseUrl carries the chosen one.
            server.start(0);
        }
        // Set again for every class, because a test may point the property elsewhere and must
        // leave it set before the next application is created.
        System.setProperty("yidianr.domain", server.getBaseUrl());
    }

    /**
     * Each test has a new application, as a new process would, while static fields outlive it: the
     * process-wide WeChat api is made again for this test's application.
     */
    @Before
    public void forgetWechatApi() {
        WechatHelper.api = null;
    }

    /** Runs the main looper, letting background work go on, until the condition holds; fails after 10 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The condition is checked only after an idle pass; the 20 ms sleep gives background
        // threads time to post their answers.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out waiting");
    }

    /** Runs the main looper until it has had nothing to do for half a second, at most 10 s. */
    public static void settle() throws Exception {
        int quiet = 0;
        // 25 quiet passes of 20 ms make the half second; any pass that finds work resets the
        // count. Unlike idleUntil, running out of time does not fail.
        for (long end = System.currentTimeMillis() + 10000; quiet < 25 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Creates, starts and resumes the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        // The intent must name a component; an implicit intent throws NullPointerException here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the index screen and waits, as a user does before tapping another tab, until its home tab has loaded. */
    public static IndexActivity openIndex() throws Exception {
        IndexActivity index = launch(IndexActivityConfig.createHomeConfig(RuntimeEnvironment.getApplication()).getIntent());
        PullListView feed = (PullListView) index.findViewById(R.id.home_plv);
        // The feed's adapter sits inside a HeaderViewListAdapter; waiting for its state to leave 0
        // waits for the first load to end.
        idleUntil(() -> ((StatefulListAdapter<?>) ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter()).getState() != 0);
        settle();
        return index;
    }

    /** Launches the activity that the app started last, or gives null when it started none. */
    public static <T extends Activity> T launchNextStarted() throws Exception {
        // getNextStartedActivity takes the intent off the queue, so each call launches a given
        // intent at most once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : AppTestBase.<T>launch(next);
    }

    /** Logs in as the data file's user with this phone: a server session whose cookies the app stores as after login. */
    public static void login(String phone) {
        // The phone must be in the server's data; the session maps the new id to that user.
        JsonObject user = server.find("users", "phone", phone);
        String sid = UUID.randomUUID().toString();
        server.sessions.put(sid, user);
        SettingsStore.putString("COOKIE_YDRUSS", sid);
        SettingsStore.putString("COOKIE_YDRL", "1");
    }
}
