/*
 * Removes a product from the arrival-notice list through a GET to arrival_notice_del, sending its
 * id as goods_id and declaring BaseModel as the result type.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.BaseModel;

/**
 * 从提醒列表删除商品
 */

public class RemindDelRequest extends GsonRequest<BaseModel> {

    /**
     * This is not the product_id key that RemindAddRequest uses, so the same id travels under a
     * different name in the delete call.
     */
    private int goods_id;

    public RemindDelRequest(int goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * Returns GET, matching the add request.
     */
    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.putIntParam("goods_id",goods_id);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/shop/app/arrival_notice_del";
    }
}
