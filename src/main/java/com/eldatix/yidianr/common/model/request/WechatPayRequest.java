/*
 * Starts a WeChat payment for an order by POSTing its id to mobile_wx_pay, declaring WechatPay as
 * the result type.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.WechatPay;

/**
 * 微信支付
 */

public class WechatPayRequest extends GsonRequest<WechatPay> {

    private int order_id;

    public WechatPayRequest(int order_id) {
        this.order_id = order_id;
    }

    /**
     * Returns POST, like order create.
     */
    @Override
    protected int method() {
        return Request.Method.POST;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        // Only order_id is sent; no amount or other payment detail is part of this request.
        params.putIntParam("order_id",order_id);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/site/mobile_wx_pay";
    }
}
