/*
 * Stand-in for the Alibaba IM SDK's YWIMKit (com.alibaba.mobileim), which no registry serves. It
 * holds the login service, a contact service that keeps nothing (the stand-in chat screen shows no
 * contact profiles), the custom view the chat screen shows under its title, and one in-memory
 * conversation per contact; getChattingActivityIntent opens the stand-in chat screen.
 */
package com.alibaba.mobileim;

import android.content.Intent;
import android.view.View;

import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.login.YWLoginService;

import java.util.HashMap;
import java.util.Map;

public class YWIMKit {

    private final String userId;
    private final String appKey;
    private final YWLoginService loginService = new YWLoginService();
    private final Map<String, YWConversation> conversations = new HashMap<String, YWConversation>();
    View customView;

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public YWLoginService getLoginService() {
        return loginService;
    }

    public IYWContactService getContactService() {
        return new IYWContactService() {
            @Override
            public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
            }

            @Override
            public void setContactHeadClickCallback(IYWContactHeadClickCallback callback) {
            }
        };
    }

    public void showCustomView(View view) {
        customView = view;
    }

    public void hideCustomView() {
        customView = null;
    }

    public Intent getChattingActivityIntent(EServiceContact contact) {
        Intent intent = new Intent(YWAPI.context, ChattingActivity.class);
        intent.putExtra(ChattingActivity.EXTRA_USER_ID, userId);
        intent.putExtra(ChattingActivity.EXTRA_APP_KEY, appKey);
        intent.putExtra(ChattingActivity.EXTRA_CONTACT_ID, contact.getUserId());
        return intent;
    }

    synchronized YWConversation getConversation(String contactId) {
        YWConversation conversation = conversations.get(contactId);
        if (conversation == null) {
            conversation = new YWConversation();
            conversations.put(contactId, conversation);
        }
        return conversation;
    }
}
