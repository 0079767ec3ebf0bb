package com.eldatix.yidianr.common.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.eldatix.common.util.ObjectUtils;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.base.TitleActivity;

/**
 * Drives the helper's progress bar and fills the title bar from the page title.
 */
public class YWebChromeClient extends WebChromeClient {

    private WebViewHelper mWebViewPresenter;

    public YWebChromeClient(WebViewHelper presenter) {
        this.mWebViewPresenter = presenter;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (null != mWebViewPresenter.progressBar) {
            // At 100 the bar is hidden; any lower value shows it again, so a new load brings it
            // back.
            if (newProgress == 100) {
                mWebViewPresenter.progressBar.setVisibility(View.GONE);
            } else {
                if (mWebViewPresenter.progressBar.getVisibility() == View.GONE) {
                    mWebViewPresenter.progressBar.setVisibility(View.VISIBLE);
                }
                mWebViewPresenter.progressBar.setProgress(newProgress);
            }
        }

        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Only an empty placeholder or null activity title is replaced, and only while the
        // helper's updateTitle flag is set, so a caller-given title is kept.
        if (mWebViewPresenter.getActivity() instanceof TitleActivity && !ObjectUtils.isEqual(title, "")) {
            if ((ObjectUtils.isEqual(mWebViewPresenter.getWebActivity().getActivityTitle(), mWebViewPresenter.getActivity().getString(R.string.common_empty))
                    || mWebViewPresenter.getWebActivity().getActivityTitle() == null) && mWebViewPresenter.updateTitle) {
                ((TitleActivity) mWebViewPresenter.getActivity()).setMiddleTitle(title);
            }
        }
    }
}
