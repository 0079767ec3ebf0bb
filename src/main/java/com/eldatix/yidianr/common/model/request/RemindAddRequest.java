/*
 * Adds a product to the arrival-notice list through a GET to arrival_notice_add, declaring
 * RemindAdd as the result type.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.RemindAdd;

/**
 * 加入提醒到货列表
 */

public class RemindAddRequest extends GsonRequest<RemindAdd> {

    private int product_id;

    public RemindAddRequest(int product_id) {
        this.product_id = product_id;
    }

    /**
     * Returns GET, like the delete request.
     */
    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        // The id goes out under product_id, while RemindDelRequest sends goods_id for the same
        // list, so the two keys are not interchangeable.
        params.putIntParam("product_id",product_id);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/shop/app/arrival_notice_add";
    }
}
