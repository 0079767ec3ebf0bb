/*
 * Phone-and-password login screen that hands the work to PassportManager and gets the outcome back
 * as an event. onCreate reads the caller's request code, registers a LoginHandler and then wires
 * the login button. The button passes the typed phone, password and request code to
 * PassportManager.login. LoginHandler's onLogin then acts on the result, and onDestroy unregisters
 * the handler that onCreate registered.
 */
package com.eldatix.yidianr.passport.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.eldatix.injector.annotation.Bind;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.LoginActivityConfig;
import com.eldatix.yidianr.common.base.TitleActivity;
import com.eldatix.yidianr.passport.manager.PassportManager;

/**
 * @file LoginActivity.java
 * @brief <p>手机号密码登录；成功后带 RESULT_OK 关闭，退出登录后进入时转到个人中心。</p>
 */
@Bind(LoginActivityConfig.class)
public class LoginActivity extends TitleActivity {

    private LoginHandler handler;

    private EditText phoneView;
    private EditText passwordView;

    int requestCode;

    Context context;
    PassportManager passportManager;

    private void initViews() {

        phoneView = (EditText) findViewById(R.id.login_phone_et);
        passwordView = (EditText) findViewById(R.id.login_password_et);
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passportManager.login(phoneView.getText().toString(), passwordView.getText().toString(), requestCode);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        setMiddleTitleRes(R.string.login);

        context = this;
        // Callers that put no code in the intent get REQUEST_NORMAL. The value travels with the
        // login call and comes back in onLogin.
        requestCode = getIntent().getIntExtra(LoginActivityConfig.INPUT_REQUEST_CODE, LoginActivityConfig.REQUEST_NORMAL);

        passportManager = PassportManager.getInstance();

        // Registered before initViews wires the button, so no login can start without a handler
        // already listening for its result.
        handler = new LoginHandler(this, context);
        handler.register();

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.unregister();
    }

}
