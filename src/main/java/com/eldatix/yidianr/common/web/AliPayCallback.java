/*
 * Relays an Alipay payment result string to the page by calling the script function named at
 * construction through WebViewHelper.callNativeWithArg; only the result string reaches the page.
 */
package com.eldatix.yidianr.common.web;

import com.eldatix.yidianr.common.sdk.PayCallback;

class AliPayCallback implements PayCallback {
    final WebViewHelper helper;
    final String callbackName;

    AliPayCallback(WebViewHelper helper, String callbackName) {
        this.helper = helper;
        this.callbackName = callbackName;
    }

    @Override
    public void showMessage(int textId) {
    }

    @Override
    public void onResult(String result) {
        helper.callNativeWithArg(callbackName, result);
    }

}
