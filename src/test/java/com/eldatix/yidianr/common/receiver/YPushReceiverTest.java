/*
 * Drives the push receiver only through broadcasts sent on the application, the way the push
 * service delivers them, and checks what follows. A bind result stores the channel id locally and
 * registers it with the test server. A notification click reports its push id and starts a screen
 * chosen from the url in the custom content. Each helper sends one broadcast and settles before
 * the test reads state. click then pops the next activity intent from the application shadow, so a
 * click that started nothing returns null and an extra start would be read by the next click.
 */
package com.eldatix.yidianr.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.eldatix.kv.SettingsStore;
import com.eldatix.yidianr.AppTestBase;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.preferences.CommonPreferences;
import com.eldatix.yidianr.common.web.WebViewActivity;
import com.eldatix.yidianr.index.activity.IndexActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The push service (a stand-in) reaches YPushReceiver through the broadcasts its manifest entry takes. */
public class YPushReceiverTest extends AppTestBase {

    /**
     * The Robolectric application: broadcasts go out through it so the receiver declared in the
     * manifest gets them, and its shadow records the activities that were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends a bind result with the given error code and channel id; the tests use 0 for success
     * and 1 for failure.
     */
    private void bind(int errorCode, String channelId) throws Exception {
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE).putExtra("method", "bind")
                .putExtra("error_code", errorCode).putExtra("channel_id", channelId));
        settle();
    }

    /** Clicks a notification with this custom content; gives the activity intent it started. */
    private Intent click(String customContent) throws Exception {
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK).putExtra("custom_content", customContent));
        settle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bindStoresTheChannelAndRegistersItOnTheServer() throws Exception {
        // The count of channels already on the server, so the test looks only at what this bind
        // adds, whatever earlier tests registered.
        int registered = server.push.channels.size();
        bind(1, "failed-channel");
        // A failed bind must add nothing; this is checked at once because there is no change to
        // wait for.
        assertEquals(registered, server.push.channels.size());

        bind(0, "channel-42");
        // The server registration does not land within settle, so the test polls until exactly one
        // more channel exists.
        idleUntil(() -> server.push.channels.size() == registered + 1);
        assertEquals("channel-42", SettingsStore.getString(CommonPreferences.CHANNEL_ID, ""));
        // The new channel sits at index registered: with 3 earlier channels it is at index 3.
        JsonObject channel = server.push.channels.get(registered);
        assertEquals("channel-42", channel.get("channel_id").getAsString());
        assertEquals("android", channel.get("device_type").getAsString());
        assertEquals(AppConfig.getVersionName(), channel.get("version").getAsString());
    }

    @Test
    public void notificationClickIsReportedAndOpensWhatItsUrlNames() throws Exception {
        Intent cart = click("{\"push_id\":\"p-7\",\"url\":\"http://shop.example/simple/cart\"}");
        // The click report reaches the server later than the started intent, so the test polls the
        // server's click set.
        idleUntil(() -> server.push.clicks.contains("p-7"));
        assertEquals(IndexActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("cart", cart.getStringExtra("tab"));
        // FLAG_ACTIVITY_NEW_TASK is required because a broadcast receiver starts activities from a
        // context that is not an activity.
        assertTrue((cart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // An app link goes to whichever screen takes it: the index screen takes /index/<tab>.
        Intent link = click("{\"url\":\"yidianr://shop/index/ucenter\"}");
        // An app link travels as intent data with no component, so the package manager resolves it
        // to the screen that declares the link.
        assertEquals(Uri.parse("yidianr://shop/index/ucenter"), link.getData());
        assertEquals(IndexActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // Web pages: a link of the shop's site, and an app link naming a page of the domain.
        Intent page = click("{\"url\":\"http://shop.example/goods/9\"}");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://shop.example/goods/9", page.getStringExtra(WebViewActivityConfig.INPUT_URL));
        page = click("{\"url\":\"yidianr://shop/webview?inputUrl=/shop/bestie\"}");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // A relative inputUrl is joined to the configured domain: /shop/bestie becomes the domain
        // followed by /shop/bestie.
        assertEquals(AppConfig.getDomain() + "/shop/bestie", page.getStringExtra(WebViewActivityConfig.INPUT_URL));

        // Content with a push id but no url falls back to the index screen's home tab.
        Intent home = click("{\"push_id\":\"p-8\"}");
        assertEquals("home", home.getStringExtra("tab"));
    }
}
