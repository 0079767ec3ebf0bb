/*
 * Posts an SMS code check together with the phone, password and temp values, and parses the reply
 * as the plain BaseModel. All five values are fixed at construction and sent under their own
 * names, flag as an int and the rest as strings.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.BaseModel;

/**
 * 校验短信验证码
 */

public class CheckIdentifyCodeRequest extends GsonRequest<BaseModel> {

    /**
     * The password arrives md5-hashed from PassportManager.
     */
    private int flag;
    private String phone;
    private String password;
    private String code;
    private String temp;

    /**
     * Four of the five arguments are strings, so phone, password, code and temp must come in this
     * order; a mix-up still compiles.
     */
    public CheckIdentifyCodeRequest(int flag, String phone, String password, String code, String temp) {
        this.flag = flag;
        this.phone = phone;
        this.password = password;
        this.code = code;
        this.temp = temp;
    }

    @Override
    protected int method() {
        return Request.Method.POST;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.putIntParam("flag", flag);
        params.putStringParam("phone", phone);
        params.putStringParam("password", password);
        params.putStringParam("code", code);
        params.putStringParam("temp", temp);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/simple/check_identify_code";
    }
}
