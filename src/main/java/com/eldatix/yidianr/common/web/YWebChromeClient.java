/*
 * Mirrors WebView loading progress onto the helper's progress bar. When allowed, it also shows the
 * page title in the hosting activity's title bar.
 */
package com.eldatix.yidianr.common.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.eldatix.common.util.ObjectUtils;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.base.TitleActivity;

public class YWebChromeClient extends WebChromeClient {

    private WebViewHelper webHelper;

    public YWebChromeClient(WebViewHelper webHelper) {
        this.webHelper = webHelper;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (null != webHelper.progressBar) {
            // At 100 the bar is hidden. Any lower value reshows the bar if it is hidden and sets
            // its progress, so each new load makes it visible again.
            if (newProgress == 100) {
                webHelper.progressBar.setVisibility(View.GONE);
            } else {
                if (webHelper.progressBar.getVisibility() == View.GONE) {
                    webHelper.progressBar.setVisibility(View.VISIBLE);
                }
                webHelper.progressBar.setProgress(newProgress);
            }
        }

        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A non-empty page title replaces the title only when three things hold: the activity is a
        // TitleActivity, its own title is null or the common_empty placeholder, and the helper's
        // updateTitle is set.
        if (webHelper.getActivity() instanceof TitleActivity && !ObjectUtils.isEqual(title, "")) {
            if ((ObjectUtils.isEqual(webHelper.getWebActivity().getActivityTitle(), webHelper.getActivity().getString(R.string.common_empty))
                    || webHelper.getWebActivity().getActivityTitle() == null) && webHelper.updateTitle) {
                ((TitleActivity) webHelper.getActivity()).setMiddleTitle(title);
            }
        }
    }
}
