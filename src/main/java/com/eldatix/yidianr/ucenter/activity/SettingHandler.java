/*
 * Listens for logout results on behalf of SettingActivity. When logout succeeds it finishes the
 * settings screen and opens the login page with the logout request code.
 */
package com.eldatix.yidianr.ucenter.activity;

import android.content.Context;

import com.eldatix.common.router.ActivityRouter;
import com.eldatix.common.event.EventHandler;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.yidianr.common.atom.LoginActivityConfig;
import com.eldatix.yidianr.ucenter.event.EventUserLogout;

/**
 * Event Handler for SettingActivity
 */
class SettingHandler extends EventHandler implements EventUserLogout {
  
  final SettingActivity activity;
  
  public SettingHandler(SettingActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }
  
  @Override
  public void onUserLogout(String error) {
    // An empty error string means the logout succeeded; any other error value leaves the settings
    // screen as it is.
    if (ObjectUtils.isEqual(error, "")) {
      // The settings screen is finished first, so going back from the login page does not return
      // to settings for a logged-out user.
      activity.finish();
      ActivityRouter.start(LoginActivityConfig.createConfig(activity.context, LoginActivityConfig.REQUEST_LOGOUT));
    }
  }
}
