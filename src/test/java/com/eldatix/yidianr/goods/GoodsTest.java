/*
 * Runs the goods screen against the test server's data. Each test opens a goods page by id and
 * waits for its name to load. It then drives the spec panel and the cart, buy, reminder, share and
 * chat buttons, checking both the views and what the server stored. Before each test, user 1's
 * cart lines and product 402's reminders are removed and the session cookie values are blanked.
 * Screens the page starts are found by started(), which drains the application's queue of started
 * intents until one of the wanted class appears.
 */
package com.eldatix.yidianr.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.alibaba.mobileim.ChattingActivity;
import com.eldatix.kv.SettingsStore;
import com.eldatix.widget.Ids;
import com.eldatix.yidianr.AppTestBase;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.cart.activity.CartActivity;
import com.eldatix.yidianr.cart.adapter.CartAdapter;
import com.eldatix.yidianr.common.atom.GoodsActivityConfig;
import com.eldatix.yidianr.common.atom.LoginActivityConfig;
import com.eldatix.yidianr.common.atom.OrderEditActivityConfig;
import com.eldatix.yidianr.common.im.GoodsMessage;
import com.eldatix.yidianr.common.im.YImChattingPageOperation;
import com.eldatix.yidianr.common.widget.PullListView;
import com.eldatix.yidianr.goods.activity.GoodsActivity;
import com.eldatix.yidianr.order.activity.OrderEditActivity;
import com.eldatix.yidianr.passport.activity.LoginActivity;
import com.eldatix.yidianr.wxapi.WXEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The goods page against the replacement server. Goods 1 and 4 have colour (1) and size (2) specs; goods 4's
 * products: 401 white M (3 in stock), 402 white L (0), 403 black M (0), 404 black L (2). Goods 5 is sold out.
 */
public class GoodsTest extends AppTestBase {

    private GoodsActivity page;

    @Before
    public void emptyTheCartAndReminders() {
        JsonArray carts = server.data.getAsJsonArray("carts");
        // Walks backwards so that removing an element does not shift the ones still to be checked.
        for (int i = carts.size() - 1; i >= 0; i--) {
            if (carts.get(i).getAsJsonObject().get("owner").getAsString().equals("user:1")) {
                carts.remove(i);
            }
        }
        JsonArray reminders = server.data.getAsJsonArray("reminders");
        for (int i = reminders.size() - 1; i >= 0; i--) {
            // Only product 402's reminders are removed, the product the reminder test subscribes
            // to.
            if (reminders.get(i).getAsJsonObject().get("product_id").getAsInt() == 402) {
                reminders.remove(i);
            }
        }
        // With both values blank, a test that does not call login runs as a guest.
        SettingsStore.putString("COOKIE_YDRUSS", "");
        SettingsStore.putString("COOKIE_YDRL", "");
    }

    private void open(int id) throws Exception {
        page = launch(GoodsActivityConfig.createConfig(RuntimeEnvironment.getApplication(), id).getIntent());
        // The name is filled once the page's data arrives, so open waits for a non-empty name
        // before any test reads the views.
        idleUntil(() -> text(R.id.goods_name_tv).length() > 0);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return page.findViewById(id).getVisibility();
    }

    private void click(int id) {
        page.findViewById(id).performClick();
    }

    /** The spec panel's value of the spec with this id. */
    private View spec(int specId, String value) {
        // Spec value views carry the tag specId@value; spec 2 with value L has the tag 2@L.
        return page.findViewById(R.id.select_spec_ll).findViewWithTag(specId + "@" + value);
    }

