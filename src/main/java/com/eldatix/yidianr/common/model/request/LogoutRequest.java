/*
 * Logs out through a parameterless GET to logout_json and parses the reply as the plain BaseModel;
 * this class sends no token or user id.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.BaseModel;

/**
 * 退出登录
 */

public class LogoutRequest extends GsonRequest<BaseModel> {

    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        return new RequestParams();
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/simple/logout_json";
    }
}
