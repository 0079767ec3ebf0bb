/*
 * Reports the outcome of the JSON-based share flow (the page's old=true share) to the page. The
 * payment helper's cancel and failure message ids are swapped for the matching share wording,
 * resolved to text, and passed to the named script function.
 */
package com.eldatix.yidianr.common.web;

import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.sdk.PayCallback;

class SharePayCallback implements PayCallback {
    final WebViewHelper helper;
    final String callbackName;

    SharePayCallback(WebViewHelper webHelper, String callbackName) {
        this.helper = webHelper;
        this.callbackName = callbackName;
    }

    @Override
    public void onResult(String result) {

    }

    @Override
    public void showMessage(int textId) {
        // Message ids other than the two payment ones pass through unchanged.
        if (textId == R.string.pay_cancel)
            textId = R.string.share_cancel;
        else if (textId == R.string.pay_failed) textId = R.string.share_failed;

        String message = helper.activity.getResources().getString(textId);
        helper.callNativeWithArg(callbackName, message);
    }
}
