/*
 * Stores an age range for a device through a GET to set_age_range, sending two strings and
 * declaring BaseModel as the result type.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.BaseModel;

/**
 * 设置用户年龄
 */

public class SetAgeRequest extends GsonRequest<BaseModel> {

    /**
     * Neither string is checked here, so a null or empty range or device id is forwarded to
     * putStringParam as it is.
     */
    private String age_range;
    private String device_id;

    public SetAgeRequest(String age_range, String device_id) {
        this.age_range = age_range;
        this.device_id = device_id;
    }

    /**
     * Returns GET like the other single-value settings.
     */
    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.putStringParam("age_range",age_range);
        params.putStringParam("device_id",device_id);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/shop/app/set_age_range";
    }
}
