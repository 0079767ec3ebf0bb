/*
 * Fetches one goods detail by GET with the goods id as the id parameter and parses the reply as
 * Goods.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.Goods;

/**
 * 商品详情
 */

public class GoodsRequest extends GsonRequest<Goods> {

    private int id;

    public GoodsRequest(int id) {
        this.id = id;
    }

    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        // Sent as an int, so a caller holding a string id has to parse it first.
        params.putIntParam("id", id);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/shop/app/goods_detail";
    }
}