    private static String toast() {
        // Gives an empty string when no toast has been shown, so comparisons inside idleUntil
        // never throw.
        return ShadowToast.getLatestToast() == null ? ""
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(Ids.toast_tv)).getText().toString();
    }

    /** The next screen the app starts of this class, passing over the others. */
    private static Intent started(Class<? extends Activity> screen) throws Exception {
        // The lambda cannot assign a local, so the match is carried out of the polling loop in an
        // AtomicReference.
        AtomicReference<Intent> found = new AtomicReference<Intent>();
        idleUntil(() -> {
            // Each pass pops intents until one matches or the queue runs out. Screens of other
            // classes are dropped, so later checks cannot see them.
            for (Intent i; found.get() == null
                    && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found.set(screen.getName().equals(i.getComponent().getClassName()) ? i : null);
            }
            return found.get() != null;
        });
        return found.get();
    }

    @Test
    public void goodsPageLoadsByIdWithItsPricesAndStockState() throws Exception {
        open(1);
        assertEquals("纯棉圆领T恤", text(R.id.goods_name_tv));
        assertEquals("49.00", text(R.id.goods_price_tv));
        assertEquals("¥89.00", text(R.id.goods_origin_price_tv));
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.goods_promotion_ll)).getChildCount());
        assertEquals(View.VISIBLE, visibility(R.id.goods_add_cart_tv));
        assertEquals(View.VISIBLE, visibility(R.id.goods_slide_pi));
        // Logged out, the cart badge stays hidden.
        assertEquals(View.GONE, visibility(R.id.cart_num_tv));

        open(5);
        assertEquals(View.VISIBLE, visibility(R.id.goods_sold_out_tv));
        assertEquals(View.VISIBLE, visibility(R.id.goods_remind_tv));
        assertEquals(View.GONE, visibility(R.id.goods_buy_tv));
    }

    @Test
    public void choosingSpecsAndAddingToTheCartRaisesTheBadge() throws Exception {
        login("13800138000");
        open(1);
        // Logged in, the badge appears once the cart count loads, with empty text for an empty
        // cart.
        idleUntil(() -> visibility(R.id.cart_num_tv) == View.VISIBLE);
        assertEquals("", text(R.id.cart_num_tv));
        click(R.id.goods_add_cart_tv);
        // Next is disabled while no spec value has been chosen.
        assertFalse(page.findViewById(R.id.next_step_tv).isEnabled());
        spec(1, "白色").performClick();
        spec(2, "L").performClick();
        // add raises the quantity from 1 to 2, and the badge shows that number after the add.
        click(R.id.add_tv);
        click(R.id.next_step_tv);
        idleUntil(() -> text(R.id.cart_num_tv).equals("2"));
        assertEquals(page.getString(R.string.goods_add_cart_success), toast());
        // White and L of goods 1 resolve to product 102 on the server.
        assertEquals(102, server.cart.lines("user:1").get(0).get("product_id").getAsInt());

        // the title's cart button opens the cart page, which shows the line
        click(R.id.title_cart_ib);
        // started() skips any other screen the click started, and launch then opens the cart
        // screen itself.
        Activity cart = launch(started(CartActivity.class));
        PullListView list = (PullListView) cart.findViewById(R.id.cart_plv);
        // The pull list wraps the cart adapter with its header and footer views, so it is
        // unwrapped to read its state and count.
        CartAdapter adapter = (CartAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Waits for the adapter state to leave 0 before counting lines.
        idleUntil(() -> adapter.getState() != 0);
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void aQuantityAboveTheStockIsRefused() throws Exception {
        login("13800138000");
        open(4);
        click(R.id.goods_add_cart_tv);
        spec(1, "白色").performClick();
        spec(2, "M").performClick();
        // From 1, three clicks would reach 4, but product 401 has 3 in stock. The third click is
        // refused, so the count stops at 3 with a low-stock toast.
        for (int i = 0; i < 3; i++) {
            click(R.id.add_tv);
        }
        assertEquals("3", text(R.id.num_tv));
        assertEquals(page.getString(R.string.goods_low_stocks), toast());

        // the server counts what the cart already holds
        click(R.id.next_step_tv);
        idleUntil(() -> toast().equals(page.getString(R.string.goods_add_cart_success)));
        click(R.id.next_step_tv);
        idleUntil(() -> toast().equals("库存不足，仅剩3件"));
        assertEquals(3, server.cart.lines("user:1").get(0).get("num").getAsInt());
    }

    @Test
    public void loggedOutTheCartTakesTheGoodsAndBuyingAsksForLoginFirst() throws Exception {
        open(2);
        click(R.id.goods_add_cart_tv);
        click(R.id.next_step_tv);
        idleUntil(() -> toast().equals(page.getString(R.string.goods_add_cart_success)));
        // The guest cart is keyed by guest: plus the session cookie value as it stands after the
        // add.
        String guest = "guest:" + SettingsStore.getString("COOKIE_YDRUSS", "");
        assertEquals(2, server.cart.lines(guest).get(0).get("goods_id").getAsInt());
        assertEquals(View.GONE, visibility(R.id.cart_num_tv));

        // Closing the panel and pressing buy reopens it for buying. Next then needs a login,
        // started for result with request code 3.
        click(R.id.select_close_iv);
        click(R.id.goods_buy_tv);
        click(R.id.next_step_tv);
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(3, login.intent.getIntExtra(LoginActivityConfig.INPUT_REQUEST_CODE, 0));

        // a login left without success goes on to nothing
        assertEquals(login.intent, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A cancelled login starts nothing and leaves the earlier toast in place.
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(page.getString(R.string.goods_add_cart_success), toast());

        login("13800138000");
        // With the login done before the OK result, the page goes on to order editing for goods 2,
        // quantity 1, typed as a goods order.
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent edit = started(OrderEditActivity.class);
        assertEquals(2, edit.getIntExtra(OrderEditActivityConfig.INPUT_ID, 0));
        assertEquals(1, edit.getIntExtra(OrderEditActivityConfig.INPUT_NUM, 0));
        assertEquals("goods", edit.getStringExtra(OrderEditActivityConfig.INPUT_TYPE));
        assertNotNull(edit.getSerializableExtra(OrderEditActivityConfig.INPUT_ORDER_EDIT));
    }

    @Test
    public void aSoldOutProductTakesARestockReminder() throws Exception {
        login("13800138000");
        open(4);
        click(R.id.goods_add_cart_tv);
        spec(1, "白色").performClick();
        spec(2, "L").performClick();
        // Product 402 (white L) has no stock, so its spec shows remind-me and next turns into the
        // remind button.
        assertEquals(page.getString(R.string.goods_remind_me), ((TextView) spec(2, "L").findViewById(R.id.spec_tip_tv)).getText().toString());
        assertEquals(page.getString(R.string.goods_remind), text(R.id.next_step_tv));
        click(R.id.next_step_tv);
        idleUntil(() -> toast().equals(page.getString(R.string.goods_remind_success)));
        // After the reminder is taken, the spec shows done and is disabled. The server then holds
        // a reminder for product 402 under goods 4 and user 1.
        assertEquals(page.getString(R.string.goods_remind_done), ((TextView) spec(2, "L").findViewById(R.id.spec_tip_tv)).getText().toString());
        assertFalse(spec(2, "L").isEnabled());
        JsonObject reminder = server.find("reminders", "product_id", 402);
        assertEquals(4, reminder.get("goods_id").getAsInt());
        assertEquals(1, reminder.get("user_id").getAsInt());
    }

    @Test
    public void sharingReachesWechatAndTheServiceChatCarriesTheGoodsCard() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        // Installs a package named com.tencent.mm so the share dialog's chat target can be used.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        login("13800138000");
        SettingsStore.putString("IM_UID", "");
        open(1);
        click(R.id.title_share_ib);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_mm).performClick();
        assertNotNull(started(WXEntryActivity.class));

        click(R.id.im_iv);
        // The chat button opens the chatting screen with a fixed contact and a goods card built
        // from goods 1, whose link is the server's /shop/goods?id=1 page.
        Intent chat = started(ChattingActivity.class);
        assertEquals("一点儿闺蜜", chat.getStringExtra(ChattingActivity.EXTRA_CONTACT_ID));
        assertEquals(YImChattingPageOperation.KEY_GOODS, chat.getStringExtra(YImChattingPageOperation.TYPE));
        GoodsMessage card = (GoodsMessage) chat.getSerializableExtra(YImChattingPageOperation.KEY_GOODS);
        assertEquals(1, card.id);
        assertEquals(server.getBaseUrl() + "/shop/goods?id=1", card.link);
    }
}
