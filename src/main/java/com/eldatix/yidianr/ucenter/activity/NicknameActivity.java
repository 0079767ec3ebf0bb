/*
 * Edits the member's nickname. The field starts from the value the caller passed in, the Save
 * button sends it through UcenterManager.updateUserInfo, and the result comes back as an event to
 * NicknameHandler. On success, returnUserInfo sets RESULT_OK and finishes. The handler registered
 * in onCreate is unregistered in onDestroy.
 */
package com.eldatix.yidianr.ucenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.eldatix.common.event.EventHandler;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.injector.annotation.Bind;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.NicknameActivityConfig;
import com.eldatix.yidianr.common.base.TitleActivity;
import com.eldatix.yidianr.common.model.UserInfo;
import com.eldatix.yidianr.ucenter.data.UcenterManager;
import com.eldatix.yidianr.ucenter.event.EventUserInfoUpdate;

/**
 * 修改昵称界面：保存成功后把更新后的会员信息放在 "user_info" 中返回
 */
@Bind(NicknameActivityConfig.class)
public class NicknameActivity extends TitleActivity {

    private EditText nicknameEdit;
    private UcenterManager manager;
    private NicknameHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        setMiddleTitleRes(R.string.ucenter_nickname);
        setRightTextRes(R.string.common_save);
        manager = UcenterManager.getInstance();
        handler = new NicknameHandler(this, this);
        handler.register();
        nicknameEdit = (EditText) findViewById(R.id.nickname_et);
        // Prefills the current nickname from the caller's intent. With no such extra the text is
        // null and the field starts empty.
        nicknameEdit.setText(getIntent().getStringExtra(NicknameActivityConfig.INPUT_NICKNAME));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.unregister();
    }

    @Override
    public void onRightButtonClicked(View v) {
        // Only the nickname is given; the other three arguments are passed as null.
        manager.updateUserInfo(nicknameEdit.getText().toString(), null, null, null);
    }

    private void returnUserInfo(UserInfo info) {
        // Reuses the launching intent as the result, so any extras the caller sent come back
        // alongside user_info.
        Intent intent = getIntent();
        intent.putExtra("user_info", info);
        setResult(RESULT_OK, intent);
        finish();
    }

    class NicknameHandler extends EventHandler implements EventUserInfoUpdate {
        final NicknameActivity activity;

        public NicknameHandler(NicknameActivity activity, Context context) {
            super(context);
            this.activity = activity;
        }

        @Override
        public void onUserInfoUpdate(String error, UserInfo userInfo) {
            // Success needs both an empty error and a user to hand back. Any other outcome goes to
            // showText with the error exactly as given.
            if (ObjectUtils.isEqual(error, "") && userInfo != null) {
                activity.returnUserInfo(userInfo);
            } else {
                activity.lifecycleHelper.showText(error);
            }
        }
    }
}
