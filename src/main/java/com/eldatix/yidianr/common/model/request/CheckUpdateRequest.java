/*
 * Asks by GET whether an update exists for a given channel and parses the reply as CheckUpdate;
 * the channel string is set once and sent as channel.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.CheckUpdate;

/**
 * 检查更新
 */

public class CheckUpdateRequest extends GsonRequest<CheckUpdate> {

    private String channel;

    /**
     * One instance serves one channel; asking for another needs a new request.
     */
    public CheckUpdateRequest(String channel) {
        this.channel = channel;
    }

    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.putStringParam("channel", channel);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/shop/app/check_update";
    }
}
