/*
 * Passes each WeChat payment message, resolved from its string id to text, to the page's script
 * function named at construction; ids are sent without the share remapping used elsewhere.
 */
package com.eldatix.yidianr.common.web;

import com.eldatix.yidianr.common.sdk.PayCallback;

class WeChatPayCallback implements PayCallback {
    final WebViewHelper helper;
    final String callbackName;

    WeChatPayCallback(WebViewHelper helper, String callbackName) {
        this.helper = helper;
        this.callbackName = callbackName;
    }

    @Override
    public void onResult(String result) {

    }

    @Override
    public void showMessage(int textId) {
        String message = helper.activity.getResources().getString(textId);
        helper.callNativeWithArg(callbackName, message);
    }
}
