package com.eldatix.log.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.eldatix.stat.StatUploader;
import com.eldatix.stat.Stats;
import com.eldatix.yidianr.AppTestBase;
import com.eldatix.yidianr.common.atom.IndexActivityConfig;
import com.eldatix.yidianr.common.user.UserSessionManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/**
 * Events that screens track go through LogScheduler and LogStore to the server's gif path, as the strategy
 * from the server's strategy path allows. The scheduler fetches the strategy once when the application
 * starts; a test that changes it fetches it again the same way.
 */
public class StatUploadTest extends AppTestBase {

    /**
     * The strategy as the server held it before the test, put back afterwards so every test starts
     * from the same values.
     */
    private JsonObject seed;

    @Before
    public void keepSeedStrategy() {
        // A deep copy, so the addProperty calls in useStrategy do not change the saved values.
        seed = server.stat.strategy.deepCopy();
    }

    @After
    public void restoreSeedStrategy() {
        for (String key : seed.keySet()) {
            // Each saved key overwrites what the test set; fetchConfig then hands the restored
            // strategy to the scheduler, which otherwise keeps the one it fetched at start.
            server.stat.strategy.add(key, seed.get(key));
        }
        ((BaseUploader<?>) StatUploader.getInstance()).fetchConfig();
    }

    /**
     * wifiOnly is passed as upload_wifi_only, 0 or 1. Both intervals are set to 0, and the
     * strategy is fetched again because the scheduler would otherwise keep the one it fetched at
     * start.
     */
    private static void useStrategy(int wifiOnly) {
        server.stat.strategy.addProperty("upload_wifi_only", wifiOnly);
        server.stat.strategy.addProperty("upload_interval", 0);
        server.stat.strategy.addProperty("save_interval", 0);
        server.stat.strategy.addProperty("upload_size", 0.001);
        ((BaseUploader<?>) StatUploader.getInstance()).fetchConfig();
    }

    /**
     * Returns the first event with this name that the server has received, or null while none has
     * arrived; idleUntil polls it.
     */
    private static JsonObject received(String name) {
        for (JsonObject event : server.stat.events) {
            if (event.get("name").getAsString().equals(name)) {
                return event;
            }
        }
        return null;
    }

    /**
     * Makes the shadowed ConnectivityManager report a connected network of this type and subtype,
     * which getNetworkType then reports on.
     */
    private static void useNetwork(int type, int subType) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subType, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void eventsAndPageViewsReachTheServerWithTheUserIdUntilLogout() throws Exception {
        useStrategy(0);
        login("13800138000");
        // as the user centre does once it has loaded the user
        LogScheduler.getInstance().setUserId(1);
        Stats.trackEvent("click", "hp_subject0_click", "id", 7);
        launch(IndexActivityConfig.createHomeConfig(RuntimeEnvironment.getApplication()).getIntent());
        // Both the tracked click and the page view of the launched home screen must arrive; their
        // order is not checked.
        idleUntil(() -> received("hp_subject0_click") != null && received("index") != null);
        JsonObject click = received("hp_subject0_click");
        assertEquals("1", click.get("uid").getAsString());
        // each record carries its kind
        assertEquals("click", click.get("event").getAsString());
        assertEquals("view", received("index").get("event").getAsString());
        // format 0 sends the values alone: the name of a property stays out
        assertEquals("[\"7\"]", click.get("props").toString());

        UserSessionManager.getInstance().logout();
        Stats.trackEvent("click", "uc_signout_click");
        idleUntil(() -> received("uc_signout_click") != null);
        // After logout the uid goes out as "0".
        assertEquals("0", received("uc_signout_click").get("uid").getAsString());
    }

    @Test
    public void upgradeFoundAtStartIsRecorded() throws Exception {
        // the application's start has found no stored version and logged the upgrade
        useStrategy(0);
        // Moves the main looper's clock on three seconds so that work posted with a delay up to
        // that long runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil(() -> received("upgrade") != null);
        assertEquals("upgrade", received("upgrade").get("event").getAsString());
    }

    @Test
    public void mobileLinksAreNotGivenTheWifiCode() {
        useNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS);
        // A mobile link is coded by its subtype: GPRS gives "2", UMTS gives "3".
        assertEquals("2", SdkContext.getInstance().getNetworkType());
        useNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
        assertEquals("3", SdkContext.getInstance().getNetworkType());
    }

    @Test
    public void wifiOnlyStrategyHoldsUploadsBackUntilWifi() throws Exception {
        useStrategy(1);
        useNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        Stats.trackEvent("click", "ct_buy_click");
        // written and moved for upload, then held back
        idleUntil(() -> !StatUploader.getInstance().getPendingItems().isEmpty());
        settle();
        // After settling, the event must still be absent from the server, so the wait above did
        // not just race the upload.
        assertNull(received("ct_buy_click"));

        // a second later (a file moved for upload is named by the time), on Wi-Fi
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        useNetwork(ConnectivityManager.TYPE_WIFI, 0);
        Stats.trackEvent("click", "ct_login_click");
        // Once on Wi-Fi, both the held event and the new one must reach the server.
        idleUntil(() -> received("ct_buy_click") != null && received("ct_login_click") != null);
    }
}
