/*
 * Posts an order id to the Alipay endpoint and parses the reply as AliPay; the id is fixed at
 * construction and sent as the int parameter order_id.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.AliPay;

/**
 * 支付宝支付
 */

public class AliPayRequest extends GsonRequest<AliPay> {

    private int order_id;

    public AliPayRequest(int order_id) {
        this.order_id = order_id;
    }

    @Override
    protected int method() {
        return Request.Method.POST;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.putIntParam("order_id",order_id);
        return params;
    }

    @Override
    protected String url() {
        // Built from AppConfig's domain on each call, not cached.
        return AppConfig.getDomain() + "/site/mobile_ali_pay";
    }
}
