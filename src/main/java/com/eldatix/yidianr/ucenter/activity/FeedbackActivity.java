/*
 * Collects feedback text and submits it through UcenterManager, and the outcome comes back as an
 * event to the inner FeedbackHandler. onCreate registers the handler and onDestroy unregisters the
 * same instance. The title bar's right-hand text is the submit action, so onRightButtonClicked is
 * where a submission starts.
 */
package com.eldatix.yidianr.ucenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.eldatix.common.event.EventHandler;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.injector.annotation.Bind;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.FeedbackActivityConfig;
import com.eldatix.yidianr.common.base.TitleActivity;
import com.eldatix.yidianr.ucenter.data.UcenterManager;
import com.eldatix.yidianr.ucenter.event.EventFeedback;

/**
 * 意见反馈界面：提交成功后提示并关闭，失败时显示服务器的提示
 */
@Bind(FeedbackActivityConfig.class)
public class FeedbackActivity extends TitleActivity {

    private EditText contentEdit;
    private UcenterManager manager;
    private FeedbackHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setMiddleTitleRes(R.string.ucenter_feedback);
        setRightTextRes(R.string.ucenter_feedback_submit);
        manager = UcenterManager.getInstance();
        handler = new FeedbackHandler(this, this);
        // The handler gets this activity both as its owner and as the Context its base class
        // takes. The registration made here is undone in onDestroy.
        handler.register();
        contentEdit = (EditText) findViewById(R.id.feedback_content_et);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.unregister();
    }

    @Override
    public void onRightButtonClicked(View v) {
        // No screen picks images, so none are sent.
        manager.sendFeedback(contentEdit.getText().toString(), "");
    }

    class FeedbackHandler extends EventHandler implements EventFeedback {
        final FeedbackActivity activity;

        public FeedbackHandler(FeedbackActivity activity, Context context) {
            super(context);
            this.activity = activity;
        }

        @Override
        public void onFeedback(String error) {
            if (ObjectUtils.isEqual(error, "")) {
                // The notice is shown before finish, with the activity passed as the context for
                // the message.
                activity.lifecycleHelper.showResource(activity, R.string.ucenter_feedback_done);
                activity.finish();
            } else {
                activity.lifecycleHelper.showText(error);
            }
        }
    }
}
