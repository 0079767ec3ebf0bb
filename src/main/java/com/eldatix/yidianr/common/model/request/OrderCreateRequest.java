/*
 * Places an order by POSTing nine values to the mobile post-order endpoint and declares
 * OrderCreate as the result type. The constructor copies each argument into a field, and params()
 * writes every field under a key equal to its name. Adding a value therefore takes a field, a
 * constructor argument and one put call.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.OrderCreate;

/**
 * 创建订单
 */

public class OrderCreateRequest extends GsonRequest<OrderCreate> {

    private int order_type;
    private int address_id;
    private int payment;
    private String message;
    private String data;
    private String cart_data;
    /**
     * This is the only fractional value, and it goes through putDoubleParam, so it is not rounded
     * to an int before it reaches RequestParams.
     */
    private double use_point;
    private int coupon_id;
    private int gift_order_id;

    /**
     * Argument order matters: message, data and cart_data are adjacent Strings, so swapping two of
     * them still compiles and sends the wrong values under the wrong keys.
     */
    public OrderCreateRequest(int order_type, int address_id, int payment, String message, String data, String cart_data, double use_point, int coupon_id, int gift_order_id) {
        this.order_type = order_type;
        this.address_id = address_id;
        this.payment = payment;
        this.message = message;
        this.data = data;
        this.cart_data = cart_data;
        this.use_point = use_point;
        this.coupon_id = coupon_id;
        this.gift_order_id = gift_order_id;
    }

    /**
     * Returns POST, shared with the other calls that send a larger or string payload.
     */
    @Override
    protected int method() {
        return Request.Method.POST;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.putIntParam("order_type",order_type);
        params.putIntParam("address_id",address_id);
        params.putIntParam("payment",payment);
        params.putStringParam("message",message);
        params.putStringParam("data",data);
        params.putStringParam("cart_data",cart_data);
        params.putDoubleParam("use_point",use_point);
        params.putIntParam("coupon_id",coupon_id);
        params.putIntParam("gift_order_id",gift_order_id);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/site/mobile_post_order";
    }
}
