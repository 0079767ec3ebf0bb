/*
 * Stand-in for the Alibaba IM SDK's login service (com.alibaba.mobileim.login), which no registry
 * serves. Sign-in is not rebuilt: login and logout answer success through their callback (when
 * one is given), later on the main looper, as an answer from a server would come.
 */
package com.alibaba.mobileim.login;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWLoginService {

    public void login(YWLoginParam param, IWxCallback callback) {
        answer(callback);
    }

    public void logout(IWxCallback callback) {
        answer(callback);
    }

    private void answer(final IWxCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
