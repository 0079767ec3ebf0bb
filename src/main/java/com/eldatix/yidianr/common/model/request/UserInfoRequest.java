/*
 * Fetches the user's info through a GET to ucenter_info with no parameters. UserInfo is the
 * declared result type, the same one UserInfoUpdateRequest uses.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.UserInfo;

/**
 * 用户信息
 */

public class UserInfoRequest extends GsonRequest<UserInfo> {

    public UserInfoRequest() {

    }

    /**
     * Returns GET, the same as UcenterRequest.
     */
    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        // A new, empty RequestParams means only the URL identifies this call.
        return new RequestParams();
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/shop/app/ucenter_info";
    }
}
