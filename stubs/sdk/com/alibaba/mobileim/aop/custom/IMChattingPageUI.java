/*
 * Stand-in for the Alibaba IM SDK's IMChattingPageUI advice (com.alibaba.mobileim.aop.custom),
 * which no registry serves. The class bound to CHATTING_FRAGMENT_UI_POINTCUT overrides these; the
 * stand-in chat screen (com.alibaba.mobileim.ChattingActivity) calls them. The defaults here mean
 * "no change": no head image, the screen's own title, back press not handled.
 */
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

public class IMChattingPageUI {

    public IMChattingPageUI(Pointcut pointcut) {
    }

    /** The head image of messages drawn by the screen itself; 0 shows none. */
    public int getDefaultHeadImageResId() {
        return 0;
    }

    /** The view at the top of the chat screen; null keeps the screen's own title. */
    public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater, YWConversation conversation) {
        return null;
    }

    /** True when the back press was handled here; false lets the screen close. */
    public boolean onBackPressed(Fragment fragment) {
        return false;
    }
}
