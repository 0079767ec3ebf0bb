/*
 * Receives the results of profile loads and updates for UserInfoActivity. On success it stores the
 * returned profile on the activity and redraws the screen with it; on failure it shows the error
 * text. Update results can also show a task_done message. These callbacks are the only place where
 * sex and birthday changes, sent from the dialog callbacks, show up on screen.
 */
package com.eldatix.yidianr.ucenter.activity;

import android.content.Context;
import android.text.TextUtils;

import com.eldatix.common.event.EventHandler;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.yidianr.common.model.UserInfo;
import com.eldatix.yidianr.ucenter.event.EventUserInfoLoad;
import com.eldatix.yidianr.ucenter.event.EventUserInfoUpdate;

/**
 * Handles user info load and update events for UserInfoActivity
 */
class UserInfoHandler extends EventHandler implements EventUserInfoLoad,EventUserInfoUpdate {
  
  final UserInfoActivity activity;
  
  public UserInfoHandler(UserInfoActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }
  
  @Override
  public void onUserInfoLoad(String error, UserInfo userInfo) {
    // Success needs both an empty error string and a profile; any other case goes to the else
    // branch and shows the error value.
    if (ObjectUtils.isEqual(error, "") && userInfo != null) {
      activity.userInfo = userInfo;
      activity.showUserInfo(userInfo);
    }else {
      activity.lifecycleHelper.showText(error);
    }
  }
  
  @Override
  public void onUserInfoUpdate(String error, UserInfo userInfo) {
    if (ObjectUtils.isEqual(error, "") && userInfo != null) {
      // The returned profile replaces the local copy, so later edits start from what the account
      // manager sent back.
      activity.userInfo = userInfo;
      activity.showUserInfo(userInfo);
      // A non-empty task_done is shown after the redraw, in the same way as after nickname and job
      // edits.
      if(!TextUtils.isEmpty(userInfo.task_done)){
        activity.lifecycleHelper.showText(userInfo.task_done);
      }
    }else {
      activity.lifecycleHelper.showText(error);
    }
  }
  
}
