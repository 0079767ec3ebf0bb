/*
 * Checks the category tab of the index screen against the test server: switching tabs, picking
 * categories and sort orders from the menus, loading further pages, and what happens when the
 * server stops answering. Each test starts with openCategory, which opens the screen, stores it in
 * index and waits for the first load to end. The helpers shown, row and text all read from that
 * screen, so they work only after openCategory has run. The list's adapter is unwrapped to the
 * goods adapter, whose rows each hold a pair of goods.
 */
package com.eldatix.yidianr.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatix.kv.SettingsStore;
import com.eldatix.widget.Ids;
import com.eldatix.yidianr.AppTestBase;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.category.fragment.CategoryFragment;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.contents.model.Goods;
import com.eldatix.yidianr.common.contents.model.GoodsPair;
import com.eldatix.yidianr.common.widget.GoodsPairListAdapter;
import com.eldatix.yidianr.common.widget.PullListView;
import com.eldatix.yidianr.home.fragment.HomeFragment;
import com.eldatix.yidianr.index.activity.IndexActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The category tab against the replacement server: 23 goods on the shelf, 20 a page; the menu's first group is "0".
 */
public class CategoryTest extends AppTestBase {

    /**
     * Set by openCategory and read by every other helper. Calling openCategory again replaces it
     * with a new screen.
     */
    private IndexActivity index;

    @After
    public void restoreServer() {
        // Undoes stopServer: it points the domain back at the test server and initialises
        // AppConfig again, so the next test's requests reach the server.
        System.setProperty("yidianr.domain", server.getBaseUrl());
        AppConfig.init(RuntimeEnvironment.getApplication());
    }

    /** Starts the index screen and taps the category tab. */
    private PullListView openCategory() throws Exception {
        SettingsStore.putInt("EXCLUSIVE_MASK", 1);
        index = openIndex();
        index.findViewById(R.id.category_tab_vw).performClick();
        // The list exists only once the tab's fragment has been attached, so its lookup waits for
        // it.
        idleUntil(() -> index.findViewById(R.id.category_plv) != null);
        PullListView list = (PullListView) index.findViewById(R.id.category_plv);
        // Returns after the first page arrives or the load fails. State 1 is the state that the
        // failed-load test waits for before it checks the error view.
        idleUntil(() -> goods(list).getCount() > 0 || goods(list).getState() == 1);
        return list;
    }

    /**
     * The fragment that the tab bar last put in the container.
     */
    private Fragment shown() {
        return index.getSupportFragmentManager().findFragmentById(R.id.fragment_container_fl);
    }

