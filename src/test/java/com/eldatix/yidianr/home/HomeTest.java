/*
 * Drives the home tab, zone screen and latest screen through Robolectric against the base class's
 * server, checking slides, feed paging, the hot/latest tab choice, the first-run guide and the
 * error and retry states. The small helpers unwrap each PullListView's header adapter to reach its
 * GoodsPairListAdapter, so assertions read goods ids, pair counts and hasMore. stopServer and
 * restoreServer each set the yidianr.domain property and then re-run AppConfig.init. Tests may
 * point the app at a dead port, because the @After method points it back at the live server for
 * the next test.
 */
package com.eldatix.yidianr.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.eldatix.kv.SettingsStore;
import com.eldatix.widget.Ids;
import com.eldatix.yidianr.AppTestBase;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.IndexActivityConfig;
import com.eldatix.yidianr.common.atom.ZoneActivityConfig;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.contents.model.GoodsPair;
import com.eldatix.yidianr.common.widget.GoodsPairListAdapter;
import com.eldatix.yidianr.common.widget.PullListView;
import com.eldatix.yidianr.home.activity.LatestActivity;
import com.eldatix.yidianr.home.activity.ZoneActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

/**
 * The home tab, the zone and the latest screens against the replacement server: 23 goods on the shelf, 20 a page.
 */
public class HomeTest extends AppTestBase {

