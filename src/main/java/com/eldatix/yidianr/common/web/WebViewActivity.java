/*
 * Hosts a web page inside a title-bar screen. Injected launch parameters configure a
 * WebViewHelper, which holds the WebView, progress bar and error view and receives each lifecycle
 * call the activity forwards. The activity supplies its title to YWebChromeClient through
 * WebPageHandler, so a page title can replace the placeholder title. The right button opens
 * another instance of this screen for rightUrl.
 */
package com.eldatix.yidianr.common.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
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

    private WebViewHelper webHelper;

    @ViewParameter(name = "rightUrl")
    String rightUrl;

    @ViewParameter(name = "rightText")
    String rightText;

    /**
     * These defaults stand unless the launch carries the matching parameter. hasBack drives both
     * the back arrow and the helper's needReload.
     */
    @ViewParameter(name = "cache_mode")
    int cacheMode = WebSettings.LOAD_DEFAULT;

    @ViewParameter(name = "hasBack")
    boolean hasBack = true;

    @ViewParameter(name = "inputUrl")
    String inputUrl;

    @ViewParameter(name = "activityTitle")
    String activityTitle;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 goes to the helper's own result handling and 2 reloads the page; other
        // codes are ignored.
        if(requestCode == 1) {
            webHelper.onActivityResult();
        }else if(requestCode == 2) {
            webHelper.reloadIfLoaded();
        }
    }

    @Override
    public void onBackPressed() {
        // When the helper's backButtonEnabled is set, the press is passed to the page through
        // callNative and nothing else happens. Otherwise WebView history is used, unless the
        // current URL contains one of the listed paths; in that case the activity itself handles
        // back.
        if(webHelper.backButtonEnabled){
            webHelper.callNative("activityBack");
        } else if (webHelper.webView.canGoBack()
                && !webHelper.currentUrl.contains("/site/error")
                && !webHelper.currentUrl.contains("/ucenter/index")
                && !webHelper.currentUrl.contains("/site/success")
                && !webHelper.currentUrl.contains("/shop/shape?goods_id=")
                && !webHelper.currentUrl.contains("/shop/sign")
                && !webHelper.currentUrl.contains("/shop/collocation")
                && !webHelper.currentUrl.contains("/shop/selfie")
                && !webHelper.currentUrl.contains("/shop/quiz")){
            webHelper.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        webHelper = new WebViewHelper(this);

        webHelper.errorView = findViewById(R.id.load_error_rl);
        webHelper.webView = (WebView) findViewById(R.id.webview);

        webHelper.url = this.inputUrl;
        webHelper.needReload = this.hasBack;
        webHelper.progressBar = (ProgressBar) findViewById(R.id.webview_pb);
        webHelper.cacheMode = cacheMode;
        // The chrome client is only stored on the helper here, whereas the view client is set on
        // the WebView directly.
        webHelper.chromeClient = new YWebChromeClient(webHelper);
        webHelper.webView.setWebViewClient(new YWebViewClient(webHelper));

        webHelper.init();
        webHelper.reload();

        // An empty title is replaced by the common_empty string, which is the placeholder
        // YWebChromeClient checks before letting the page's own title take over.
        if (TextUtils.isEmpty(activityTitle)) {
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
        // Each lifecycle override calls super first and then forwards the same event to the
        // helper.
        super.onDestroy();
        webHelper.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webHelper.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        webHelper.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webHelper.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        webHelper.onStop();
    }

    @Override
    public void onRightButtonClicked(View view) {
        // Without a rightUrl the right button does nothing.
        if (!TextUtils.isEmpty(rightUrl)) {
            ActivityRouter.start(WebViewActivityConfig.createConfig(this, rightUrl, rightText));
        }
    }

    @Override
    public boolean handleUrl(final String url, Map<String, String> extParam) {
        // Returns false for every URL, so this container adds no custom URL handling.
        return false;
    }

    @Override
    public String getActivityTitle() {
        return activityTitle;
    }
}
