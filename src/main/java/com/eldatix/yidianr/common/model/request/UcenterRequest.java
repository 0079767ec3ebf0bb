/*
 * Loads the user-center home data through a GET to ucenter_index with no parameters, declaring
 * Ucenter as the result type.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.Ucenter;

/**
 * 用户中心首页
 */

public class UcenterRequest extends GsonRequest<Ucenter>{

    public UcenterRequest() {

    }

    /**
     * Returns GET, the same as the other reads here.
     */
    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        // This returns an empty RequestParams rather than null, so the request carries no
        // parameters.
        return new RequestParams();
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/shop/app/ucenter_index";
    }
}