    @After
    public void restoreServer() {
        // Runs after every test and is also called mid-test to bring the server back before a
        // pull-down reload.
        System.setProperty("yidianr.domain", server.getBaseUrl());
        AppConfig.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Stores 1 in EXCLUSIVE_MASK, the value the guide test finds after its guide is dismissed, so
     * home opens without the first-run guide.
     */
    private static Activity startHome() throws Exception {
        SettingsStore.putInt("EXCLUSIVE_MASK", 1);
        return launch(IndexActivityConfig.createHomeConfig(RuntimeEnvironment.getApplication()).getIntent());
    }

    /**
     * The list wraps its adapter in a HeaderViewListAdapter to carry the header and footer views,
     * so the goods adapter is reached through getWrappedAdapter; any other adapter type fails the
     * cast.
     */
    private static GoodsPairListAdapter feed(PullListView list) {
        return (GoodsPairListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Reads the first element of the first pair, so it throws on an empty feed; callers wait for a
     * non-zero count before using it.
     */
    private static int firstGoodsId(PullListView list) {
        return feed(list).getItem(0).pair.first.goods_id;
    }

    /** Points the app at a port where nothing answers. */
    private static void stopServer() throws Exception {
        // Port 0 lets the system pick a free port, and closing the socket at once leaves a local
        // port that nothing listens on, so every request fails to connect.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        System.setProperty("yidianr.domain", "http://127.0.0.1:" + socket.getLocalPort());
        AppConfig.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void homeShowsSlidesAndFeedThenLoadsMoreUntilTheLastPage() throws Exception {
        Activity home = startHome();
        PullListView list = (PullListView) home.findViewById(R.id.home_plv);
        // The feed and the slide pager fill from separate answers, so each is awaited on its own.
        idleUntil(() -> feed(list).getCount() > 0);
        ViewPager slides = (ViewPager) home.findViewById(R.id.slide_vp);
        idleUntil(() -> slides.getAdapter() != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.page_indicator).getVisibility());
        // The 4 buttons, 2 themes and 1 zone are what the server's home data yields.
        assertEquals(4, ((ViewGroup) home.findViewById(R.id.button_ll)).getChildCount());
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.theme_ll)).getChildCount());
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.zone_ll)).getChildCount());
        // the slides turn by themselves
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five idle seconds move the pager from page 0 to page 1.
        assertEquals(1, slides.getCurrentItem());
        // and go on page after page, binding the pages that the pager recycled
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // Seventeen seconds in total leave the pager on page 4.
        assertEquals(4, slides.getCurrentItem());

        // latest first: goods 23 is the newest
        assertEquals(10, feed(list).getCount());
        assertEquals(23, firstGoodsId(list));
        assertTrue(feed(list).hasMore());
        list.getFooterView().performClick();
        // The footer click fetches page two, which holds only goods 21 to 23, since there are 23
        // in all: 3 goods make 2 pairs, so 10 + 2 = 12.
        idleUntil(() -> feed(list).getCount() == 12);
        // A page shorter than 20 ends the feed.
        assertFalse(feed(list).hasMore());
        GoodsPair last = feed(list).getItem(11);
        // The 23rd goods is odd one out, so it sits alone in the last pair and second is null.
        assertEquals(null, last.pair.second);
        assertEquals(home.getString(R.string.common_empty),
                ((TextView) list.getFooterView().findViewById(R.id.load_more_tv)).getText().toString());
    }

    @Test
    public void firstRunGuideShowsOnceOverTheQuizButton() throws Exception {
        // 0 marks the guide as not yet seen.
        SettingsStore.putInt("EXCLUSIVE_MASK", 0);
        Activity home = launch(IndexActivityConfig.createHomeConfig(RuntimeEnvironment.getApplication()).getIntent());
        // The guide view is added some time after launch, so the test waits for it rather than
        // asserting at once.
        idleUntil(() -> home.findViewById(Ids.guide_iv) != null);
        ((View) home.findViewById(Ids.guide_iv).getParent()).performClick();
        assertEquals(null, home.findViewById(Ids.guide_iv));
        assertEquals(1, SettingsStore.getInt("EXCLUSIVE_MASK", 0));
    }

    @Test
    public void feedTabSwitchesAndIsRestored() throws Exception {
        Activity home = startHome();
        PullListView list = (PullListView) home.findViewById(R.id.home_plv);
        idleUntil(() -> feed(list).getCount() > 0);
        // The click is checked on fix_tab_hot_tv below, so the hot selection shows on that view as
        // well as on the tapped one.
        home.findViewById(R.id.tab_host_tv).performClick();
        // hot: goods 8 sold the most; goods 24 sold less and is off the shelf
        idleUntil(() -> firstGoodsId(list) == 8);
        assertEquals(10, feed(list).getCount());
        assertTrue(home.findViewById(R.id.fix_tab_hot_tv).isSelected());
        assertFalse(home.findViewById(R.id.tab_latest_tv).isSelected());

        // A second launch of home opens on hot again with goods 8 first, so the tab choice
        // outlives the activity.
        Activity again = startHome();
        PullListView list2 = (PullListView) again.findViewById(R.id.home_plv);
        idleUntil(() -> feed(list2).getCount() > 0);
        assertEquals(8, firstGoodsId(list2));
        assertTrue(again.findViewById(R.id.tab_host_tv).isSelected());
        // Stores latest again, so the hot choice made here does not carry into other launches.
        SettingsStore.putString("USER_SELECTED_HOME_TAB", "latest");
    }

    @Test
    public void zoneAndLatestOpenWithTheirGoods() throws Exception {
        Activity home = startHome();
        idleUntil(() -> ((ViewGroup) home.findViewById(R.id.zone_ll)).getChildCount() > 0);
        // The left image of the zone row opens zone 1.
        home.findViewById(R.id.zone_left_iv).performClick();
        ZoneActivity zone = launchNextStarted();
        PullListView zoneList = (PullListView) zone.findViewById(R.id.goods_list_plv);
        idleUntil(() -> feed(zoneList).getCount() > 0);
        assertEquals("夏日清凉", ((TextView) zone.findViewById(R.id.title_middle_tv)).getText().toString());
        // zone 1 holds goods 1, 4, 7 ... 22
        assertEquals(4, feed(zoneList).getCount());
        assertEquals(1, firstGoodsId(zoneList));
        assertFalse(feed(zoneList).hasMore());

        // the button of type 2 opens the app link of the latest list
        ViewGroup buttons = (ViewGroup) home.findViewById(R.id.button_ll);
        buttons.getChildAt(1).performClick();
        // The started intent names only a data URI; resolving it through the package manager gives
        // the component that launch needs to build the activity.
        android.content.Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("yidianr://app/latest", link.getDataString());
        link.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0)
                .activityInfo.getComponentName());
        LatestActivity latest = launch(link);
        PullListView latestList = (PullListView) latest.findViewById(R.id.goods_list_plv);
        idleUntil(() -> feed(latestList).getCount() > 0);
        // The latest screen gets the same first page as the home feed: 10 pairs, goods 23 first,
        // more to come.
        assertEquals(10, feed(latestList).getCount());
        assertEquals(23, firstGoodsId(latestList));
        assertTrue(feed(latestList).hasMore());
    }

    @Test
    public void unknownZoneShowsTheErrorState() throws Exception {
        // Zone 99 is not in the server's data, so the load fails.
        ZoneActivity zone = launch(ZoneActivityConfig.createConfig(RuntimeEnvironment.getApplication(), 99, "x").getIntent());
        PullListView list = (PullListView) zone.findViewById(R.id.goods_list_plv);
        // State 1 is the same state the server-down test waits for next to its network error text.
        idleUntil(() -> feed(list).getState() == 1);
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
    }

    @Test
    public void serverDownShowsErrorThenPullDownReloads() throws Exception {
        stopServer();
        Activity home = startHome();
        PullListView list = (PullListView) home.findViewById(R.id.home_plv);
        idleUntil(() -> feed(list).getState() == 1);
        // The empty view's first child holds the error message.
        TextView error = (TextView) ((ViewGroup) list.getEmptyView()).getChildAt(0);
        assertEquals(home.getString(R.string.common_net_error), error.getText().toString());
        assertTrue(error.isShown());

        restoreServer();
        long now = SystemClock.uptimeMillis();
        // A press at y 100 dragged to y 400 pulls the list down by 300 pixels; the refresh view
        // must exist while dragging, and its progress bar shows after release.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 250, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_MOVE, 100, 400, 0));
        assertTrue(list.findViewById(Ids.update_pb) != null);
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 100, 400, 0));
        assertEquals(View.VISIBLE, list.findViewById(Ids.update_pb).getVisibility());
        // The reload reaches the restored server and brings the first page of 10 pairs.
        idleUntil(() -> feed(list).getCount() == 10);
        assertEquals(View.VISIBLE, list.getListView().getVisibility());
        // Once loaded, the list sits back at translation 0 with no pull offset left.
        assertEquals(0f, list.getListView().getTranslationY(), 0f);

        // a page that fails after goods are shown keeps them and says so
        stopServer();
        // Page two fails against the dead port; the toast reports it while the 10 pairs already
        // shown stay.
        list.getFooterView().performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        TextView tip = (TextView) ShadowToast.getLatestToast().getView().findViewById(Ids.toast_tv);
        assertEquals(home.getString(R.string.common_net_error), tip.getText().toString());
        assertEquals(10, feed(list).getCount());
    }
}
