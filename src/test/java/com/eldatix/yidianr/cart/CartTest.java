/*
 * Runs the cart tab and the order screens of the app against the replacement shop server, checking
 * totals, selection, quantity changes, stock limits and placed orders. Before each test, the
 * user's cart lines are replaced by SEED and a stored session logs the user in, so every test
 * starts from the same three rows. After each test, product 101's stock goes back to 10. Tests act
 * through the adapter's row views and wait with idleUntil, because the server's answers only
 * arrive while the main looper is idled.
 */
package com.eldatix.yidianr.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.eldatix.kv.SettingsStore;
import com.eldatix.widget.Ids;
import com.eldatix.yidianr.AppTestBase;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.cart.adapter.CartAdapter;
import com.eldatix.yidianr.common.atom.OrderActivityConfig;
import com.eldatix.yidianr.common.atom.OrderEditActivityConfig;
import com.eldatix.yidianr.common.widget.PullListView;
import com.eldatix.yidianr.order.activity.OrderEditActivity;
import com.eldatix.yidianr.order.preferences.OrderPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The cart tab and checkout against the replacement server. The user's cart: product 101 (49.00) x2, goods 16
 * (59.00) x1 and the sold-out product 103; the server takes 20 off from 199 up.
 */
public class CartTest extends AppTestBase {

    /**
     * Three lines for user:1, shown in this order: row 0 is product 101 x2, row 1 is goods 16 with
     * product 0 x1, and row 2 is product 103 x1, which is sold out.
     */
    private static final String SEED = "[{\"owner\":\"user:1\",\"goods_id\":1,\"product_id\":101,\"num\":2},"
            + "{\"owner\":\"user:1\",\"goods_id\":16,\"product_id\":0,\"num\":1},"
            + "{\"owner\":\"user:1\",\"goods_id\":1,\"product_id\":103,\"num\":1}]";

    private Activity activity;
    /**
     * Set by openCart: the cart adapter wrapped inside the list's header adapter; its getView
     * builds the rows the tests click.
     */
    private CartAdapter adapter;

    @Before
    public void fillTheCart() {
        JsonArray carts = server.data.getAsJsonArray("carts");
        // Walks backwards so that removing an entry does not shift the indices still to visit.
        // Only user:1's lines go; other owners' lines stay.
        for (int i = carts.size() - 1; i >= 0; i--) {
            if (carts.get(i).getAsJsonObject().get("owner").getAsString().equals("user:1")) {
                carts.remove(i);
            }
        }
        carts.addAll(JsonParser.parseString(SEED).getAsJsonArray());
        // Gives the app a server session for the user with this phone, as after login.
        login("13800138000");
    }

    /**
     * Two tests lower product 101's stock on the server, whose data lives for the whole JVM;
     * setting 10 again keeps later tests from seeing the lowered stock.
     */
    @After
    public void restoreStock() {
        product(101).addProperty("store_nums", 10);
    }

