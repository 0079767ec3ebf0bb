/*
 * Stand-in for the Alibaba IM SDK's IMChattingPageOperateion advice (sic, the name the app uses;
 * com.alibaba.mobileim.aop.custom), which no registry serves. The class bound to
 * CHATTING_FRAGMENT_OPERATION_POINTCUT overrides these; the stand-in chat screen
 * (com.alibaba.mobileim.ChattingActivity) calls them. A message whose view type lies in
 * 0 .. getCustomViewTypeCount()-1 is drawn by getCustomView; any other type (the default -1), or a
 * null view, is drawn by the screen itself.
 */
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

public class IMChattingPageOperateion {

    public IMChattingPageOperateion(Pointcut pointcut) {
    }

    public View getCustomView(Fragment fragment, YWMessage message, View convertView, int viewType, YWContactHeadLoadHelper headLoadHelper) {
        return null;
    }

    public int getCustomViewType(YWMessage message) {
        return -1;
    }

    public int getCustomViewTypeCount() {
        return 0;
    }

    /** True hides the head image beside messages of this view type. */
    public boolean needHideHead(int viewType) {
        return false;
    }

    /** True when the click on a link in a message was handled here; false opens it in a browser. */
    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return false;
    }

    /** A message to add to the conversation when the chat screen opens; null adds none. */
    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation, boolean isOpening) {
        return null;
    }
}
