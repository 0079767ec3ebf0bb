/*
 * Stand-in for the Baidu push SDK's PushManager (com.baidu.android.pushservice), which no registry
 * serves. There is no push server to bind to, so startWork does nothing; the results that the
 * push service would deliver reach PushMessageReceiver as intents (see that file).
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
    }
}
