package com.eldatix.yidianr.common.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.ChattingActivity;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.eldatix.kv.SettingsStore;
import com.eldatix.request.HttpResult;
import com.eldatix.yidianr.AppTestBase;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.ImInfo;
import com.eldatix.yidianr.common.model.request.ImInfoRequest;
import com.eldatix.yidianr.common.user.UserSessionManager;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** The customer chat: the IM account from the server, ImManager's login, and the IM stand-in's chat screen drawn by the app's bound page classes. */
public class ImChatTest extends AppTestBase {

    /** As the user centre does: fetches and stores the IM account, logs in to IM, and gives the chat intent for the service contact. */
    private static Intent openChat() throws Exception {
        login("13800138000");
        final AtomicReference<HttpResult<ImInfo>> answer = new AtomicReference<HttpResult<ImInfo>>();
        new ImInfoRequest().sendAsync(answer::set);
        idleUntil(() -> answer.get() != null);
        ImInfo info = answer.get().value;
        SettingsStore.putString("IM_UID", info.im_uid);
        SettingsStore.putString("IM_PASSWORD", info.im_password);
        SettingsStore.putString("IM_BESTIE_ACCOUNT", info.bestie_account);
        final ImManager im = ImManager.getInstance();
        final AtomicBoolean loggedIn = new AtomicBoolean();
        im.login(new IWxCallback() {
            public void onSuccess(Object... results) {
                loggedIn.set(true);
            }

            public void onProgress(int progress) {
            }

            public void onError(int code, String info) {
            }
        });
        idleUntil(loggedIn::get);
        im.setBestieInfo(im.getBestieAccount());
        return im.getImKit().getChattingActivityIntent(new EServiceContact(im.getBestieAccount(), im.getBestieGroupId()));
    }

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
        assertEquals("yd13800138000", intent.getStringExtra(ChattingActivity.EXTRA_USER_ID));
        assertEquals("一点儿闺蜜", intent.getStringExtra(ChattingActivity.EXTRA_CONTACT_ID));

        Activity chat = launch(intent);
        assertEquals(chat.getString(R.string.im_title), ((TextView) chat.findViewById(R.id.title_middle_tv)).getText().toString());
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
        intent.putExtra(YImChattingPageOperation.KEY_GOODS, goods);

        Activity chat = launch(intent);
        ListView list = findList(chat.getWindow().getDecorView());
        ListAdapter messages = list.getAdapter();
        View card = messages.getView(messages.getCount() - 1, null, list);
        assertEquals(goods.name, ((TextView) card.findViewById(R.id.goods_name_tv)).getText().toString());
        assertEquals("129.00", ((TextView) card.findViewById(R.id.goods_price_tv)).getText().toString());

        // the link goes out as a text message in place of the card
        int count = messages.getCount();
        card.findViewById(R.id.goods_link_tv).performClick();
        assertEquals(count, messages.getCount());
        assertEquals(goods.link, ((TextView) messages.getView(count - 1, null, list)).getText().toString());
    }
}
