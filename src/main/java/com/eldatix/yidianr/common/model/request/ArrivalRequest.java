/*
 * Fetches the goods that have arrival notices through a parameterless GET and parses the reply as
 * Arrival; the class holds no state, so an instance needs no setup.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.Arrival;

/**
 * 到货提醒的商品
 */

public class ArrivalRequest extends GsonRequest<Arrival> {

    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        return new RequestParams();
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/shop/app/arrival_notice_list";
    }
}
