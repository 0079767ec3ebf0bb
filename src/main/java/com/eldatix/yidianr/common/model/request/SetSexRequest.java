/*
 * Updates the user's sex through a GET to the ucenter update-sex endpoint, with BaseModel as the
 * result type.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.BaseModel;

/**
 * 更新用户性别
 */

public class SetSexRequest extends GsonRequest<BaseModel>{

    /**
     * This is an int here, while UserInfoUpdateRequest sends sex as a String, so the two calls
     * take the value in different forms.
     */
    private int sex;

    public SetSexRequest(int sex) {
        this.sex = sex;
    }

    /**
     * Returns GET, like the other single-value settings.
     */
    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.putIntParam("sex",sex);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/ucenter/user_update_sex_json";
    }
}
