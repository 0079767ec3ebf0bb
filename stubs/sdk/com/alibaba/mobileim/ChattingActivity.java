/*
 * Stand-in for the Alibaba IM SDK's chat screen (com.alibaba.mobileim), which no registry serves;
 * YWIMKit.getChattingActivityIntent opens it with the extras below. It is a plain screen with its
 * views built in code and no resources of its own, and it calls the app's classes bound through
 * AdviceBinder the way the SDK's screen does:
 *  - CHATTING_FRAGMENT_UI_POINTCUT (IMChattingPageUI): the view at the top (getCustomTitleView),
 *    the head image of the messages it draws itself (getDefaultHeadImageResId), back press
 *    (onBackPressed; false lets the screen close);
 *  - CHATTING_FRAGMENT_OPERATION_POINTCUT (IMChattingPageOperateion): the message added when the
 *    chat opens (ywMessageToSendWhenOpenChatting), the drawing of custom messages
 *    (getCustomViewType, getCustomViewTypeCount, getCustomView, needHideHead), and the click on a
 *    link in a message it draws itself (onUrlClick; false opens the link with ACTION_VIEW).
 * The kit's custom view (YWIMKit.showCustomView) shows under the top view. Messages come from the
 * in-memory YWConversation of the contact; there is no input line, as the app never needs one.
 */
package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChattingActivity extends FragmentActivity {

    public static final String EXTRA_USER_ID = "im_user_id";
    public static final String EXTRA_APP_KEY = "im_app_key";
    public static final String EXTRA_CONTACT_ID = "im_contact_id";
    private static final String TAG_CHATTING = "chatting";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ChattingFragment(), TAG_CHATTING).commit();
        }
    }

    @Override
    public void onBackPressed() {
        ChattingFragment fragment = (ChattingFragment) getSupportFragmentManager().findFragmentByTag(TAG_CHATTING);
        if (fragment == null || !fragment.ui.onBackPressed(fragment)) {
            super.onBackPressed();
        }
    }

    public static class ChattingFragment extends Fragment {

        private static final Pattern URL = Pattern.compile("https?://\\S+");

        IMChattingPageUI ui;
        private IMChattingPageOperateion operation;
        private YWIMKit kit;
        private YWConversation conversation;
        private final YWContactHeadLoadHelper headLoadHelper = new YWContactHeadLoadHelper();
        private final List<YWMessage> messages = new ArrayList<YWMessage>();
        private final BaseAdapter adapter = new MessageAdapter();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent intent = getActivity().getIntent();
            kit = YWAPI.getIMKitInstance(intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_APP_KEY));
            conversation = kit.getConversation(intent.getStringExtra(EXTRA_CONTACT_ID));
            Object advice = AdviceBinder.createAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT);
            ui = advice != null ? (IMChattingPageUI) advice
                    : new IMChattingPageUI(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT);
            advice = AdviceBinder.createAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT);
            operation = advice != null ? (IMChattingPageOperateion) advice
                    : new IMChattingPageOperateion(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = getActivity();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            View title = ui.getCustomTitleView(this, context, inflater, conversation);
            if (title == null) {
                TextView titleText = new TextView(context);
                titleText.setText(getActivity().getIntent().getStringExtra(EXTRA_CONTACT_ID));
                title = titleText;
            }
            layout.addView(title);
            View custom = kit.customView;
            if (custom != null) {
                if (custom.getParent() != null) {
                    ((ViewGroup) custom.getParent()).removeView(custom);
                }
                layout.addView(custom);
            }
            ListView list = new ListView(context);
            list.setAdapter(adapter);
            layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            return layout;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            YWMessage message = operation.ywMessageToSendWhenOpenChatting(this, conversation, true);
            if (message != null) {
                conversation.getMessageSender().sendMessage(message, 0, null);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            conversation.setOnChangeListener(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
            refresh();
        }

        @Override
        public void onPause() {
            conversation.setOnChangeListener(null);
            super.onPause();
        }

        void refresh() {
            messages.clear();
            messages.addAll(conversation.getMessageLoader().loadMessage(Integer.MAX_VALUE, null));
            adapter.notifyDataSetChanged();
        }

        /** The message's custom view type, or -1 when the screen draws it itself. */
        int customType(YWMessage message) {
            int type = operation.getCustomViewType(message);
            return type >= 0 && type < operation.getCustomViewTypeCount() ? type : -1;
        }

        private class MessageAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public Object getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                return operation.getCustomViewTypeCount() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                int type = customType(messages.get(position));
                return type >= 0 ? type : operation.getCustomViewTypeCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                YWMessage message = messages.get(position);
                int type = customType(message);
                View view = null;
                if (type >= 0) {
                    view = operation.getCustomView(ChattingFragment.this, message,
                            convertView instanceof MessageRow ? null : convertView, type, headLoadHelper);
                }
                if (view == null) {
                    view = convertView instanceof MessageRow ? convertView : new MessageRow(getActivity());
                    ((MessageRow) view).show(message, operation.getCustomViewType(message));
                }
                return view;
            }
        }

        /** A message drawn by the screen itself: its text (a custom message's summary), with a head image. */
        private class MessageRow extends TextView {

            MessageRow(Context context) {
                super(context);
                setPadding(16, 16, 16, 16);
            }

            void show(final YWMessage message, int viewType) {
                YWMessageBody body = message.getMessageBody();
                String text = TextUtils.isEmpty(body.getSummary()) ? body.getContent() : body.getSummary();
                setText(text);
                int head = operation.needHideHead(viewType) ? 0 : ui.getDefaultHeadImageResId();
                setCompoundDrawablesWithIntrinsicBounds(head, 0, 0, 0);
                Matcher matcher = URL.matcher(text == null ? "" : text);
                final String url = matcher.find() ? matcher.group() : null;
                setOnClickListener(url == null ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!operation.onUrlClick(ChattingFragment.this, message, url, conversation)) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }
                });
            }
        }
    }
}
