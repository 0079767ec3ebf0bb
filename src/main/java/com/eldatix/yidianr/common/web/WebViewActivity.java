package com.eldatix.yidianr.common.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.eldatix.common.router.ActivityRouter;
import com.eldatix.injector.annotation.Bind;
import com.eldatix.injector.annotation.ViewParameter;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.common.base.TitleActivity;

import java.util.Map;

/**
 * WebViewActivity
 *
 * 功能描述：标准的TitleBar的WebView容器<br>
 */
@Bind(WebViewActivityConfig.class)
public class WebViewActivity extends TitleActivity implements WebPageHandler {

    /**
     * Holds the web view, views and load state; created in onCreate, so lifecycle calls before
     * that would fail.
     */
    private WebViewHelper presenter;

    @ViewParameter(name = "rightUrl")
    String rightUrl;

    @ViewParameter(name = "rightText")
    String rightText;

    @ViewParameter(name = "cache_mode")
    int cacheMode = -1;

    @ViewParameter(name = "hasBack")
    boolean hasBack = true;

    @ViewParameter(name = "inputUrl")
    String inputUrl;

    @ViewParameter(name = "activityTitle")
    String activityTitle;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 passes the result to the helper; request code 2 reloads the page if it
        // had loaded.
        if(requestCode == 1) {
            presenter.onActivityResult();
        }else if(requestCode == 2) {
            presenter.reloadIfLoaded();
        }
    }

    @Override
    public void onBackPressed() {
        // When the page has taken over back, the press goes to the page instead of history.
        if(presenter.backButtonEnabled){
            presenter.callNative("activityBack");
        } else if (presenter.webView.canGoBack()
                && !presenter.currentUrl.contains("/site/error")
                && !presenter.currentUrl.contains("/ucenter/index")
                && !presenter.currentUrl.contains("/site/success")
                && !presenter.currentUrl.contains("/shop/shape?goods_id=")
                && !presenter.currentUrl.contains("/shop/sign")
                && !presenter.currentUrl.contains("/shop/collocation")
                && !presenter.currentUrl.contains("/shop/selfie")
                && !presenter.currentUrl.contains("/shop/quiz")){
            presenter.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        presenter = new WebViewHelper(this);

        // All helper fields must be set before init and reload, which read them.
        presenter.errorView = findViewById(R.id.load_error_rl);
        presenter.webView = (WebView) findViewById(R.id.webview);

        presenter.url = this.inputUrl;
        // needReload takes the hasBack flag, so pages opened without back also change reload
        // behaviour.
        presenter.needReload = this.hasBack;
        presenter.progressBar = (ProgressBar) findViewById(R.id.webview_pb);
        presenter.cacheMode = cacheMode;
        presenter.chromeClient = new YWebChromeClient(presenter);
        presenter.webView.setWebViewClient(new YWebViewClient(presenter));

        presenter.init();
        presenter.reload();

        if (TextUtils.isEmpty(activityTitle)) {
            // An empty title is replaced by the placeholder string, which lets YWebChromeClient
            // fill in the page's own title later.
            activityTitle = getString(R.string.common_empty);
            setTitleBarVisible(true);
        } else {
            setMiddleTitle(activityTitle);
        }

        if (!TextUtils.isEmpty(rightText)) {
            setRightTextDefault(rightText);
        }

        setLeftImageVisible(hasBack);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        presenter.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onRightButtonClicked(View view) {
        if (!TextUtils.isEmpty(rightUrl)) {
            // The right button opens rightUrl in a new web view titled with rightText; with no
            // rightUrl it does nothing.
            ActivityRouter.start(WebViewActivityConfig.createConfig(this, rightUrl, rightText));
        }
    }

    @Override
    public boolean handleUrl(final String url, Map<String, String> extParam) {
        // Returns false for every url, so this activity adds no url handling of its own.
        return false;
    }

    @Override
    public String getActivityTitle() {
        return activityTitle;
    }
}
