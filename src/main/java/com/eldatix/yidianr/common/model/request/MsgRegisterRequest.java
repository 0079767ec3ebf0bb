/*
 * Posts the device's push channel for registration and parses the reply as the plain BaseModel.
 * Channel id, device type and version are fixed at construction and sent as channel_id,
 * device_type and version.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.BaseModel;

/**
 * 登记推送通道
 */

public class MsgRegisterRequest extends GsonRequest<BaseModel> {

    private String channelId;
    private String deviceType;
    private String version;

    /**
     * All three arguments are strings in that order, so a swap compiles unnoticed.
     */
    public MsgRegisterRequest(String channelId, String deviceType, String version) {
        this.channelId = channelId;
        this.deviceType = deviceType;
        this.version = version;
    }

    @Override
    protected int method() {
        return Request.Method.POST;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.putStringParam("channel_id", channelId);
        params.putStringParam("device_type", deviceType);
        params.putStringParam("version", version);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/shop/app/msg_register";
    }
}
