/*
 * Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk), which no registry serves.
 * It checks for no update and downloads nothing.
 */
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {

    public static void silenceUpdateAction(Context context) {
    }
}
