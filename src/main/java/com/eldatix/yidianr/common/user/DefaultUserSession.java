/*
 * Implements the session contract on SettingsStore: the user id is under USER_ID and login state
 * comes from the YDRL cookie value saved by the request interceptor. One lazily created instance
 * is handed out through the Provider from sessionFactory. logout resets the stored user, marks
 * YDRL as "2", clears the log user id and the IM credentials, and starts an asynchronous IM
 * logout.
 */
package com.eldatix.yidianr.common.user;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.eldatix.common.service.Provider;
import com.eldatix.log.upload.LogScheduler;
import com.eldatix.kv.SettingsStore;
import com.eldatix.task.TaskRunner;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.im.ImManager;
import com.eldatix.yidianr.common.model.request.MsgRegisterRequest;

import java.util.concurrent.Callable;

public class DefaultUserSession implements UserSession {

    private static DefaultUserSession instance = null;

    private DefaultUserSession() {
    }

    /**
     * Package-private; code outside the package gets the instance through sessionFactory.
     */
    static DefaultUserSession getInstance() {
        if (instance == null) {
            synchronized (DefaultUserSession.class) {
                if (instance == null) {
                    instance = new DefaultUserSession();
                }
            }
        }
        return instance;
    }

    public static Provider<UserSession> sessionFactory() {
        return new Provider<UserSession>() {
            @Override
            public UserSession get() {
                return DefaultUserSession.getInstance();
            }
        };
    }

    @Override
    public int getUserId() {
        // 0 means no user, the same value logout writes.
        return SettingsStore.getInt("USER_ID", 0);
    }

    @Override
    public boolean isLoggedIn() {
        String ydrl = SettingsStore.getString("COOKIE_YDRL", "");
        // Only exactly "1" counts as logged in; "2" after logout, empty or missing all mean logged
        // out.
        return ydrl.equals("1");
    }

    @Override
    public void registerChannel() {
        // No channel yet (push not bound) sends nothing; the login answer calls this off the main
        // thread, where requests may not be sent.
        final String channel = SettingsStore.getString("CHANNEL_ID", "");
        if (!TextUtils.isEmpty(channel)) {
            TaskRunner.submit(new Callable<Void>() {
                @Override
                public Void call() {
                    new MsgRegisterRequest(channel, "android", AppConfig.getVersionName()).sendAsync();
                    return null;
                }
            }, TaskRunner.mainExecutor);
        }
    }

    @Override
    public void logout() {

        SettingsStore.putInt("USER_ID", 0);
        SettingsStore.putString("USER_NAME", "");
        // Stays logged out until a response stores a new YDRL value.
        SettingsStore.putString("COOKIE_YDRL", "2");
        LogScheduler.getInstance().setUserId(0);

        // The callbacks only log; the stored IM values below are cleared as soon as this call
        // returns, without waiting for the result.
        ImManager.getInstance().logout(new IWxCallback() {

            @Override
            public void onSuccess(Object... results) {
                Log.d("im", "im logout success");
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String info) {
                Log.d("im", "im logout fail");
            }
        });
        SettingsStore.putString("IM_UID", "");
        SettingsStore.putString("IM_PASSWORD", "");
        SettingsStore.putString("IM_BESTIE_ACCOUNT", "");
    }
}
