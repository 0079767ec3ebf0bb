/*
 * Stand-in for the Alibaba IM SDK's entry point YWAPI (com.alibaba.mobileim), which no registry
 * serves. The sign-in and chat service is not rebuilt: init keeps the application, and each
 * user id and app key get one YWIMKit, kept for the life of the process.
 */
package com.alibaba.mobileim;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {

    static Context context;
    private static final Map<String, YWIMKit> kits = new HashMap<String, YWIMKit>();

    public static void init(Application application, String appKey) {
        context = application;
    }

    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        String key = userId + "/" + appKey;
        YWIMKit kit = kits.get(key);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            kits.put(key, kit);
        }
        return kit;
    }

    public static void enableSDKLogOutput(boolean enable) {
    }
}
