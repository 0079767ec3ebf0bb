/*
 * Acts as a shared manager that sends passport requests (set sex, get identify code, check
 * identify code, login) asynchronously. Each outcome is reported as an event rather than a return
 * value. In every response listener, one event method is called with an empty string on success or
 * the error's text on failure; except for setSex, the caller's flag or requestCode is echoed back
 * as well. setSex and checkIdentifyCode use sendEvent, while getIdentifyCode and login use
 * sendTailEvent, and ManagerAccess defines how the two differ.
 */
package com.eldatix.yidianr.passport.manager;

import com.eldatix.common.util.StringUtils;
import com.eldatix.request.HttpResult;
import com.eldatix.request.ResponseListener;
import com.eldatix.yidianr.common.access.ManagerAccess;
import com.eldatix.yidianr.common.model.BaseModel;
import com.eldatix.yidianr.common.model.Login;
import com.eldatix.yidianr.common.model.request.CheckIdentifyCodeRequest;
import com.eldatix.yidianr.common.model.request.GetIdentifyCodeRequest;
import com.eldatix.yidianr.common.model.request.LoginRequest;
import com.eldatix.yidianr.common.model.request.SetSexRequest;
import com.eldatix.yidianr.common.user.UserSessionManager;
import com.eldatix.yidianr.passport.event.EventCheckIdentifyCode;
import com.eldatix.yidianr.passport.event.EventGetIdentifyCode;
import com.eldatix.yidianr.passport.event.EventLogin;
import com.eldatix.yidianr.passport.event.EventSetSex;
import com.scottyab.aescrypt.AESCrypt;

import java.security.GeneralSecurityException;

public class PassportManager extends ManagerAccess {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static PassportManager instance;
    UserSessionManager session;

    /**
     * Looks up the session singleton once per manager. Because the constructor is public,
     * instances can also be created outside getInstance.
     */
    public PassportManager() {
        session = UserSessionManager.getInstance();
    }

    public static PassportManager getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (PassportManager.class) {
                if (instance == null) {
                    instance = new PassportManager();
                }
            }
        }
        return instance;
    }

    public void setSex(int sex) {
        // The sex value is sent as given; SexActivity passes 1 or 2.
        SetSexRequest request=new SetSexRequest(sex);
        request.sendAsync(new ResponseListener<BaseModel>() {
            @Override
            public void onResponse(HttpResult<BaseModel> result) {
                if (result.isSuccess()) {
                    // An empty string marks success, and SexHandler tests for exactly that.
                    sendEvent(EventSetSex.class).setSex("");
                } else {
                    sendEvent(EventSetSex.class).setSex(result.error.toString());
                }
            }
        });
    }

    public void getIdentifyCode(int flag,String temp) {

        try {
            // temp gets "_yidianr" appended before encryption (e.g. "abc" becomes "abc_yidianr"),
            // and the encrypted text replaces temp in the request.
            temp = AESCrypt.encrypt("ENCRYPTION_PASSWORD", temp + "_yidianr");
        } catch (GeneralSecurityException e) {
            // if encryption fails, no request is sent and the error is reported
            sendTailEvent(EventGetIdentifyCode.class).identifyCodeGet(e.toString(), flag);
            // Returning here means the caller receives one event for this call, not a second one
            // from a request.
            return;
        }

        GetIdentifyCodeRequest request=new GetIdentifyCodeRequest(flag,temp);
        request.sendAsync(new ResponseListener<BaseModel>() {
            @Override
            public void onResponse(HttpResult<BaseModel> result) {
                if (result.isSuccess()) {
                    // flag is captured by the anonymous listener and echoed back, so listeners can
                    // match the result to the request.
                    sendTailEvent(EventGetIdentifyCode.class).identifyCodeGet("",flag);
                } else {
                    sendTailEvent(EventGetIdentifyCode.class).identifyCodeGet(result.error.toString(),flag);
                }
            }
        });

    }

    public void checkIdentifyCode(int flag,String phone,String pass,String code,String temp) {

        // Only pass is hashed with md5; phone, code and temp are sent as given.
        CheckIdentifyCodeRequest request=new CheckIdentifyCodeRequest(flag,phone, StringUtils.md5(pass),code,temp);

        request.sendAsync(new ResponseListener<BaseModel>() {
            @Override
            public void onResponse(HttpResult<BaseModel> result) {
                if (result.isSuccess()) {
                    sendEvent(EventCheckIdentifyCode.class).identifyCodeCheck("",flag);
                } else {
                    sendEvent(EventCheckIdentifyCode.class).identifyCodeCheck(result.error.toString(),flag);
                }
            }
        });

    }

    public void login(String phone,String pass,int requestCode) {

        LoginRequest request=new LoginRequest(phone, StringUtils.md5(pass));

        request.sendAsync(new ResponseListener<Login>() {
            @Override
            public void onResponse(HttpResult<Login> result) {
                if (result.isSuccess()) {
                    // The login event is sent before session.registerChannel runs, and the channel
                    // is registered only on success.
                    sendTailEvent(EventLogin.class).onLogin("",requestCode);
                    session.registerChannel();
                } else {
                    // On failure, no channel is registered and listeners get the error text with
                    // the original requestCode.
                    sendTailEvent(EventLogin.class).onLogin(result.error.toString(),requestCode);
                }
            }
        });

    }

}
