/*
 * Checks the order list screen's five tabs, its paging and its row actions against user 1's orders
 * on the server. expected works out from the server's data which ids a tab should show, so the
 * assertions follow both the seeded orders and any that OrderActivityTest.newOrder adds. showTab
 * taps a tab, waits for the pager to reach it and for that page's list to load, then returns the
 * list; adapter and ids turn the list into its order ids for comparison.
 */
package com.eldatix.yidianr.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;

import com.eldatix.yidianr.AppTestBase;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.OrderActivityConfig;
import com.eldatix.yidianr.common.atom.OrderListActivityConfig;
import com.eldatix.yidianr.common.widget.PullListView;
import com.eldatix.yidianr.order.activity.OrderActivity;
import com.eldatix.yidianr.order.activity.OrderListActivity;
import com.eldatix.yidianr.order.adapter.OrderListAdapter;
import com.eldatix.yidianr.order.adapter.OrderPagerAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.eldatix.widget.Ids;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivityTest extends AppTestBase {

    @Before
    public void logIn() {
        login("13800138000");
    }

    /** Shows the tab's page as a tap on its tab does, and gives its list once loaded. */
    static PullListView showTab(OrderListActivity activity, int tab) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.order_list_vp);
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.order_list_tab)).getChildAt(0)).getChildAt(tab).performClick();
        idleUntil(() -> pager.getCurrentItem() == tab);
        // The page's list is taken from OrderPagerAdapter.getView for that position.
        PullListView list = (PullListView) ((OrderPagerAdapter) pager.getAdapter()).getView(tab, null, pager);
        // State 0 means the first answer has not yet come, so waiting for any other state covers
        // both a loaded list and a failed one.
        idleUntil(() -> adapter(list).getState() != 0);
        return list;
    }

    static OrderListAdapter adapter(PullListView list) {
        return (OrderListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static List<Integer> ids(OrderListAdapter adapter) {
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(adapter.getItem(i).id);
        }
        return ids;
    }

    /** Ids of user 1's orders that the tab lists, newest first: all, pending payment, pending shipment, shipped, refund. */
    static List<Integer> expected(int tab) {
        List<Integer> ids = new ArrayList<Integer>();
        for (JsonElement e : server.data.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            int status = order.get("status").getAsInt();
            // An order counts as a refund when its first goods line has an is_refund key.
            boolean refund = order.getAsJsonArray("goods").get(0).getAsJsonObject().has("is_refund");
            // Indexed by tab: 0 all, 1 status 1, 2 status 2, 3 status 6, 4 refund.
            boolean[] inTab = {true, status == 1, status == 2, status == 6, refund};
            if (order.get("user_id").getAsInt() == 1 && inTab[tab]) {
                // Adding at index 0 reverses the data order, so the order added last comes first.
                ids.add(0, order.get("id").getAsInt());
            }
        }
        // Cut to one page of 20: of 25 matching orders only the first 20 are kept.
        return ids.subList(0, Math.min(20, ids.size()));
    }

    @Test
    public void eachTabLoadsItsOwnOrdersAndATapOpensTheOrder() throws Exception {
        OrderListActivity activity = launch(OrderListActivityConfig.createConfig(
                RuntimeEnvironment.getApplication(), 3).getIntent());
        // Starts with tab 3, the tab the screen was launched on, then visits the others.
        for (int tab : new int[]{3, 0, 1, 2, 4}) {
            assertEquals("tab " + tab, expected(tab), ids(adapter(showTab(activity, tab))));
        }

        PullListView list = showTab(activity, 1);
        // Tapping row 0 of tab 1 opens OrderActivity for that tab's first expected order.
        list.getListView().performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(OrderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals((int) expected(1).get(0), opened.getIntExtra(OrderActivityConfig.INPUT_ID, 0));
    }

    @Test
    public void listLoadsTwentyAtATimeAndTheNextPageOnTheFooter() throws Exception {
        // Twenty more completed orders make sure user 1 has more than one page.
        for (int i = 0; i < 20; i++) {
            OrderActivityTest.newOrder(5, "已完成");
        }
        List<Integer> all = new ArrayList<Integer>();
        for (JsonElement e : server.data.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == 1) {
                all.add(0, e.getAsJsonObject().get("id").getAsInt());
            }
        }
        OrderListActivity activity = launch(OrderListActivityConfig.createConfig(
                RuntimeEnvironment.getApplication()).getIntent());
        PullListView list = showTab(activity, 0);
        OrderListAdapter adapter = adapter(list);
        // The first page holds the newest 20; the footer then loads up to 40, and more is left
        // only if user 1 has over 40 orders.
        assertEquals(all.subList(0, 20), ids(adapter));
        assertTrue(adapter.hasMore());

        list.getFooterView().performClick();
        idleUntil(() -> adapter.getCount() > 20);
        assertEquals(all.subList(0, Math.min(40, all.size())), ids(adapter));
        assertEquals(all.size() > 40, adapter.hasMore());
    }

    @Test
    public void rowCancelAndPayActAsOnTheOrderPage() throws Exception {
        // The new order is the newest, so it is row 0 of tab 1.
        JsonObject cancelled = OrderActivityTest.newOrder(1, "待付款");
        OrderListActivity activity = launch(OrderListActivityConfig.createConfig(
                RuntimeEnvironment.getApplication(), 1).getIntent());
        PullListView list = showTab(activity, 1);
        OrderListAdapter adapter = adapter(list);
        assertEquals(cancelled.get("id").getAsInt(), (int) adapter.getItem(0).id);
        // A row view built from scratch gives access to the row's buttons; button1 of the dialog
        // confirms the cancel.
        adapter.getView(0, null, list.getListView()).findViewById(R.id.order_cancel_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(Ids.button1).performClick();
        idleUntil(() -> !ids(adapter).contains(cancelled.get("id").getAsInt()));
        // After the cancel the tab reloads to exactly what the server now lists for status 1.
        assertEquals(expected(1), ids(adapter));

        // paying by Alipay (the order's way) answered unpaid shows the answer and opens the order
        int first = adapter.getItem(0).id;
        // The first remaining row pays by its order's way, Alipay, which answers unpaid; the order
        // page is then opened with that row's id.
        adapter.getView(0, null, list.getListView()).findViewById(R.id.order_pay_tv).performClick();
        OrderActivityTest.idleUntilToast("用户取消支付");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(first, opened.getIntExtra(OrderActivityConfig.INPUT_ID, 0));
    }

    @Test
    public void aRecycledRowOfAnOrderWithoutGoodsShowsNoneAndItsPayGoesOn() throws Exception {
        OrderActivityTest.newOrder(1, "待付款");
        OrderListActivity activity = launch(OrderListActivityConfig.createConfig(
                RuntimeEnvironment.getApplication()).getIntent());
        PullListView list = showTab(activity, 0);
        OrderListAdapter adapter = adapter(list);
        // Builds row 0 fresh, which has goods views to show.
        View row = adapter.getView(0, null, list.getListView());
        ViewGroup goods = (ViewGroup) row.findViewById(R.id.order_goods_ll);
        assertTrue(goods.getChildCount() > 0);

        // an answer whose order has no goods list, bound into the same row view
        adapter.getItem(0).goods = null;
        // Binding into the same row view clears the goods views left from the first binding, and
        // its pay button still works.
        adapter.getView(0, row, list.getListView());
        assertEquals(0, goods.getChildCount());
        row.findViewById(R.id.order_pay_tv).performClick();
        OrderActivityTest.idleUntilToast("用户取消支付");
    }
}
