/*
 * Handles a tap in the sex selection dialog by turning the chosen row into a sex code, sending
 * only that field to the account manager, and closing the dialog.
 */
package com.eldatix.yidianr.ucenter.activity;

import android.content.DialogInterface;

/**
 * 选择性别,点击确认的回调
 */
class SexSelectListener implements DialogInterface.OnClickListener {
  
  final UserInfoActivity activity;
  
  SexSelectListener(UserInfoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // which is the 0-based row index in the list [male, female], so row 0 gives "1" and row 1
    // gives "2", matching the codes showUserInfo reads.
    String sex = String.valueOf(which + 1);
    activity.accountManager.updateUserInfo(null, sex, null, null);
    dialog.dismiss();
  }
}
