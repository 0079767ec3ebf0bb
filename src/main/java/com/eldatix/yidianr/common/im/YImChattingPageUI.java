/*
 * Replaces the SDK chat page's title bar with a back button, title and clear-history button, and
 * sets the default avatar. The back button and the system back key both delete subtype-66 goods
 * cards before closing, matching the cleanup done on open in YImChattingPageOperation. The clear
 * button asks for confirmation before wiping the whole conversation.
 */
package com.eldatix.yidianr.common.im;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.eldatix.widget.ToastHelper;
import com.eldatix.widget.dialog.AlertDialogBuilder;
import com.eldatix.yidianr.R;

import java.util.List;

public class YImChattingPageUI extends IMChattingPageUI {

    /**
     * Set each time the title view is built; onBackPressed reads it, so it is null until
     * getCustomTitleView has run.
     */
    private static YWConversation mConversation;

    public YImChattingPageUI(Pointcut pointcut) {
        super(pointcut);
    }

    /**获取默认头像资源 Id*/
    @Override
    public int getDefaultHeadImageResId() {
        return R.drawable.ic_custom_avatar;
    }

    @Override
    public View getCustomTitleView(final Fragment fragment, Context context, LayoutInflater inflater, final YWConversation conversation) {
        // Inflated against a throwaway RelativeLayout without attaching, so the layout's root
        // layout parameters are still applied.
        View view = inflater.inflate(R.layout.title_bar_base,
                new RelativeLayout(context), false);
        ImageButton backBtn = (ImageButton) view.findViewById(R.id.title_left_ib);
        TextView titleTv = (TextView) view.findViewById(R.id.title_middle_tv);
        ImageButton deleteBtn = (ImageButton) view.findViewById(R.id.title_right_ib);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //移除不必要的自定义消息
                List<YWMessage> results = conversation.getMessageLoader().loadMessage(0x00c8, null);
                for (int i = 0; i < results.size(); i++) {
                    YWMessage msg = results.get(i);
                    if (msg != null && msg.getSubType() == 66) {
                        conversation.getMessageLoader().deleteMessage(msg);
                    }
                }
                fragment.getActivity().finish();
            }
        });
        titleTv.setText(R.string.im_title);
        deleteBtn.setVisibility(View.VISIBLE);
        deleteBtn.setImageResource(R.drawable.ic_im_delete);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogBuilder builder = new AlertDialogBuilder(fragment.getActivity());
                builder.setMessage("确定删除聊天记录吗？");
                builder.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes every message in the conversation, not just the goods cards, and
                        // only after the user confirms.
                        conversation.getMessageLoader().deleteAllMessage();
                        dialog.dismiss();
                        ToastHelper.create().showText(fragment.getActivity(), "消息已清空");
                    }
                });
                builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        mConversation = conversation;
        return view;
    }

    @Override
    public boolean onBackPressed(Fragment fragment) {
        // When no title view has been built yet, cleanup is skipped, but the activity still
        // finishes.
        if (mConversation != null) {
            //移除不必要的自定义消息
            List<YWMessage> results = mConversation.getMessageLoader().loadMessage(0x00c8, null);
            for (int i = 0; i < results.size(); i++) {
                YWMessage msg = results.get(i);
                if (msg != null && msg.getSubType() == 66) {
                    mConversation.getMessageLoader().deleteMessage(msg);
                }
            }
        }
        fragment.getActivity().finish();
        // Returns false after finishing the activity itself.
        return false;
    }

}
