/*
 * Posts a feedback text and its image addresses and parses the reply as the plain BaseModel. Both
 * values are single strings fixed at construction, so several image addresses must already be
 * joined into imgs by the caller.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.BaseModel;

/**
 * 意见反馈：content 为反馈内容，imgs 为图片地址
 */

public class FeedbackRequest extends GsonRequest<BaseModel> {

    private String content;
    private String imgs;

    public FeedbackRequest(String content, String imgs) {
        this.content = content;
        this.imgs = imgs;
    }

    @Override
    protected int method() {
        return Request.Method.POST;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.putStringParam("content", content);
        params.putStringParam("imgs", imgs);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/shop/app/feedback";
    }
}
