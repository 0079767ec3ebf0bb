/*
 * Tests the user-centre tab and the screens reached from it (user info with nickname and job
 * editors, sex, arrival reminders, feedback, settings) by tapping views under Robolectric and
 * comparing what they show, start or store with `server`'s data. Robolectric only records the
 * activities an activity starts and does not run them. The helpers therefore pop each recorded
 * intent (nextStarted), launch it by hand (openForResult), and feed a finished child's result back
 * to its parent (returnResult). Server data is fetched afresh after each change, and every
 * asynchronous step is awaited with idleUntil before it is checked.
 */
package com.eldatix.yidianr.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.widget.Ids;
import com.eldatix.yidianr.AppTestBase;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.ArrivalActivityConfig;
import com.eldatix.yidianr.common.atom.FeedbackActivityConfig;
import com.eldatix.yidianr.common.atom.LoginActivityConfig;
import com.eldatix.yidianr.common.atom.SettingActivityConfig;
import com.eldatix.yidianr.common.atom.SexActivityConfig;
import com.eldatix.yidianr.common.atom.UserInfoActivityConfig;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.common.contents.model.GoodsPair;
import com.eldatix.yidianr.common.model.UserInfo;
import com.eldatix.yidianr.common.user.UserSessionManager;
import com.eldatix.yidianr.common.web.WebViewActivity;
import com.eldatix.yidianr.common.widget.PullListView;
import com.eldatix.yidianr.index.activity.IndexActivity;
import com.eldatix.yidianr.order.activity.OrderListActivity;
import com.eldatix.yidianr.passport.activity.LoginActivity;
import com.eldatix.yidianr.ucenter.arrival.ArrivalGoodsAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user centre's tab and screens against the replacement server; changes are made as the second seeded user. */
public class UcenterTest extends AppTestBase {

    /**
     * The account every test that changes data logs in as; user() looks up its record by this
     * phone.
     */
    private static final String PHONE = "13900139000";

    /**
     * Looks the record up again on each call, so asserts made after a change see the server's
     * current values and not a copy taken earlier.
     */
    private static JsonObject user() {
        return server.find("users", "phone", PHONE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the newest toast only and fails with NullPointerException if none has been shown, so
     * callers wait for a toast before calling it.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(Ids.toast_tv)).getText().toString();
    }

    /** Taps the view and launches the screen that the activity started for a result. */
    private static <T extends Activity> T openForResult(Activity from, int clickId) throws Exception {
        // Under Robolectric the click only records the intent for a result; the next line builds
        // the new screen from that recorded intent.
        from.findViewById(clickId).performClick();
        return launchNextStarted();
    }

