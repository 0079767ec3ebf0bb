/*
 * Shows a gender choice screen after registration. Tapping male or female sends the choice through
 * PassportManager, and SexHandler listens for the asynchronous result event to navigate or show an
 * error. The handler is registered in onCreate and unregistered in onDestroy, so results reach it
 * only while the activity is alive. Back presses, the left title image and gestures are turned off
 * on this screen.
 */
package com.eldatix.yidianr.passport.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldatix.injector.annotation.Bind;
import com.eldatix.injector.annotation.ViewParameter;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.SexActivityConfig;
import com.eldatix.yidianr.common.base.TitleActivity;
import com.eldatix.yidianr.passport.manager.PassportManager;

@Bind(SexActivityConfig.class)
public class SexActivity extends TitleActivity {

    private SexHandler handler;

    private TextView maleView;
    private TextView femaleView;

    /**
     * Set by the generated parameter injector. The default of 1 sends the user to the home screen
     * after success, and any other value just closes this screen.
     */
    @ViewParameter(name = "request_code")
    int requestCode=1;

    Context context;
    PassportManager passportManager;

    private void initViews() {

        maleView=(TextView)findViewById(R.id.male_tv);
        femaleView=(TextView)findViewById(R.id.female_tv);
        // 1 is sent for male and 2 for female. Each tap starts a request, and its result comes
        // back later as a setSex event.
        maleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passportManager.setSex(1);
            }
        });
        femaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passportManager.setSex(2);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex);

        setMiddleTitleRes(R.string.reg_success);
        setLeftImageVisible(false);
        setGestureEnabled(false);

        // Set before SexHandler is created, because the handler later reads activity.context to
        // route or show text.
        context=this;

        passportManager = PassportManager.getInstance();

        handler = new SexHandler(this,context);
        handler.register();

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops result events from reaching a handler whose activity is destroyed.
        handler.unregister();
    }

}
