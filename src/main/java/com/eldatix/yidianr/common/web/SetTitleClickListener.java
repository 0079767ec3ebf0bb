/*
 * Opens a new web-view screen for the url and text given at construction. WebViewHelper's setTitle
 * bridge command attaches it to the title bar's right button, and by then the url is already
 * prefixed with the app domain.
 */
package com.eldatix.yidianr.common.web;

import android.view.View;

import com.eldatix.common.router.ActivityRouter;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;

class SetTitleClickListener implements View.OnClickListener {
    final WebViewHelper helper;
    final String url;
    final String text;

    SetTitleClickListener(WebViewHelper helper, String url, String text) {
        this.helper = helper;
        this.url = url;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        ActivityRouter.start(WebViewActivityConfig.createConfig(helper.activity, url, text));
    }
}