    /** Hands the finished screen's result back to the activity that started it. */
    private static void returnResult(Activity from, Activity to) throws Exception {
        // Waits until the child has finished so that its result code and result intent are final
        // before they are handed over.
        idleUntil(to::isFinishing);
        // Takes the oldest recorded for-result start of `from`, which also removes it from the
        // shadow's queue; this must be the request that opened `to`.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        // Delivers the child's result to `from`'s onActivityResult under that request's request
        // code, as the system would on return.
        shadowOf(from).receiveResult(request, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /**
     * Each call removes the next recorded start from the application's queue, so the calls must
     * follow the order in which the activities were started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The index screen with the user-centre tab tapped. */
    private static IndexActivity openTab() throws Exception {
        IndexActivity index = openIndex();
        // Tapping the tab is what runs the logged-in check and, when logged in, the loading of the
        // user's data.
        index.findViewById(R.id.ucenter_tab_vw).performClick();
        return index;
    }

    @Test
    public void tabAsksForLoginWhenLoggedOutAndShowsTheUserWhenLoggedIn() throws Exception {
        // When logged out, the tab's tap starts LoginActivity and no user name view is added to
        // the screen.
        IndexActivity index = openTab();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(index.findViewById(R.id.user_name_tv));

        // Logs in as the account with phone 13800138000, the one whose orders are counted under
        // user id 1 below.
        login("13800138000");
        index = openTab();
        JsonObject user = server.find("users", "phone", "13800138000");
        String nickname = user.get("nickname").getAsString();
        Activity tab = index;
        // The user's data loads asynchronously, so the test waits until the name view exists and
        // shows the server's nickname.
        idleUntil(() -> tab.findViewById(R.id.user_name_tv) != null && text(tab, R.id.user_name_tv).equals(nickname));
        assertEquals(index.getString(R.string.ucenter_point, user.get("point").getAsInt()), text(index, R.id.my_point_tv));
        // Counts the orders with user_id 1 and status 1. For example, two such orders should give
        // a badge reading "2".
        int pendingPayment = 0;
        for (JsonElement order : server.data.getAsJsonArray("orders")) {
            pendingPayment += order.getAsJsonObject().get("user_id").getAsInt() == 1
                    && order.getAsJsonObject().get("status").getAsInt() == 1 ? 1 : 0;
        }
        TextView badge = (TextView) index.findViewById(R.id.order_pending_payment_num_tv);
        // Both sides become null when nothing should show, so one assert covers both cases: with
        // no matching orders the badge must be hidden, and otherwise it must be visible with the
        // count as its text.
        assertEquals(pendingPayment > 0 ? String.valueOf(pendingPayment) : null,
                badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null);
    }

    @Test
    public void entriesOpenTheOrderListsAndTheirPages() throws Exception {
        login("13800138000");
        IndexActivity index = openTab();
        // Waits until the user's name is filled, so the entries are tapped only after the user's
        // data has loaded.
        idleUntil(() -> index.findViewById(R.id.user_name_tv) != null && text(index, R.id.user_name_tv).length() > 0);

        index.findViewById(R.id.order_shipped_rl).performClick();
        Intent next = nextStarted();
        assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
        // The shipped-orders entry must open OrderListActivity with tab extra 3; the default of 0
        // makes a missing extra fail the assert.
        assertEquals(3, next.getIntExtra("tab", 0));
        // Each nextStarted call pops one start, so the help entry's intent is read fresh after its
        // own click.
        index.findViewById(R.id.help_rl).performClick();
        next = nextStarted();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The help page URL is built from the server's base URL, so it follows whatever address
        // the test server runs on.
        assertEquals(server.getBaseUrl() + "/shop/article?id=96", next.getStringExtra(WebViewActivityConfig.INPUT_URL));
        // the service chat entry: ImChatTest
    }

    @Test
    public void nicknameAndJobAreSavedOnTheServerAndShown() throws Exception {
        login(PHONE);
        // The info screen is launched directly rather than through the tab; its data still arrives
        // asynchronously, hence the wait that follows.
        Activity info = launch(UserInfoActivityConfig.createConfig(RuntimeEnvironment.getApplication()).getIntent());
        idleUntil(() -> text(info, R.id.nickname_tv).equals("阿明"));
        // With no job saved on the server yet, the job line shows the tip string.
        assertEquals(info.getString(R.string.ucenter_job_tip), text(info, R.id.job_tv));

        // The nickname editor starts filled with the current nickname.
        Activity nickname = openForResult(info, R.id.nickname_ll);
        assertEquals("阿明", ((EditText) nickname.findViewById(R.id.nickname_et)).getText().toString());
        ((EditText) nickname.findViewById(R.id.nickname_et)).setText("");
        // Saving an empty nickname must only show a toast; the editor stays open and nothing is
        // returned.
        nickname.findViewById(R.id.title_right_btn).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("昵称不能为空", toast());
        assertFalse(nickname.isFinishing());
        ((EditText) nickname.findViewById(R.id.nickname_et)).setText("小明");
        nickname.findViewById(R.id.title_right_btn).performClick();
        // Saving "小明" finishes the editor, and its result is handed to the info screen, which
        // updates its nickname line from it.
        returnResult(info, nickname);
        // The result intent carries the updated UserInfo as a Serializable extra under
        // "user_info".
        assertEquals("小明", ((UserInfo) shadowOf(nickname).getResultIntent().getSerializableExtra("user_info")).nickname);
        assertEquals("小明", text(info, R.id.nickname_tv));
        // The new nickname must also be on the server, not only on screen.
        assertEquals("小明", user().get("nickname").getAsString());

        Activity job = openForResult(info, R.id.job_ll);
        LinearLayout common = (LinearLayout) job.findViewById(R.id.job_common_ll);
        // The list of common jobs is filled asynchronously, so the test waits for its first child.
        idleUntil(() -> common.getChildCount() > 0);
        TextView clerk = (TextView) common.getChildAt(0).findViewById(R.id.middle_tv);
        assertEquals("白领", clerk.getText().toString());
        clerk.performClick();
        // The tap marks the job as selected; the save button then sends that choice.
        assertTrue(clerk.isSelected());
        job.findViewById(R.id.title_right_btn).performClick();
        returnResult(info, job);
        assertEquals("白领", text(info, R.id.job_tv));
        // Choosing "白领" is expected to store job_id 2 on the server.
        assertEquals(2, user().get("job_id").getAsInt());
    }

    @Test
    public void sexChosenAfterRegistrationIsSaved() throws Exception {
        login(PHONE);
        // The sex screen is launched directly with the argument 2 passed to its config.
        Activity sex = launch(SexActivityConfig.createConfig(RuntimeEnvironment.getApplication(), 2).getIntent());
        sex.findViewById(R.id.female_tv).performClick();
        // Tapping a sex alone saves it and closes the screen; there is no separate save button in
        // this flow.
        idleUntil(sex::isFinishing);
        // Choosing female is expected to store sex 2.
        assertEquals(2, user().get("sex").getAsInt());
    }

    @Test
    public void reminderDeletedIsGoneAfterTheReload() throws Exception {
        login(PHONE);
        // Two reminders are written straight into `server.data` for the logged-in user, one for
        // goods 2 and one for goods 9, both with product_id 0.
        for (int goodsId : new int[] {2, 9}) {
            JsonObject reminder = new JsonObject();
            reminder.addProperty("user_id", user().get("user_id").getAsInt());
            reminder.addProperty("goods_id", goodsId);
            reminder.addProperty("product_id", 0);
            server.data.getAsJsonArray("reminders").add(reminder);
        }
        Activity arrival = launch(ArrivalActivityConfig.createConfig(RuntimeEnvironment.getApplication()).getIntent());
        PullListView list = (PullListView) arrival.findViewById(R.id.goods_list_plv);
        // The PullListView's adapter is a HeaderViewListAdapter because the list carries header or
        // footer views, so the ArrivalGoodsAdapter is unwrapped from it.
        ArrivalGoodsAdapter adapter = (ArrivalGoodsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Each row holds a pair of goods, so the two reminders fill a single row; the wait lasts
        // until the second slot is filled as well.
        idleUntil(() -> adapter.getCount() == 1 && adapter.getItem(0).pair.second != null);
        GoodsPair pair = adapter.getItem(0);
        // Goods 2 sits in the first slot with arrival_notice 1, and the goods in the second slot
        // has arrival_notice 0.
        assertEquals(2, pair.pair.first.goods_id);
        assertEquals(1, pair.pair.first.arrival_notice);
        assertEquals(0, pair.pair.second.arrival_notice);

        // The row is built straight from the adapter so that its child views can be reached and
        // clicked.
        View row = adapter.getView(0, null, list.getListView());
        assertEquals(View.VISIBLE, row.findViewById(R.id.left_goods_vw).findViewById(R.id.goods_tag_tv).getVisibility());
        row.findViewById(R.id.left_goods_vw).findViewById(R.id.goods_delete_iv).performClick();
        // Deletion asks for confirmation first; the tap goes to Ids.button1 of the newest dialog.
        ShadowDialog.getLatestDialog().findViewById(Ids.button1).performClick();
        // After the reload only goods 9 remains, so the row's second slot is empty and goods 9
        // moves into the first slot.
        idleUntil(() -> adapter.getCount() == 1 && adapter.getItem(0).pair.second == null);
        assertEquals(9, adapter.getItem(0).pair.first.goods_id);
        // The reminder for goods 2 must also be gone from the server.
        assertNull(server.find("reminders", "goods_id", 2));
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneGetsTheServersError() throws Exception {
        login(PHONE);
        Activity feedback = launch(FeedbackActivityConfig.createConfig(RuntimeEnvironment.getApplication()).getIntent());
        // Submitting with the content field empty must bring back the server's error as a toast
        // and keep the screen open.
        feedback.findViewById(R.id.title_right_btn).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请填写反馈内容", toast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.feedback_content_et)).setText("希望多上新款");
        feedback.findViewById(R.id.title_right_btn).performClick();
        // A non-empty submission closes the screen once the server has accepted it.
        idleUntil(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.ucenter_feedback_done), toast());
        // The newest stored feedback is the last entry in `server.ucenter.feedbacks`.
        JsonObject stored = server.ucenter.feedbacks.get(server.ucenter.feedbacks.size() - 1);
        assertEquals("希望多上新款", stored.get("content").getAsString());
        // Compares the two JsonElements with equals, which matches them by value.
        assertEquals(user().get("user_id"), stored.get("user_id"));
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheLoginScreen() throws Exception {
        login(PHONE);
        // The session count is taken after login, so the logout must remove exactly that one
        // session.
        int sessions = server.sessions.size();
        Activity setting = launch(SettingActivityConfig.createConfig(RuntimeEnvironment.getApplication()).getIntent());
        setting.findViewById(R.id.logout_tv).performClick();
        idleUntil(setting::isFinishing);
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        assertEquals(sessions - 1, server.sessions.size());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logging out opens the login screen with REQUEST_LOGOUT under INPUT_REQUEST_CODE; with
        // that code, LoginActivityTest expects a successful login to lead to the index screen's
        // "ucenter" tab.
        assertEquals(LoginActivityConfig.REQUEST_LOGOUT, next.getIntExtra(LoginActivityConfig.INPUT_REQUEST_CODE, 0));
    }
}
