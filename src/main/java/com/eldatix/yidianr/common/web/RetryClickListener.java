/*
 * Handles taps on the error view. With a network it reloads the helper's currentUrl, which is the
 * last page that finished without error rather than the start url; without one it shows a network
 * error message.
 */
package com.eldatix.yidianr.common.web;

import android.view.View;

import com.eldatix.common.util.NetworkUtils;
import com.eldatix.yidianr.R;

class RetryClickListener implements View.OnClickListener {
    final WebViewHelper helper;

    RetryClickListener(WebViewHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable())
            helper.webView.loadUrl(helper.currentUrl);
        else
            helper.activity.showMessageRes(R.string.common_net_error);
    }
}
