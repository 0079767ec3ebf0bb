/*
 * Sends a cart edit by POSTing an id, a count and five strings to the simple cart2 endpoint, and
 * declares OrderEdit as the result type. Fields are set once in the constructor, and params()
 * writes each under its own name.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.OrderEdit;

/**
 * 编辑订单
 */

public class OrderEditRequest extends GsonRequest<OrderEdit> {

    private int id;
    private int num;
    private String type;
    private String features;
    private String operation;
    private String data;
    /**
     * This is held as a String, unlike the integer id in this class, so it goes through
     * putStringParam.
     */
    private String ticket_id;

    /**
     * Five String arguments come one after another, so a swap among type, features, operation,
     * data and ticket_id is not caught at compile time.
     */
    public OrderEditRequest(int id, int num, String type, String features, String operation, String data, String ticket_id) {
        this.id = id;
        this.num = num;
        this.type = type;
        this.features = features;
        this.operation = operation;
        this.data = data;
        this.ticket_id = ticket_id;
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
        params.putIntParam("id",id);
        params.putIntParam("num",num);
        params.putStringParam("type",type);
        params.putStringParam("features",features);
        params.putStringParam("operation",operation);
        params.putStringParam("data",data);
        params.putStringParam("ticket_id",ticket_id);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/simple/cart2_json";
    }
}
