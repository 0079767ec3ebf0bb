/*
 * Routes WebView navigation and switches between the page and the error view. onPageStarted shows
 * the page unless it is hidden, and onReceivedError flags a failure of the helper's start url.
 * onPageFinished then either shows the error view or records the finished url as currentUrl, and
 * in both cases sets pageLoaded. shouldOverrideUrlLoading sends app-scheme /js links to
 * WebViewHelper.handleBridgeUri and turns other app-scheme links and known site urls into native
 * screens. Any other url is loaded in this same view. All view state is kept in the shared
 * WebViewHelper.
 */
package com.eldatix.yidianr.common.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldatix.common.router.ActivityRouter;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.common.util.StringUtils;
import com.eldatix.yidianr.common.atom.GoodsActivityConfig;
import com.eldatix.yidianr.common.atom.IndexActivityConfig;
import com.eldatix.yidianr.common.atom.LoginActivityConfig;
import com.eldatix.yidianr.common.atom.OrderActivityConfig;
import com.eldatix.yidianr.common.atom.UserInfoActivityConfig;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.common.base.YApplication;
import com.eldatix.yidianr.common.config.AppConfig;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YWebViewClient extends WebViewClient {
    private WebViewHelper webHelper;
    // set when the main url fails to load; onPageFinished then shows the error view
    private boolean loadFailed = false;

    public YWebViewClient(WebViewHelper webHelper) {
        this.webHelper = webHelper;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Null urls and data: pages are ignored, so content loaded as data never changes
        // currentUrl, the views or pageLoaded.
        if (url == null
                || ObjectUtils.isEqual(Uri.parse(url).getScheme(), "data")) {
            return;
        }
        if (!loadFailed) {
            webHelper.currentUrl = url;
            if (webHelper.hideWebView) {
                webHelper.webView.setVisibility(View.GONE);
            } else {
                webHelper.webView.setVisibility(View.VISIBLE);
            }
            if (webHelper.errorView != null) {
                webHelper.errorView.setVisibility(View.GONE);
            }
        } else {
            webHelper.webView.setVisibility(View.GONE);
            if (webHelper.errorView != null) {
                webHelper.errorView.setVisibility(View.VISIBLE);
            }
        }
        // Cleared after every finished page, so the next load starts as a success.
        loadFailed = false;

        // The page's own setTitle script function receives document.title.
        if (webHelper.updateTitle)
            view.loadUrl("javascript:window.yidianr_native.setTitle(document.title);");
        else
            webHelper.setFullScreen(true);

        // Set after failed loads too, so lifecycle notifications begin either way.
        webHelper.pageLoaded = true;
    }

    /**
     * Resets the views for a new load: the error view hides, and the page shows unless hideWebView
     * is set.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        if (webHelper.hideWebView) {
            webHelper.webView.setVisibility(View.GONE);
        } else {
            webHelper.webView.setVisibility(View.VISIBLE);
        }
        if (webHelper.errorView != null) {
            webHelper.errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Only a failure of the helper's start url counts. Failures of other pages or resources leave
     * loadFailed false, so the page stays visible.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (failingUrl != null && failingUrl.equals(webHelper.url)) {
            view.stopLoading();
            loadFailed = true;
        }
    }

    /**
     * Returns true when the link was handled here and the WebView must not load it, and false to
     * let it load. Branches are tried in order and the first match wins; for example, an
     * app-scheme link never reaches the site-url checks.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        Map<String, String> params = StringUtils.parseUrlParams(uri.getEncodedQuery());
        boolean processed = true;
        // For app-scheme links, paths under /js return the bridge result, while every other path
        // opens a native screen and is consumed.
        if (AppConfig.getAppName().equals(uri.getScheme())) {
            if (path != null && path.startsWith("/js")) {
                processed = webHelper.handleBridgeUri(uri);
            } else {
                // The generic VIEW intent is used only when no specific path below matches. /index
                // links also get CLEAR_TOP, so activities above an existing target are cleared.
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                if (path != null) {
                    if (path.startsWith("/index")) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    try {
                        if (path.startsWith("/login")) {
                            String refresh = params.get("refresh");
                            // refresh decides whether the page reloads after login returns; absent
                            // means true. Login uses request code 1 and the profile screen uses 2.
                            webHelper.reloadOnResume =
                                    refresh != null ? Boolean.valueOf(refresh) : true;
                            Intent loginIntent =
                                    LoginActivityConfig.createConfig(YApplication.getInstance().getApplicationContext(), LoginActivityConfig.REQUEST_WEBVIEW).getIntent();
                            webHelper.getActivity().startActivityForResult(loginIntent, 1);
                        } else if (path.startsWith("/personal_info")) {
                            Intent personIntent =
                                    UserInfoActivityConfig.createConfig(YApplication.getInstance().getApplicationContext()).getIntent();
                            webHelper.getActivity().startActivityForResult(personIntent, 2);
                        } else if (path.endsWith("/webview")) {
                            String newURL = AppConfig.getDomain() + params.get("inputUrl");
                            ActivityRouter.start(WebViewActivityConfig.createConfig(YApplication.getInstance().getApplicationContext(),
                                    newURL, ""));
                        } else {
                            webHelper.getActivity().startActivity(intent);
                        }
                    } catch (ActivityNotFoundException e) {
                        // A link with no matching activity is only logged, and it is still
                        // consumed.
                        Log.w("YWebViewClient", "uri:" + uri);
                    }
                }
            }
        } else if (url.endsWith(".apk")) {
            // Links ending in .apk go to an outside VIEW handler instead of loading in the page.
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(uri);
                webHelper.getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w("YWebViewClient", "web browser open error");
            }
        } else if (ObjectUtils.isEqual(url, AppConfig.getDomain() + "/")
                || ObjectUtils.isEqual(url, AppConfig.getDomain())) {
            // The site root, with or without its trailing slash, opens the native home screen.
            ActivityRouter.start(IndexActivityConfig.createHomeConfig(YApplication.getInstance().getApplicationContext()));
        } else if (url.contains("/site/products") || url.contains("/shop/goods")) {
            // Takes the first id segment, written as /id/42, ?id=42 or &id=42, and keeps its
            // digits, so /shop/goods/id/42 gives 42. The pattern has no groups, so the loop
            // appends only group 0, the whole match. Digits beyond int range make parseInt throw.
            String idRegex = "[\\/\\?&]{1}id[\\/=]{1}[0-9]+";
            Pattern p = Pattern.compile(idRegex);
            Matcher m = p.matcher(url);
            String goodsIdStr = "";
            if (m.find()) {
                int groupCount = m.groupCount();
                for (int n = 0; n <= groupCount; n++) {
                    goodsIdStr += m.group(n);
                }
            }
            Pattern nonDigit = Pattern.compile("[^0-9]");
            Matcher nonDigitMatcher = nonDigit.matcher(goodsIdStr);
            goodsIdStr = nonDigitMatcher.replaceAll("").trim();
            if (goodsIdStr.isEmpty()) {
                // no goods id, e.g. a product list: the page loads it as any other link
                view.loadUrl(url);
                return false;
            }
            int goodsId = Integer.parseInt(goodsIdStr);
            ActivityRouter.start(GoodsActivityConfig.createConfig(YApplication.getInstance().getApplicationContext(),
                    goodsId));
        } else if (url.contains("/ucenter/order_view")) {
            // Order ids are extracted the same way, and a url without one loads in the page.
            String idRegex = "[\\/\\?&]{1}id[\\/=]{1}[0-9]+";
            Pattern idPattern = Pattern.compile(idRegex);
            Matcher idMatcher = idPattern.matcher(url);
            String orderIdStr = "";
            if (idMatcher.find()) {
                int groupCount = idMatcher.groupCount();
                for (int n = 0; n <= groupCount; n++) {
                    orderIdStr += idMatcher.group(n);
                }
            }
            Pattern nonDigit = Pattern.compile("[^0-9]");
            Matcher nonDigitMatcher = nonDigit.matcher(orderIdStr);
            orderIdStr = nonDigitMatcher.replaceAll("").trim();
            if (orderIdStr.isEmpty()) {
                view.loadUrl(url);
                return false;
            }
            int orderId = Integer.parseInt(orderIdStr);

            // An optional pop value, such as &pop=2, goes to the order screen; without one,
            // POP_NONE is used. The order source is always FROM_ORDER_CREATE.
            String popRegex = "[\\/\\?&]{1}pop[\\/=]{1}[0-9]+";
            Pattern popPattern = Pattern.compile(popRegex);
            Matcher popMatcher = popPattern.matcher(url);
            String popIdStr = "";
            if (popMatcher.find()) {
                int groupCount = popMatcher.groupCount();
                for (int n = 0; n <= groupCount; n++) {
                    popIdStr += popMatcher.group(n);
                }
            }
            Matcher popNonDigitMatcher = nonDigit.matcher(popIdStr);
            popIdStr = popNonDigitMatcher.replaceAll("").trim();
            int popId = popIdStr.isEmpty() ? OrderActivityConfig.POP_NONE : Integer.parseInt(popIdStr);
            ActivityRouter.start(OrderActivityConfig.createConfig(YApplication.getInstance().getApplicationContext(),
                    orderId, OrderActivityConfig.FROM_ORDER_CREATE, popId));

        } else if (url.contains("/simple/login") && !url.contains("/simple/login_")) {
            // Matches the login page but not pages whose path continues with login_; it is handled
            // like the app-scheme /login link.
            String refresh = params.get("refresh");
            webHelper.reloadOnResume =
                    refresh != null ? Boolean.valueOf(refresh) : true;
            Intent loginIntent =
                    LoginActivityConfig.createConfig(YApplication.getInstance().getApplicationContext(), LoginActivityConfig.REQUEST_WEBVIEW).getIntent();
            webHelper.getActivity().startActivityForResult(loginIntent, 1);
        } else if (url.contains("/site/article_detail") && url.contains("11")) {
            // These fixed matches open the url in a new web screen instead of this one.
            ActivityRouter.start(WebViewActivityConfig.createConfig(YApplication.getInstance().getApplicationContext(),
                    url, ""));
        } else if (url.contains("eqxiu.com") && url.contains("zBZjhijd")) {
            // This match also gives the new screen a fixed title.
            ActivityRouter.start(WebViewActivityConfig.createConfig(YApplication.getInstance().getApplicationContext(), url, "品牌故事"));
        } else {
            // about:blank is consumed without loading. Every other url is loaded in this view, and
            // false is returned.
            if ("about:blank".equals(url))
                processed = true;
            else {
                processed = false;
                view.loadUrl(url);
            }
        }

        return processed;
    }
}
