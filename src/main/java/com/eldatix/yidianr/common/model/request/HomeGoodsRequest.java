/*
 * Fetches one page of the home goods feed by GET and parses it as HomeGoods; page number pn, page
 * size ps and tab are fixed at construction.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.HomeGoods;

/**
 * 首页商品流：tab 为 latest 或 hot
 */

public class HomeGoodsRequest extends GsonRequest<HomeGoods> {

    private int pn;
    private int ps;
    private String tab;

    /**
     * pn and ps are both ints, so their order in the call matters and is not checked.
     */
    public HomeGoodsRequest(int pn, int ps, String tab) {
        this.pn = pn;
        this.ps = ps;
        this.tab = tab;
    }

    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.putIntParam("pn", pn);
        params.putIntParam("ps", ps);
        params.putStringParam("tab", tab);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/shop/app/home_goods";
    }
}
