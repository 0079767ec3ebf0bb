/*
 * Reports a share promotion by id through a GET to the activity share_report_json endpoint,
 * declaring ShareReport as the result type.
 */
package com.eldatix.yidianr.common.model.request;

import com.android.volley.Request;
import com.eldatix.request.GsonRequest;
import com.eldatix.request.RequestParams;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.ShareReport;

/**
 * 分享活动的点击数
 */

public class ShareReportRequest extends GsonRequest<ShareReport>{

    private int share_promo_id;

    public ShareReportRequest(int share_promo_id) {
        this.share_promo_id = share_promo_id;
    }

    /**
     * Returns GET like the other single-id requests.
     */
    @Override
    protected int method() {
        return Request.Method.GET;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        // Only share_promo_id is sent, so calls for the same id build identical parameters and
        // repeats are not told apart here.
        params.putIntParam("share_promo_id",share_promo_id);
        return params;
    }

    @Override
    protected String url() {
        return AppConfig.getDomain() + "/activity/share_report_json";
    }
}