    /**
     * Finds a product inside goods 1's products array in the live server data, so changes made to
     * the returned object reach the server; returns null when no product has that id.
     */
    private static JsonObject product(int id) {
        for (JsonElement p : server.find("goods", "id", 1).getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("id").getAsInt() == id) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** Starts the index screen and taps the cart tab. */
    private void openCart() throws Exception {
        activity = openIndex();
        activity.findViewById(R.id.cart_tab_vw).performClick();
        // The cart list exists only after the tab has been shown, so the test first waits for the
        // view. It then waits until the adapter's state is no longer 0 before reading rows.
        idleUntil(() -> activity.findViewById(R.id.cart_plv) != null);
        PullListView list = (PullListView) activity.findViewById(R.id.cart_plv);
        adapter = (CartAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        idleUntil(() -> adapter.getState() != 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Row i as the list shows it; its buttons act on the cart. */
    private View row(int i) {
        // Builds a fresh row view with nothing to recycle. A view kept across a change still shows
        // the state it had when it was built.
        return adapter.getView(i, null, null);
    }

    /**
     * Needs a toast to have been shown already, because it dereferences the latest one.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(Ids.toast_tv)).getText().toString();
    }

    @Test
    public void cartShowsTheUsersGoodsAndTotals() throws Exception {
        openCart();
        assertEquals(3, adapter.getCount());
        // 2 x 49.00 + 59.00 = 157.00, with the sold-out line not counted; this is below 199, so
        // the final sum carries no discount.
        assertEquals("总额：¥157.00", text(R.id.cart_sum_tv));
        assertEquals("¥157.00", text(R.id.cart_final_sum_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.cart_login_ll).getVisibility());
        View soldOut = row(2);
        // The sold-out row cannot be selected and shows the sold-out text, while row 0 starts
        // selected.
        assertFalse(soldOut.findViewById(R.id.radio_iv).isEnabled());
        assertEquals(activity.getString(R.string.goods_sold_out), ((TextView) soldOut.findViewById(R.id.goods_error_tv)).getText().toString());
        assertTrue(row(0).findViewById(R.id.radio_iv).isSelected());
    }

    @Test
    public void aGuestGetsAnEmptyCartWithRecommendations() throws Exception {
        // Blank cookies make the app a guest. The last assertion shows the app has stored a
        // non-empty session cookie again after loading.
        SettingsStore.putString("COOKIE_YDRUSS", "");
        SettingsStore.putString("COOKIE_YDRL", "");
        openCart();
        assertEquals(2, adapter.getState());
        assertEquals(View.GONE, activity.findViewById(R.id.cart_toolbar_rl).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recommend_hsv).getVisibility());
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.recommend_ll)).getChildCount());
        assertFalse(SettingsStore.getString("COOKIE_YDRUSS", "").isEmpty());
    }

    @Test
    public void changingQuantityAndDeletingUpdateTheTotal() throws Exception {
        openCart();
        row(1).findViewById(R.id.add_tv).performClick();
        idleUntil(() -> text(R.id.cart_final_sum_tv).equals("¥196.00"));
        assertEquals("优惠：-¥20.00", text(R.id.cart_discount_tv));
        assertEquals(2, server.cart.lines("user:1").get(1).get("num").getAsInt());

        // Deleting row 0 goes through a confirm dialog whose positive button is button1. That
        // leaves 118.00, below 199, so there is no discount, and two lines remain on both the
        // screen and the server.
        row(0).findViewById(R.id.goods_close_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(Ids.button1).performClick();
        idleUntil(() -> text(R.id.cart_final_sum_tv).equals("¥118.00"));
        assertEquals(2, adapter.getCount());
        assertEquals(2, server.cart.lines("user:1").size());
    }

    @Test
    public void selectAllTogglesEveryRowAndTheTotal() throws Exception {
        openCart();
        // Tapping the select-all label with every row checked clears them all, giving 0.00.
        // Checking row 1 gives 59.00 while the header radio stays off; checking row 0 as well
        // gives 157.00 and turns the header radio on, even though the sold-out row cannot be
        // checked.
        activity.findViewById(R.id.radio_label_tv).performClick();
        idleUntil(() -> text(R.id.cart_final_sum_tv).equals("¥0.00"));
        assertFalse(row(0).findViewById(R.id.radio_iv).isSelected());
        row(1).findViewById(R.id.radio_iv).performClick();
        idleUntil(() -> text(R.id.cart_final_sum_tv).equals("¥59.00"));
        assertFalse(activity.findViewById(R.id.radio_iv).isSelected());
        row(0).findViewById(R.id.radio_iv).performClick();
        idleUntil(() -> text(R.id.cart_final_sum_tv).equals("¥157.00"));
        assertTrue(activity.findViewById(R.id.radio_iv).isSelected());

        // select all, from none selected
        activity.findViewById(R.id.radio_label_tv).performClick();
        // From all checked, the first tap clears every row and the second tap checks them all
        // again.
        idleUntil(() -> text(R.id.cart_final_sum_tv).equals("¥0.00"));
        activity.findViewById(R.id.radio_label_tv).performClick();
        idleUntil(() -> text(R.id.cart_final_sum_tv).equals("¥157.00"));
        assertTrue(row(1).findViewById(R.id.radio_iv).isSelected());
    }

    @Test
    public void anUncheckedRowStaysUncheckedWhenItsQuantityChanges() throws Exception {
        openCart();
        // Unchecking goods 16 leaves 98.00. The add click must not recheck the row, either at once
        // or after the server holds 2 and the looper settles, so the total still excludes that
        // row.
        row(1).findViewById(R.id.radio_iv).performClick();
        idleUntil(() -> text(R.id.cart_final_sum_tv).equals("¥98.00"));
        View row = row(1);
        row.findViewById(R.id.add_tv).performClick();
        assertFalse(row.findViewById(R.id.radio_iv).isSelected());
        idleUntil(() -> server.cart.lines("user:1").get(1).get("num").getAsInt() == 2);
        settle();
        assertEquals("¥98.00", text(R.id.cart_final_sum_tv));
    }

    @Test
    public void checkoutConfirmsWithTheCouponAndPlacesTheOrder() throws Exception {
        openCart();
        activity.findViewById(R.id.cart_settlement_tv).performClick();
        // Settlement starts the confirm screen. The test builds it from the recorded intent, as
        // the system would, and only the two orderable goods reach it.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<OrderEditActivity> controller = Robolectric.buildActivity(OrderEditActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        OrderEditActivity edit = controller.get();
        assertEquals(2, ((ViewGroup) edit.findViewById(R.id.goods_ll)).getChildCount());
        assertEquals("¥157.00", ((TextView) edit.findViewById(R.id.final_sum_tv)).getText().toString());

        // the coupon page's bridge stores the chosen coupon: 10 off from 100 up
        SettingsStore.putInt(OrderPreferences.COUPON_ID, 1);
        // Pausing and resuming makes the screen read the stored coupon: 157.00 minus 10 is 147.00.
        controller.pause().resume();
        idleUntil(() -> ((TextView) edit.findViewById(R.id.final_sum_tv)).getText().toString().equals("¥147.00"));

        edit.findViewById(R.id.order_submit_tv).performClick();
        idleUntil(edit::isFinishing);
        // Submitting finishes the screen and starts the order screen with the new order's id. On
        // the server, the order belongs to user 1 with two goods, the cart keeps only the sold-out
        // line, and coupon 1 is gone.
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        int orderId = order.getIntExtra(OrderActivityConfig.INPUT_ID, 0);
        JsonObject placed = server.find("orders", "id", orderId);
        assertEquals(1, placed.get("user_id").getAsInt());
        assertEquals(2, placed.getAsJsonArray("goods").size());
        assertEquals(1, server.cart.lines("user:1").size());
        assertNull(server.find("coupons", "id", 1));
        controller.destroy();
    }

    @Test
    public void aSingleGoodsIsConfirmedAndOrderedLeavingTheCart() throws Exception {
        // Opens the confirm screen directly for product 104 with quantity 3, without the cart.
        // After the WeChat row is tapped, the placed order must record pay type 17, product 104
        // and 3 units. All three seeded cart lines must remain afterwards.
        OrderEditActivity edit = launch(OrderEditActivityConfig.createConfig(RuntimeEnvironment.getApplication(), null,
                104, 3, "product", "{}").getIntent());
        idleUntil(() -> ((TextView) edit.findViewById(R.id.final_sum_tv)).getText().toString().equals("¥147.00"));
        edit.findViewById(R.id.pay_wechat_rl).performClick();
        edit.findViewById(R.id.order_submit_tv).performClick();
        idleUntil(edit::isFinishing);
        JsonObject placed = server.find("orders", "id", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getIntExtra(OrderActivityConfig.INPUT_ID, 0));
        assertEquals(17, placed.get("pay_type_no").getAsInt());
        assertEquals(104, placed.getAsJsonArray("goods").get(0).getAsJsonObject().get("product_id").getAsInt());
        assertEquals(3, placed.getAsJsonArray("goods").get(0).getAsJsonObject().get("goods_nums").getAsInt());
        assertEquals(3, server.cart.lines("user:1").size());
    }

    @Test
    public void goodsOverTheirStockAreRefusedWithTheStock() throws Exception {
        // A stock of 2 equals row 0's quantity, so adding is refused with the upper-limit toast,
        // which is checked without idling.
        product(101).addProperty("store_nums", 2);
        openCart();
        row(0).findViewById(R.id.add_tv).performClick();
        assertEquals(activity.getString(R.string.cart_upper_limit), toast());

        // With row 1 unchecked only product 101 goes to settlement. Its stock drops to 1 behind
        // the app's back, so the refusal toast names a stock of 1 and no screen is started.
        row(1).findViewById(R.id.radio_iv).performClick();
        product(101).addProperty("store_nums", 1);
        activity.findViewById(R.id.cart_settlement_tv).performClick();
        idleUntil(() -> toast().equals(activity.getString(R.string.cart_single_exceed, 1)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the reloaded cart disables the row; lowered within the stock it is checked again and goes to the order
        idleUntil(() -> !row(0).findViewById(R.id.radio_iv).isEnabled());
        // Reducing 2 to 1 fits the stock of 1, so settlement now opens the order screen with
        // product 101 and num 1 in its data.
        row(0).findViewById(R.id.reduce_tv).performClick();
        activity.findViewById(R.id.cart_settlement_tv).performClick();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String data = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(OrderEditActivityConfig.INPUT_DATA);
        assertTrue(data, data.contains("\"id\":101,\"type\":\"product\",\"num\":1"));
    }
}
