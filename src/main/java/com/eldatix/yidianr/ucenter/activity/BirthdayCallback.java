/*
 * Handles the date picked in the birthday dialog: formats it, stores it on the activity's
 * userInfo, and asks the account manager to update only that field.
 */
package com.eldatix.yidianr.ucenter.activity;

import com.eldatix.common.util.DateUtils;
import com.eldatix.widget.ResultCallback;

/**
 * 出生日期的回调
 */
class BirthdayCallback implements ResultCallback<Long> {
  
  final UserInfoActivity activity;
  
  BirthdayCallback(UserInfoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onResult(Long result) {
    // userInfo is non-null here because UserInfoActivity opens the date dialog only after user
    // info has loaded.
    activity.userInfo.birthday = DateUtils.formatDate(result);
    activity.accountManager.updateUserInfo(null, null, activity.userInfo.birthday, null);
  }
}
