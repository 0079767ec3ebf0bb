/*
 * Posts a phone and password to log in and parses the reply as Login; both strings are fixed at
 * construction and sent under phone and password.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.Login;

/**
 * 手机号登录
 */

public class LoginRequest extends GsonRequest<Login> {

    /**
     * The password arrives md5-hashed from PassportManager.
     */
    private String phone;
    private String password;

    /**
     * Phone comes first; swapping the two string arguments still compiles.
     */
    public LoginRequest(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    @Override
    protected int method() {
        return Request.Method.POST;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.putStringParam("phone", phone);
        // The value is sent as received, with no further hashing in this class.
        params.putStringParam("password", password);
        return params;
    }

    /**
     * The "/simple/login_" prefix tells this call apart from the web login page (YWebViewClient).
     */
    @Override
    protected String url() {
        return AppConfig.getDomain() + "/simple/login_json";
    }
}
