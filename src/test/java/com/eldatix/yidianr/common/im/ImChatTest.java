/*
 * Checks the customer chat. openChat logs in, taps the service entry in the user centre and
 * returns the chat intent that the app starts after the IM login. The tests then open that intent
 * and check the title bar and contact, the goods card added from the intent extras, and how a
 * goods-list link is handled. findList searches the chat screen's views for the message list.
 */
package com.eldatix.yidianr.common.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.ChattingActivity;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.eldatix.yidianr.AppTestBase;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.user.UserSessionManager;
import com.eldatix.yidianr.common.web.WebViewActivity;
import com.eldatix.yidianr.index.activity.IndexActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The customer chat: the IM account from the server, ImManager's login, and the IM stand-in's chat screen drawn by the app's bound page classes. */
public class ImChatTest extends AppTestBase {

    /** Opens the chat from the user centre's service entry: the IM account from the server, IM login, the chat intent. */
    private static Intent openChat() throws Exception {
        // Logs in with this phone number, which the IM user id expected below is built from.
        login("13800138000");
        IndexActivity index = openIndex();
        index.findViewById(R.id.ucenter_tab_vw).performClick();
        idleUntil(() -> index.findViewById(R.id.bestie_rl) != null);
        index.findViewById(R.id.bestie_rl).performClick();
        Intent[] chat = new Intent[1];
        // Each poll takes the next started activity into chat[0], so activities started before the
        // chat are skipped. The wait ends only on the chat screen's intent.
        idleUntil(() -> (chat[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && chat[0].getComponent().getClassName().equals(ChattingActivity.class.getName()));
        return chat[0];
    }

    /**
     * Depth-first search of the view tree that returns the first ListView found, or null if there
     * is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void chatOpensWithTheServiceContactUnderTheAppTitleBar() throws Exception {
        Intent intent = openChat();
        // The IM user id is "yd" followed by the phone number used to log in.
        assertEquals("yd13800138000", intent.getStringExtra(ChattingActivity.EXTRA_USER_ID));
        assertEquals("一点儿闺蜜", intent.getStringExtra(ChattingActivity.EXTRA_CONTACT_ID));

        Activity chat = launch(intent);
        assertEquals(chat.getString(R.string.im_title), ((TextView) chat.findViewById(R.id.title_middle_tv)).getText().toString());
        // The chat screen uses the app's title bar, with a visible right button.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.title_right_ib).getVisibility());
        chat.findViewById(R.id.title_left_ib).performClick();
        assertTrue(chat.isFinishing());

        // the IM account goes with the user
        UserSessionManager.getInstance().logout();
        assertFalse(ImManager.getInstance().hasImInfo());
    }

    @Test
    public void goodsCardFromTheGoodsPageShowsAndSendsItsLink() throws Exception {
        Intent intent = openChat();
        GoodsMessage goods = new GoodsMessage();
        goods.id = 5;
        goods.name = "条纹针织衫";
        goods.price = 129;
        goods.img = AppConfig.getDomain() + "/img/goods/5.png";
        goods.link = AppConfig.getDomain() + "/shop/goods?id=5";
        intent.putExtra(YImChattingPageOperation.TYPE, YImChattingPageOperation.KEY_GOODS);
        // The type extra marks the goods extra as the message to show when the chat opens.
        intent.putExtra(YImChattingPageOperation.KEY_GOODS, goods);

        Activity chat = launch(intent);
        ListView list = findList(chat.getWindow().getDecorView());
        ListAdapter messages = list.getAdapter();
        // The card is the last message in the list.
        View card = messages.getView(messages.getCount() - 1, null, list);
        assertEquals(goods.name, ((TextView) card.findViewById(R.id.goods_name_tv)).getText().toString());
        // A price of 129 is shown with two decimal places.
        assertEquals("129.00", ((TextView) card.findViewById(R.id.goods_price_tv)).getText().toString());

        // the link goes out as a text message in place of the card
        int count = messages.getCount();
        card.findViewById(R.id.goods_link_tv).performClick();
        // The count is unchanged while the last item becomes the link text, so the link replaces
        // the card rather than being added after it.
        assertEquals(count, messages.getCount());
        assertEquals(goods.link, ((TextView) messages.getView(count - 1, null, list)).getText().toString());
    }

    @Test
    public void goodsListLinkWithoutIdOpensAsWebPage() throws Exception {
        FragmentActivity chat = launch(openChat());
        // The page operation bound to the chat fragment's operation pointcut, which is where link
        // taps are handled.
        IMChattingPageOperateion operation = (IMChattingPageOperateion)
                AdviceBinder.createAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT);
        String url = AppConfig.getDomain() + "/site/products?cid=3";
        // Returning true means the tap was handled. The test then expects a web page, not a goods
        // page.
        assertTrue(operation.onUrlClick(chat.getSupportFragmentManager().findFragmentById(android.R.id.content), null, url, null));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra(WebViewActivityConfig.INPUT_URL));
    }
}
