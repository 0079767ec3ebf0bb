/*
 * Reports a push message click by GET, sending the stored push id as push_id and parsing the reply
 * as the plain BaseModel.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.BaseModel;

/**
 * 上报推送消息的点击
 */

public class MsgClickRequest extends GsonRequest<BaseModel> {

    /**
     * Kept as a string and sent unchanged.
     */
    private String pushId;

    /**
     * Each reported click needs its own instance with that message's id.
     */
    public MsgClickRequest(String pushId) {
        this.pushId = pushId;
    }

    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.putStringParam("push_id", pushId);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/shop/app/msg_click";
    }
}
