/*
 * Takes the share target picked in the share dialog and shares the stored ShareInfo as a web page
 * through WechatHelper with that type. The outcome comes back through ShareResultCallback, which
 * reads this object's helper and callbackName to report to the page.
 */
package com.eldatix.yidianr.common.web;

import com.eldatix.widget.share.ShareChoiceListener;
import com.eldatix.widget.share.ShareInfo;
import com.eldatix.yidianr.common.sdk.WechatHelper;

class ShareDialogCallback implements ShareChoiceListener {
    final WebViewHelper helper;
    final ShareInfo shareInfo;
    final String callbackName;

    ShareDialogCallback(WebViewHelper webViewHelper, ShareInfo shareInfo, String callbackName) {
        this.helper = webViewHelper;
        this.shareInfo = shareInfo;
        this.callbackName = callbackName;
    }

    @Override
    public void onChoose(int type) {
        WechatHelper wechatHelper = new WechatHelper(helper.activity);
        wechatHelper.shareWebpage(shareInfo, type, new ShareResultCallback(this));
    }
}
