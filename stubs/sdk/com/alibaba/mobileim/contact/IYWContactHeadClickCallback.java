/*
 * Stand-in for the Alibaba IM SDK's IYWContactHeadClickCallback (com.alibaba.mobileim.contact),
 * which no registry serves.
 */
package com.alibaba.mobileim.contact;

import android.content.Context;
import android.content.Intent;

public interface IYWContactHeadClickCallback {

    Intent onDisposeProfileHeadClick(Context context, String userId, String appKey);

    Intent onShowProfileActivity(String userId, String appKey);
}
