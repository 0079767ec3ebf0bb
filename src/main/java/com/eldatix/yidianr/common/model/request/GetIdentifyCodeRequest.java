/*
 * Posts a request for an SMS code and parses the reply as the plain BaseModel; flag goes as an int
 * and temp as a string, both set at construction.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.BaseModel;

/**
 * 获取短信验证码
 */

public class GetIdentifyCodeRequest extends GsonRequest<BaseModel> {

    /**
     * temp is the phone number as PassportManager encrypts it.
     */
    private int flag;
    private String temp;

    /**
     * No plain phone number is taken; only the prepared temp string reaches the server along with
     * flag.
     */
    public GetIdentifyCodeRequest(int flag, String temp) {
        this.flag = flag;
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
        params.putStringParam("temp", temp);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/simple/get_identify_code";
    }
}
