/*
 * Configures and drives one activity's WebView and implements the page-to-app bridge. The screen
 * first sets the public fields (url, webView, optional views, clients and flags) and then calls
 * init, which needs url and webView and creates the cookie sync manager that onResume, onPause and
 * onStop use, so init must run before those. Pages send commands as app-scheme links under /js,
 * which YWebViewClient passes to handleBridgeUri; the app answers by running functions on
 * window.yidianr_native through callNative and callNativeWithArg. Session cookies from the
 * settings store are injected for the start url's host whenever the screen returns or init runs.
 */
package com.eldatix.yidianr.common.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.eldatix.kv.SettingsStore;
import com.eldatix.common.util.DeviceInfo;
import com.eldatix.common.util.StringUtils;
import com.eldatix.widget.share.ShareDialog;
import com.eldatix.widget.share.ShareInfo;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.base.BaseActivity;
import com.eldatix.yidianr.common.base.TitleActivity;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.network.WebRequestInterceptor;
import com.eldatix.yidianr.common.sdk.AlipayHelper;
import com.eldatix.yidianr.common.sdk.WechatHelper;
import com.eldatix.yidianr.common.user.UserSessionManager;

import java.util.Map;

import org.json.JSONObject;

public class WebViewHelper {
    /**
     * Start address. It must be set before init, is the only failing url that makes YWebViewClient
     * show the error view, and supplies the cookie host in syncCookies.
     */
    public String url;
    /**
     * Last page that finished loading without error; reload and the retry button load it. init
     * sets it to url so both work before any page finishes.
     */
    public String currentUrl;
    public WebView webView;
    public ProgressBar progressBar;
    public View errorView;
    /**
     * When true, the page stays GONE after starting and finishing a load; showWebContent clears it
     * at progress 100.
     */
    public boolean hideWebView = false;
    /**
     * When true, every finished page passes document.title to the page's setTitle script function;
     * when false, finished pages hide the title bar instead.
     */
    public boolean updateTitle = true;
    /**
     * Set by YWebViewClient once any page finishes, even a failed one; lifecycle notifications to
     * the page are sent only after that.
     */
    public boolean pageLoaded = false;
    public WebViewClient viewClient;
    public WebChromeClient chromeClient;
    /**
     * When false, init turns swipe-back off; onActivityResult sets it back to true before
     * reloading.
     */
    public boolean needReload = true;
    /**
     * Chooses in onActivityResult between reloading the page and notifying it. The login links set
     * it from their refresh parameter, defaulting to true.
     */
    public boolean reloadOnResume = true;
    public boolean backButtonEnabled = false;
    /**
     * Applied to the WebSettings in init, so changing it afterwards has no effect on the current
     * view.
     */
    public int cacheMode = WebSettings.LOAD_DEFAULT;
    BaseActivity activity;
    private CookieSyncManager cookieSyncManager;
    private UserSessionManager sessionManager;

    public WebViewHelper(BaseActivity activity) {
        this.activity = activity;
        sessionManager = UserSessionManager.getInstance();
    }

    public BaseActivity getActivity() {
        return activity;
    }

    /**
     * Runs a zero-argument function on window.yidianr_native by loading a javascript: url; for
     * example "activityOnRestart" becomes javascript:window.yidianr_native.activityOnRestart().
     * The method name must be non-null and webView must be set.
     */
    public void callNative(String method) {
        method = method.trim();
        String url = "javascript:window.yidianr_native." + method + "()";
        loadUrl(url);
    }

    public void callNativeWithArg(String method, String arg) {
        method = method.trim();
        // the text goes into a quoted script string, so its quotes and line breaks are escaped
        arg = arg.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
        // For example, method "done" with arg it's loads
        // javascript:window.yidianr_native.done('it\'s'). Both method and arg must be non-null.
        String url = "javascript:window.yidianr_native." + method + "('" + arg + "')";
        loadUrl(url);
    }

    public void setUpdateTitle(boolean isUpdate) {
        this.updateTitle = isUpdate;
    }

