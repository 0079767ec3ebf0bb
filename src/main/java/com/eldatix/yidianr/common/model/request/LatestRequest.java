/*
 * Fetches one page of the newest goods by GET and parses it as Latest, with page number pn and
 * page size ps set at construction.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.Latest;

/**
 * 最新上架商品列表
 */

public class LatestRequest extends GsonRequest<Latest> {

    private int pn;
    private int ps;

    public LatestRequest(int pn, int ps) {
        this.pn = pn;
        this.ps = ps;
    }

    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        // Sent under the same pn and ps keys HomeGoodsRequest uses, but without a tab.
        params.putIntParam("pn", pn);
        params.putIntParam("ps", ps);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/shop/app/goods_latest";
    }
}
