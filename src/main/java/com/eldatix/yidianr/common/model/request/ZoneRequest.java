/*
 * Lists goods in a zone through a GET to goods_zone, with pn and ps sent alongside the zone id and
 * Zone as the result type.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.Zone;

/**
 * 专区商品列表
 */

public class ZoneRequest extends GsonRequest<Zone> {

    private int id;
    private int pn;
    private int ps;

    public ZoneRequest(int id, int pn, int ps) {
        this.id = id;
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
        // The paging keys here are pn and ps, not page and page_size as in OrderListRequest, and
        // their values go out unchecked.
        params.putIntParam("id", id);
        params.putIntParam("pn", pn);
        params.putIntParam("ps", ps);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/shop/app/goods_zone";
    }
}