    /**
     * Executes one command sent by the page and returns whether the link was consumed. The path
     * must split into exactly two segments after its leading slash, and the second names the
     * command: /js/toast?content=Hi gives [js, toast] and shows "Hi". Parameters come from the
     * encoded query. Names that no case handles are passed to the activity's handleUrl.
     */
    public boolean handleBridgeUri(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return false;
        }
        boolean processed = false;
        String path = uri.getPath().substring(1);
        String[] segments = path.split("/");
        if (segments.length != 2) {
            return false;
        }
        String method = segments[1];
        Map<String, String> params = StringUtils.parseUrlParams(uri.getEncodedQuery());
        // Every matched case sets processed to true, so a matched command never reaches the
        // activity handler.
        switch (method) {
            case "exit":
                processed = true;
                activity.finish();
                break;
            case "swipeBack":
                // The cast requires a TitleActivity. A missing enable value, or any value other
                // than "true", disables the gesture.
                String enable = params.get("enable");
                ((TitleActivity) activity).setGestureEnabled(Boolean.parseBoolean(enable));
                processed = true;
                break;
            case "backButton":
                String control = params.get("control");
                // An absent or empty control keeps the current value. "true" in any letter case
                // sets it, and any other text clears it.
                backButtonEnabled = TextUtils.isEmpty(control) ? backButtonEnabled : Boolean.valueOf(control);
                processed = true;
                break;
            // Accepted and consumed without any action, like update below.
            case "log":
                processed = true;
                break;
            case "toast":
                String content = params.get("content");
                getActivity().showMessage(content);
                processed = true;
                break;
            case "share":
                // The old flag chooses the path. With old=true the share JSON goes straight to
                // WechatHelper; otherwise its title, description, url and thumb fields build a
                // ShareInfo for a share dialog. On a parse or lookup error, the generic
                // unknown-error text is sent to share_callback.
                String shareCallback = params.get("share_callback");
                boolean oldShare = false;
                String old = params.get("old");
                if (!TextUtils.isEmpty(old)) oldShare = Boolean.valueOf(old);
                if (oldShare) {
                    try {
                        JSONObject info = new JSONObject(params.get("share"));
                        WechatHelper wechatHelper = new WechatHelper(activity);
                        wechatHelper.shareFromJson(info, new SharePayCallback(this, shareCallback));
                    } catch (Exception e) {
                        callNativeWithArg(shareCallback, activity.getResources()
                                .getString(R.string.common_unknown_error));
                    }
                } else {
                    try {
                        JSONObject info = new JSONObject(params.get("share"));
                        ShareInfo shareInfo = new ShareInfo(info.getString("title"), info
                                .getString("description"), info.getString("url"),
                                info.getString("thumb"));
                        ShareDialog shareDialog = new ShareDialog(activity, true,
                                new ShareDialogCallback(this, shareInfo, shareCallback));
                        shareDialog.show();
                    } catch (Exception e) {
                        // Only the dialog path checks for a callback name before reporting the
                        // error.
                        if (!TextUtils.isEmpty(shareCallback)) {
                            callNativeWithArg(shareCallback, activity.getResources()
                                    .getString(R.string.common_unknown_error));
                        }
                    }
                }
                processed = true;
                break;
            case "update":
                processed = true;
                break;
            case "aliPay":
                String callbackAli = params.get("pay_callback");
                // The pay parameter encodes the order string with | for & and $ for =; for
                // example, a$1|b$2 becomes a=1&b=2 before it is handed to Alipay.
                String data = params.get("pay").replaceAll("[|]", "&").replaceAll("[$]", "=");
                AlipayHelper aliHelper = new AlipayHelper(activity);
                aliHelper.pay(data, new AliPayCallback(this, callbackAli));
                processed = true;
                break;
            case "weChatPay":
                String callback = params.get("pay_callback");
                try {
                    // A malformed pay JSON, or an exception while starting payment, sends the
                    // unknown-error text to pay_callback instead.
                    JSONObject pay = new JSONObject(params.get("pay"));
                    WechatHelper wechatHelper = new WechatHelper(activity);
                    wechatHelper.payWithJson(pay, new WeChatPayCallback(this, callback));
                } catch (Exception e) {
                    callNativeWithArg(callback, activity.getResources()
                            .getString(R.string.common_unknown_error));
                }
                processed = true;
                break;
            case "setTitle":
                String title = params.get("title");
                String rightText = params.get("text");
                String rightUrl = params.get("url");
                // The url parameter is decoded and joined to the app domain; for example, %2Fhelp
                // becomes the domain followed by /help.
                rightUrl = AppConfig.getDomain() + Uri.decode(rightUrl);
                try {
                    if (!TextUtils.isEmpty(title)) {
                        ((TitleActivity) activity).setMiddleTitle(title);
                    }
                    if (!TextUtils.isEmpty(rightText) && !TextUtils.isEmpty(rightUrl)) {
                        ((TitleActivity) activity).setRightTextDefault(rightText);
                        ((TitleActivity) activity).getRightButton()
                                .setOnClickListener(new SetTitleClickListener(this, rightUrl,
                                        rightText));
                    }
                } catch (Exception e) {
                    // ignored: the activity may not be a TitleActivity
                }
                processed = true;
                break;
            case "coupon":
                // Stores the coupon id under COUPON_ID and closes the screen. A missing or
                // non-numeric id throws NumberFormatException out of this method before either
                // step.
                int id = Integer.valueOf(params.get("id"));
                SettingsStore.putInt("COUPON_ID", id);
                processed = true;
                activity.finish();
                break;
            case "fullScreen":
                String full = params.get("enable");
                // Only the exact string "true" turns full screen on; anything else, including
                // absence, shows the title bar.
                boolean fullScreen = full != null && "true".equals(full);
                setFullScreen(fullScreen);
                processed = true;
                break;
            case "copy":
                String copy = params.get("content");
                copyToClipboard(copy);
                processed = true;
                break;
        }
        // Command names that no case matches are offered to the activity, which must implement
        // WebPageHandler.
        if (!processed) {
            processed = getWebActivity().handleUrl(method, params);
        }
        return processed;
    }

    /**
     * Throws ClassCastException if the activity does not implement WebPageHandler.
     */
    public WebPageHandler getWebActivity() {
        return (WebPageHandler) activity;
    }

    /**
     * Puts plain text on the system clipboard and confirms it with a short message.
     */
    public void copyToClipboard(String text) {
        ClipboardManager clip = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(text);
        activity.showMessageRes(R.string.common_copy_success);
    }

    /**
     * Full screen hides the title bar and false shows it again; activities other than
     * TitleActivity are left unchanged.
     */
    public void setFullScreen(boolean fullScreen) {
        if (activity instanceof TitleActivity) {
            ((TitleActivity) activity).setTitleBarVisible(!fullScreen);
        }
    }

    /**
     * Restarts cookie syncing and reinjects the stored cookies, which may have changed while the
     * screen was away. It needs init to have run first, because cookieSyncManager is created
     * there. The WebView resume call runs only on API 11 and later.
     */
    public void onResume() {
        cookieSyncManager.startSync();
        syncCookies();
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Notifies the page through activityOnRestart, skipped until a page has finished loading.
     */
    public void onRestart() {
        if (pageLoaded) {
            callNative("activityOnRestart");
        }
    }

    /**
     * Sends the same activityOnRestart notification as onRestart, under the same pageLoaded
     * condition.
     */
    public void onStart() {
        if (pageLoaded) {
            callNative("activityOnRestart");
        }
    }

    /**
     * Stops cookie syncing and, on API 11 and later, pauses the WebView; init must have run first.
     */
    public void onPause() {
        cookieSyncManager.stopSync();
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    public void onStop() {
        // writes the page's cookies out while the screen is hidden
        cookieSyncManager.sync();
    }

    /**
     * Removes the yidianr_native interface and destroys the WebView, both only on API 11 and
     * later. The view must not be used afterwards.
     */
    public void onDestroy() {
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("yidianr_native");
            webView.destroy();
        }
    }

    /**
     * Does nothing before the first page finishes. Otherwise it reinjects cookies and then either
     * reloads currentUrl or, when reloadOnResume is false, lets the page react through
     * activityOnActivityResult.
     */
    public void onActivityResult() {
        if (pageLoaded) {
            syncCookies();
            if (reloadOnResume) {
                needReload = true;
                reload();
            } else
                callNative("activityOnActivityResult");
        }
    }

    /** Ends the hiding of a page kept hidden while it loaded, once it is loaded; which page shows stays with the screen. */
    public void showWebContent(int progress) {
        if (progress == 100) {
            hideWebView = false;
        }
    }

    /**
     * Reloads currentUrl only once a page has finished loading.
     */
    public void reloadIfLoaded() {
        if (pageLoaded)
            reload();
    }

    /**
     * Applies all settings from the public fields, so url and webView, plus any errorView,
     * cacheMode and clients, must be set before the call; a missing url or webView throws. init
     * itself loads no page.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        // disable swipe-back if the activity was opened with FLAG_ACTIVITY_CLEAR_TOP
        if (activity instanceof TitleActivity) {
            // The flags must equal FLAG_ACTIVITY_CLEAR_TOP exactly to disable the gesture this
            // way; swipe-back is also off whenever needReload is false.
            int flag = activity.getIntent().getFlags();
            ((TitleActivity) activity).setGestureEnabled(flag == Intent.FLAG_ACTIVITY_CLEAR_TOP || !needReload ? false : true);
        }

        if (url == null)
            throw new RuntimeException("set url first");
        currentUrl = url;
        if (webView == null) {
            throw new RuntimeException("set webView first");
        }
        if (errorView != null) {
            errorView.setOnClickListener(new RetryClickListener(this));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content follows whether the build is debuggable; the call
            // exists from API 19.
            webView.setWebContentsDebuggingEnabled(DeviceInfo.isDebuggable());
        }

        // onResume, onPause and onStop use this manager without a null check.
        cookieSyncManager = CookieSyncManager.createInstance(activity);
        cookieSyncManager.startSync();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        // Script is needed for the javascript: urls sent by callNative; DOM storage, database and
        // app cache are enabled alongside it.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // Appends the app's marker to the default user agent, so page requests carry both.
        webSettings.setUserAgentString(webSettings.getUserAgentString()
                + WebRequestInterceptor.USER_AGENT);
        webSettings.setCacheMode(cacheMode);

        if (viewClient != null) {
            webView.setWebViewClient(viewClient);
        }

        if (chromeClient != null)
            webView.setWebChromeClient(chromeClient);

        webView.requestFocusFromTouch();
        // Cookies are in place before any page load the caller starts after init.
        syncCookies();
    }

    /**
     * Replaces the WebView cookies with the stored ones for url's host. YDRUSS and YDRL are set
     * when non-empty, and version_name and version_code are always set. It uses url rather than
     * currentUrl, so the host stays the start page's after navigation. A null or empty url leaves
     * all cookies alone, but a url without a host clears them and sets none.
     */
    public void syncCookies() {
        if (url == null || TextUtils.isEmpty(url)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // Every existing cookie is dropped, including any set by pages, before the stored ones are
        // added.
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);
        String domain = Uri.parse(url).getHost();
        String sessionCookie = SettingsStore.getString("COOKIE_YDRUSS", "");
        String loginCookie = SettingsStore.getString("COOKIE_YDRL", "");
        if (!TextUtils.isEmpty(domain)) {
            if (!TextUtils.isEmpty(sessionCookie)) {
                cookieManager.setCookie(domain, "YDRUSS=" + sessionCookie);
            }
            if (!TextUtils.isEmpty(loginCookie)) {
                cookieManager.setCookie(domain, "YDRL=" + loginCookie);
            }
            cookieManager.setCookie(domain, "version_name=" + AppConfig.getVersionName());
            cookieManager.setCookie(domain, "version_code=" + AppConfig.getVersionCode());
        }
    }

    /**
     * Loads currentUrl, the last page finished without error, rather than the start url.
     */
    public void reload() {
        webView.loadUrl(currentUrl);
    }
}
