/*
 * Fetches one page of the order list through a GET to the ucenter order-list endpoint, filtered by
 * a type string, with OrderList as the result type.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.OrderList;

/**
 * 订单列表数据
 */

public class OrderListRequest extends GsonRequest<OrderList> {

    private String type;
    /**
     * page and page_size are not range-checked here, so zero or negative values are sent
     * unchanged.
     */
    private int page;
    private int page_size;

    public OrderListRequest(String type, int page, int page_size) {
        this.type = type;
        this.page = page;
        this.page_size = page_size;
    }

    /**
     * Returns GET like the other list and detail reads.
     */
    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        // A null type is handed to putStringParam as it is.
        params.putStringParam("type",type);
        params.putIntParam("page",page);
        params.putIntParam("page_size",page_size);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/ucenter/get_order_list_json";
    }
}
