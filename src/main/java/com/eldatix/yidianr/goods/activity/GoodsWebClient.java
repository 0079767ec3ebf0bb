/*
 * Web view client for the goods screen; it hands the helper to its base class and keeps the owning
 * GoodsActivity in a field.
 */
package com.eldatix.yidianr.goods.activity;

import com.eldatix.yidianr.common.web.WebViewHelper;
import com.eldatix.yidianr.common.web.YWebViewClient;

class GoodsWebClient extends YWebViewClient {
    final GoodsActivity activity;

    public GoodsWebClient(GoodsActivity activity, WebViewHelper helper) {
        super(helper);
        this.activity = activity;
    }

}
