/*
 * Receives the login result for LoginActivity. An empty error string means success: it sets
 * RESULT_OK and finishes the activity, but first opens the index on its "ucenter" tab when the
 * request code is REQUEST_LOGOUT. Any other error text is shown as a message through the
 * activity's lifecycleHelper.
 */
package com.eldatix.yidianr.passport.activity;

import android.app.Activity;
import android.content.Context;

import com.eldatix.common.event.EventHandler;
import com.eldatix.common.router.ActivityRouter;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.yidianr.common.atom.IndexActivityConfig;
import com.eldatix.yidianr.common.atom.LoginActivityConfig;
import com.eldatix.yidianr.passport.event.EventLogin;

class LoginHandler extends EventHandler implements EventLogin {
    final LoginActivity activity;

    public LoginHandler(LoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onLogin(String error, int requestCode) {
        if (ObjectUtils.isEqual(error, "")) {
            if (requestCode == LoginActivityConfig.REQUEST_LOGOUT) {
                ActivityRouter.start(IndexActivityConfig.createConfig(activity.context, "ucenter"));
            }
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.lifecycleHelper.showText(activity.context, error);
        }
    }
}
