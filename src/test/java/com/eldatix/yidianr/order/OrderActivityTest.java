/*
 * Tests the order detail screen against orders held in the server's JSON data: display of a seeded
 * shipped order, cancelling, a refused receipt confirmation, Alipay and WeChat payment answers,
 * the red-packet share reward and paying beyond the stock. newOrder copies seeded order 1 into the
 * data under a fresh id, so the server answers for it, and a test may change the same JsonObject
 * to alter what the server answers or read it back to see what the server stored. The paid
 * switches on PayTask and WXAPIFactory decide whether a payment comes back paid, and they are
 * reset after each test. The static helpers are shared with the order list tests.
 */
package com.eldatix.yidianr.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.eldatix.kv.SettingsStore;
import com.eldatix.widget.Ids;
import com.eldatix.yidianr.AppTestBase;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.OrderActivityConfig;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.order.activity.OrderActivity;
import com.eldatix.yidianr.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderActivityTest extends AppTestBase {

    @Before
    public void logIn() {
        // Each test starts logged in before any order page opens.
        login("13800138000");
    }

    @After
    public void payUnpaid() {
        // Sets both payment switches back to unpaid, so a test that sets one does not change the
        // answers of later tests.
        PayTask.setPaidForTest(false);
        WXAPIFactory.setPaidForTest(false);
    }

    /** A copy of seeded order 1 (user 1, one T-shirt) under a new id, in the given state. */
    static JsonObject newOrder(int status, String statusName) {
        // deepCopy keeps seeded order 1 as it was while the copy is changed.
        JsonObject order = server.find("orders", "id", 1).deepCopy();
        // The id is the array size plus 100, so each copy gets the next number: with 5 orders the
        // copy is 105, and the next one made is 106.
        int id = server.data.getAsJsonArray("orders").size() + 100;
        order.addProperty("id", id);
        // The order number ends in the id, so it differs per copy and open can find it in the
        // screen text.
        order.addProperty("order_no", "2016070100" + id);
        order.addProperty("status", status);
        order.addProperty("status_name", statusName);
        // Only once added to the data array does the server list and return the new order.
        server.data.getAsJsonArray("orders").add(order);
        return order;
    }

    static OrderActivity open(JsonObject order) throws Exception {
        OrderActivity activity = launch(OrderActivityConfig.createConfig(RuntimeEnvironment.getApplication(),
                order.get("id").getAsInt(), 0, 0).getIntent());
        // The screen has bound the server's answer when the order number shows, so the test waits
        // for that rather than for launch.
        idleUntil(() -> text(activity, R.id.order_no_tv).contains(order.get("order_no").getAsString()));
        return activity;
    }

    static String text(OrderActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Idles until the app's latest toast shows this text. */
    static void idleUntilToast(String text) throws Exception {
        // The latest toast may be null before anything has been shown, so it is checked first; the
        // text comes from toast_tv in the toast's own view.
        idleUntil(() -> ShadowToast.getLatestToast() != null && text.equals(((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(Ids.toast_tv)).getText().toString()));
    }

    @Test
    public void showsShippedOrderFromServer() throws Exception {
        // Seeded order 3 is shipped, with two goods and a final sum of 128.00, so the pay panel is
        // hidden and the right button reads order_complete.
        OrderActivity activity = open(server.find("orders", "id", 3));
        assertTrue(text(activity, R.id.order_status_tv).contains("已发货"));
        assertTrue(text(activity, R.id.receiver_tv).contains("李小点"));
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.goods_ll)).getChildCount());
        assertEquals("¥128.00", text(activity, R.id.order_final_sum_tv));
        assertEquals(activity.getString(R.string.order_complete), activity.getRightButton().getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.order_pay_rl).getVisibility());
    }

    @Test
    public void couponGuideShownAndCancelAfterConfirmShowsCancelledState() throws Exception {
        // 0 lets the coupon guide show; after it shows, the mask reads 1.
        SettingsStore.putInt("ORDER_COUPON_MASK", 0);
        JsonObject order = newOrder(1, "待付款");
        OrderActivity activity = open(order);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.order_pay_rl).getVisibility());
        // The test calls the focus callback itself, after which the guide is shown.
        activity.onWindowFocusChanged(true);
        assertTrue(activity.findViewById(Ids.guide_iv).isShown());
        assertEquals(1, SettingsStore.getInt("ORDER_COUPON_MASK", 0));
        // The right button asks to cancel, and button1 of the dialog confirms it.
        activity.getRightButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(Ids.button1).performClick();
        idleUntil(() -> text(activity, R.id.order_status_tv).contains("已取消"));
        // The server stored status 3 in the same object, and the screen then hides both the pay
        // panel and the right button.
        assertEquals(3, order.get("status").getAsInt());
        assertEquals(View.GONE, activity.findViewById(R.id.order_pay_rl).getVisibility());
        assertEquals(View.GONE, activity.getRightButton().getVisibility());
    }

    @Test
    public void confirmReceiptOfUnshippedOrderShowsServerRefusal() throws Exception {
        // Opens at status 6 so the screen offers the receipt button, then sets the server's copy
        // back to 2 so the server refuses and leaves the status as it is.
        JsonObject order = newOrder(6, "已发货");
        OrderActivity activity = open(order);
        order.addProperty("status", 2);
        activity.getRightButton().performClick();
        idleUntilToast("只有已发货的订单可以确认收货");
        assertEquals(2, order.get("status").getAsInt());
    }

    @Test
    public void alipayAnsweredUnpaidShowsItsMessageAndPaidOpensGiftPage() throws Exception {
        JsonObject order = newOrder(1, "待付款");
        OrderActivity activity = open(order);
        activity.findViewById(R.id.pay_alipay_rl).performClick();
        // With the paid switch off, Alipay answers unpaid, so only its message shows and no page
        // opens.
        activity.findViewById(R.id.order_pay_tv).performClick();
        idleUntilToast("用户取消支付");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        PayTask.setPaidForTest(true);
        activity.findViewById(R.id.order_pay_tv).performClick();
        // Once paid, the gift page for this order is started for a result, and its URL ends in the
        // order id.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        String url = shadowOf(activity).getNextStartedActivityForResult().intent
                .getStringExtra(WebViewActivityConfig.INPUT_URL);
        assertTrue(url.endsWith("/ucenter/gift_all/order_id/" + order.get("id")));
    }

    static void installWechat() {
        // Registers a package named com.tencent.mm with the shadow package manager, so the app
        // finds WeChat installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** Pays the open order by WeChat; the WeChat stand-in answers through the entry activity, launched here. */
    static void payByWechat(OrderActivity activity) throws Exception {
        activity.findViewById(R.id.order_pay_tv).performClick();
        // The pay tap starts an intent that is WXPayEntryActivity; launching it delivers the
        // answer, and the activity has finished by the time launch returns.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(launch(answer).isFinishing());
    }

    @Test
    public void wechatPayAnsweredUnpaidShowsCancelledAndPaidOpensGiftPage() throws Exception {
        // WeChat has to be registered as installed before the screen is opened.
        installWechat();
        JsonObject order = newOrder(1, "待付款");
        OrderActivity activity = open(order);
        activity.findViewById(R.id.pay_wechat_rl).performClick();
        payByWechat(activity);
        // The unpaid WeChat answer shows pay_cancel and starts nothing; the second round, paid,
        // starts the gift page.
        idleUntilToast(activity.getString(R.string.pay_cancel));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        WXAPIFactory.setPaidForTest(true);
        payByWechat(activity);
        String url = shadowOf(activity).getNextStartedActivityForResult().intent
                .getStringExtra(WebViewActivityConfig.INPUT_URL);
        assertTrue(url.endsWith("/ucenter/gift_all/order_id/" + order.get("id")));
    }

    @Test
    public void redPacketShareToWechatIsReportedForACoupon() throws Exception {
        installWechat();
        JsonObject order = newOrder(2, "待发货");
        OrderActivity activity = open(order);
        activity.findViewById(R.id.red_packet_iv).performClick();
        // tv_share_mm in the share dialog sends the red packet to WeChat; the started intent is
        // launched to deliver the answer.
        ShadowDialog.getLatestDialog().findViewById(Ids.tv_share_mm).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(launch(shadowOf(activity).getNextStartedActivity()).isFinishing());
        idleUntilToast("恭喜您,获得一张代金券~");
        // The server records each reported share as user id, a colon, then order id.
        assertTrue(server.orders.reportedShares.contains("1:" + order.get("id")));
    }

    @Test
    public void payingMoreThanTheStockOffersToCancelTheOrder() throws Exception {
        JsonObject order = newOrder(1, "待付款");
        // A quantity of 11 on the first goods line makes the server refuse the payment as beyond
        // the stock.
        order.getAsJsonArray("goods").get(0).getAsJsonObject().addProperty("goods_nums", 11);
        OrderActivity activity = open(order);
        activity.findViewById(R.id.order_pay_tv).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.order_single_exceed),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(Ids.message)).getText().toString());
        // Confirming the dialog cancels the order, and the status then shows the cancelled text.
        ShadowDialog.getLatestDialog().findViewById(Ids.button1).performClick();
        idleUntil(() -> text(activity, R.id.order_status_tv).contains("已取消"));
    }
}