    private static GoodsPairListAdapter goods(PullListView list) {
        // The list carries header and footer views, so ListView wraps the goods adapter in a
        // HeaderViewListAdapter. It has to be unwrapped to reach the pairs.
        return (GoodsPairListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Flattens the rows into single goods. A row's second slot is null when the row holds one
     * item, so 23 goods in 12 rows give 23 entries and not 24.
     */
    private static List<Goods> shownGoods(PullListView list) {
        List<Goods> all = new ArrayList<Goods>();
        for (int i = 0; i < goods(list).getCount(); i++) {
            GoodsPair pair = goods(list).getItem(i);
            all.add(pair.pair.first);
            if (pair.pair.second != null) {
                all.add(pair.pair.second);
            }
        }
        return all;
    }

    /** The name shown in a row of a menu list, or null before the list shows it. */
    private String row(int listId, int row) {
        // getChildAt sees only rows that have been laid out, so this returns null until the menu
        // has drawn them. The sort menu's rows use a different text view from the category menus.
        View view = ((ListView) index.findViewById(listId)).getChildAt(row);
        return view == null ? null : ((TextView) view.findViewById(listId == R.id.menu_sort_lv ? R.id.sort_tv : R.id.cid_name_tv)).getText().toString();
    }

    /** Taps a row of a menu list once it shows the name, and waits for the goods it loads. */
    private void tapRow(int listId, int row, String name, PullListView list, int goodsId) throws Exception {
        // Menu contents arrive asynchronously, so the tap waits for the expected name. The result
        // is awaited by goods id, because the row count alone would not show that the new request
        // has been answered.
        idleUntil(() -> name.equals(row(listId, row)));
        ((ListView) index.findViewById(listId)).getChildAt(row).performClick();
        idleUntil(() -> goods(list).getItem(0).pair.first.goods_id == goodsId);
    }

    private String text(int id) {
        return ((TextView) index.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsSwitchBetweenHomeAndCategory() throws Exception {
        openCategory();
        assertTrue(shown() instanceof CategoryFragment);
        assertTrue(index.findViewById(R.id.category_tab_vw).isSelected());
        index.findViewById(R.id.home_tab_vw).performClick();
        idleUntil(() -> shown() instanceof HomeFragment);
        assertFalse(index.findViewById(R.id.category_tab_vw).isSelected());
    }

    @Test
    public void menuLoadsAndSubCategoriesLoadTheirGoods() throws Exception {
        PullListView list = openCategory();
        index.findViewById(R.id.menu_cid_tv).performClick();
        // the group "0" is chosen at first, with "all" ahead of its children
        idleUntil(() -> "配饰".equals(row(R.id.menu_cid_first_lv, 3)));
        ListView first = (ListView) index.findViewById(R.id.menu_cid_first_lv);
        // The first group row is selected when the menu opens.
        assertTrue(first.getChildAt(0).findViewById(R.id.cid_name_tv).isSelected());
        idleUntil(() -> index.getString(R.string.category_all).equals(row(R.id.menu_cid_second_lv, 0)));

        // 上装, then its 衬衫 (12): goods 4, 5, 6, 22
        first.getChildAt(1).performClick();
        tapRow(R.id.menu_cid_second_lv, 2, "衬衫", list, 4);
        // Four goods fill two rows, so goods 22 is the second item of row 1.
        assertEquals(2, goods(list).getCount());
        assertEquals(22, goods(list).getItem(1).pair.second.goods_id);
        assertEquals("衬衫", text(R.id.menu_cid_tv));
        assertEquals(View.GONE, index.findViewById(R.id.menu_panel_ll).getVisibility());
        // The chosen sub-category is stored by its id, which is what lets the tab reopen with it.
        assertEquals("12", SettingsStore.getString("USER_SELECTED_CID"));

        // 上装's "all" stands for the group itself: its three sub-categories, 11 goods
        index.findViewById(R.id.menu_cid_tv).performClick();
        tapRow(R.id.menu_cid_second_lv, 0, index.getString(R.string.common_all), list, 1);
        // Eleven goods come from the group's three sub-categories together.
        assertEquals(11, shownGoods(list).size());
        assertEquals("上装", text(R.id.menu_cid_tv));
    }

    @Test
    public void sortChangesTheOrder() throws Exception {
        PullListView list = openCategory();
        index.findViewById(R.id.menu_sort_tv).performClick();
        // Row 3 of the sort menu is the low-price order, and goods 7 is the cheapest.
        tapRow(R.id.menu_sort_lv, 3, index.getString(R.string.category_sort_low_price), list, 7);
        List<Goods> all = shownGoods(list);
        for (int i = 1; i < all.size(); i++) {
            // Ascending by price across the flattened goods, including the pairs' second items.
            assertTrue(all.get(i - 1).sell_price <= all.get(i).sell_price);
        }
        assertEquals(index.getString(R.string.category_sort_low_price), text(R.id.menu_sort_tv));
        assertEquals("low_price", SettingsStore.getString("USER_SELECTED_SORT"));

        // the choice is kept: the tab opens with it again
        PullListView again = openCategory();
        assertEquals(7, goods(again).getItem(0).pair.first.goods_id);
        assertEquals(index.getString(R.string.category_sort_low_price), text(R.id.menu_sort_tv));
    }

    @Test
    public void scrollingPagesToTheEndAndGoTopReturns() throws Exception {
        PullListView list = openCategory();
        // 23 goods at 20 a page leave 3 more after the first page.
        assertTrue(goods(list).hasMore());
        // to the last row, then a short drag up there: the next page comes
        ListView listView = list.getListView();
        listView.setSelection(listView.getCount() - 1);
        idleUntil(() -> listView.getFirstVisiblePosition() > 0);
        long now = SystemClock.uptimeMillis();
        // A down at y 300 and an up at y 200 make a 100-pixel upward drag at the bottom, which
        // starts the next page.
        listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        listView.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_MOVE, 100, 200, 0));
        listView.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 100, 200, 0));
        // 23 goods make 12 rows: ten full rows from the first page, plus one pair and a single
        // from the second.
        idleUntil(() -> goods(list).getCount() == 12);
        assertFalse(goods(list).hasMore());
        assertEquals(23, shownGoods(list).size());
        // The go-top button sits beside the list in its parent, not inside it, and it shows once
        // the list has scrolled down.
        View goTop = ((View) list.getParent()).findViewById(R.id.go_top_iv);
        assertEquals(View.VISIBLE, goTop.getVisibility());
        goTop.performClick();
        idleUntil(() -> goTop.getVisibility() == View.GONE);
    }

    @Test
    public void failedLoadsShowTheErrorStateOrKeepTheGoods() throws Exception {
        PullListView list = openCategory();
        stopServer();
        // Asks for the next page by tapping the footer with the server stopped. Only a toast
        // appears, and the first page's ten rows stay.
        list.getFooterView().performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        TextView tip = (TextView) ShadowToast.getLatestToast().getView().findViewById(Ids.toast_tv);
        assertEquals(index.getString(R.string.common_net_error), tip.getText().toString());
        assertEquals(10, goods(list).getCount());

        PullListView failed = openCategory();
        // With no goods loaded, the failure shows in the list's empty view rather than as a toast.
        idleUntil(() -> goods(failed).getState() == 1);
        TextView error = (TextView) ((ViewGroup) failed.getEmptyView()).getChildAt(0);
        assertEquals(index.getString(R.string.common_net_error), error.getText().toString());
        assertTrue(error.isShown());
    }

    /** Points the app at a port where nothing answers. */
    private static void stopServer() throws Exception {
        // Binding port 0 lets the system pick a free port. Closing it straight away leaves a port
        // with no listener, so requests to it are refused.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        System.setProperty("yidianr.domain", "http://127.0.0.1:" + socket.getLocalPort());
        AppConfig.init(RuntimeEnvironment.getApplication());
    }
}
