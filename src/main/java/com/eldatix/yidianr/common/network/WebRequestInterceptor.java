/*
 * Plugs the app into the shared request library as one process-wide interceptor; init sets the
 * user agent and adds a single instance. Before each request it attaches the stored YDRUSS and
 * YDRL cookies and an optional per-thread Referer, and refreshes the log uploader's session id. On
 * each response it saves those two cookies from Set-Cookie. intercept turns failures, missing
 * values and model errors into RequestException. BaseRequest and StringRequest results skip the
 * model error check.
 */
package com.eldatix.yidianr.common.network;

import android.app.Application;
import android.text.TextUtils;

import com.eldatix.common.base.CommonBaseApplication;
import com.eldatix.common.util.DeviceInfo;
import com.eldatix.log.upload.LogScheduler;
import com.eldatix.request.BaseRequest;
import com.eldatix.request.HttpHeaders;
import com.eldatix.request.HttpRequest;
import com.eldatix.request.HttpResult;
import com.eldatix.request.RequestConfig;
import com.eldatix.request.RequestException;
import com.eldatix.request.NetworkManager;
import com.eldatix.request.RequestInterceptor;
import com.eldatix.request.RequestInterceptors;
import com.eldatix.request.RequestParams;
import com.eldatix.request.StringRequest;
import com.eldatix.kv.SettingsStore;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.BaseModel;

import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class WebRequestInterceptor implements RequestInterceptor {

    /**
     * Per thread, so setReferer affects only requests whose headers are built on that same thread.
     * Nothing in this class clears it.
     */
    public static final ThreadLocal<String> refererHolder = new ThreadLocal<String>();
    public static final String USER_AGENT = " Brightfield/"
            + AppConfig.getVersionName() + " VersionCode/" + AppConfig.getVersionCode();

    /**
     * Static, so the interceptor is added at most once per process however often init runs.
     */
    private static boolean added = false;

    public static void init(Application app) {
        NetworkManager.init(app, USER_AGENT);
        // The interceptor list is process wide: an application created again in the same process
        // (as under Robolectric) must not add a second one, which would turn every error into the
        // network error.
        if (!added) {
            added = true;
            RequestInterceptors.addInterceptor(new WebRequestInterceptor());
        }
    }

    public static void setReferer(String referer) {
        refererHolder.set(referer);
    }

    @Override
    public void onRequest(RequestConfig config) {
        config.setUrl("data");
    }

    @Override
    public <T> HttpResult<T> intercept(HttpResult<T> result, HttpRequest<T> request) {
        HttpResult<T> checked = null;
        // A missing value or failed result becomes the network error text, which callers tell
        // from success ("").
        if (result != null && result.value != null && result.isSuccess()) {
            try {
                // Raw request types pass their value through. Every other value must be a
                // BaseModel; a failed cast lands in the catch and becomes the network error.
                if (request instanceof BaseRequest || request instanceof StringRequest) {
                    checked = HttpResult.ofValue(result.value);
                } else {
                    BaseModel model = (BaseModel) result.value;
                    String error = model.getError();
                    model.getErrorMessage();
                    if (error == null) {
                        error = "";
                    }
                    // An empty error means success. Any other text keeps the value but attaches a
                    // RequestException carrying that text, so callers get both.
                    if (error.equals("")) {
                        checked = HttpResult.ofValue(result.value);
                    } else {
                        if (error.equals("需要登录")) {
                        }
                        checked = HttpResult.ofValueAndError(result.value, new RequestException(error));
                    }
                }
            } catch (Exception e) {
                checked = HttpResult.ofError(new RequestException(networkError()));
            }
        } else {
            checked = HttpResult.ofError(new RequestException(networkError()));
        }
        return checked;
    }

    /**
     * Needs the common application context to be set, since the text comes from its string
     * resources.
     */
    private static String networkError() {
        return CommonBaseApplication.getAppContext().getString(R.string.common_net_error);
    }

    /**
     * Always false here, so isEnabled always reports true.
     */
    public boolean isLoginRequired() {
        return false;
    }

    /**
     * The request queue drains only while every interceptor is enabled, that is while none of
     * them requires a login first.
     */
    @Override
    public boolean isEnabled() {
        return !isLoginRequired();
    }

    @Override
    public void onRequestHeaders(HttpHeaders headers, HttpRequest request) {
        String webViewCookie = SettingsStore.getString(
                "WEBVIEW_COOKIE", "");
        String ydruss = SettingsStore
                .getString("COOKIE_YDRUSS", "");
        String ydrl = SettingsStore.getString("COOKIE_YDRL", "");

        // Fallback: with no saved YDRUSS, it is taken from the saved WebView cookie string, split
        // into key-value pairs on ";". It is then saved so later requests skip this parsing.
        if (TextUtils.isEmpty(ydruss) && !TextUtils.isEmpty(webViewCookie)) {
            Map<String, String> cookies = DeviceInfo.parseKeyValues(
                    webViewCookie, ";");
            if (cookies.containsKey("YDRUSS")) {
                ydruss = cookies.get("YDRUSS");
                SettingsStore.putString("COOKIE_YDRUSS", ydruss);
            }
        }
        // Empty values are never sent as cookies.
        if (!TextUtils.isEmpty(ydruss)) {
            headers.putCookie("YDRUSS", ydruss);
        }

        if (!TextUtils.isEmpty(ydrl)) {
            headers.putCookie("YDRL", ydrl);
        }

        // Runs on every request, reloading the cookie and handing it to the log uploader, which
        // sends it as the statistics' "sid".
        AppConfig.loadCookie();
        LogScheduler.getInstance().setSessionId(AppConfig.getCookie());

        String referer = refererHolder.get();
        if (referer != null) {
            // Used only if encoding throws. UTF-8 is always supported, so in practice the encoded
            // referer is sent; "/a?b=1" becomes "%2Fa%3Fb%3D1".
            String refererUrl = "/error";
            try {
                refererUrl = URLEncoder.encode(referer, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            headers.putHeader("Referer", refererUrl);
        }
    }

    @Override
    public void onResponseHeaders(Map<String, String> headers) {

        // One header value per key is read, with several cookies joined by "$", which the regex
        // below escapes.
        final String key = "Set-Cookie";
        final String ydruss = "YDRUSS";
        final String ydrl = "YDRL";

        final String cookie = headers.get(key);
        if (TextUtils.isEmpty(cookie))
            return;

        final String[] cookies = cookie.split("\\$");
        // A value made only of "$" characters splits into an empty array, so this return can
        // happen.
        if (cookies.length <= 0)
            return;

        for (String cookieString : cookies) {

            // HttpCookie.parse throws IllegalArgumentException on text it cannot parse, and this
            // method does not catch it.
            List<HttpCookie> list = HttpCookie.parse(cookieString);
            for (HttpCookie c : list) {
                String name = c.getName();
                String value = c.getValue();

                // Names are compared exactly and case-sensitively. The stored YDRL value is what
                // the user session reads to decide whether the user is logged in.
                if (name.equals(ydruss)) {
                    SettingsStore.putString("COOKIE_YDRUSS", value);
                }

                if (name.equals(ydrl)) {
                    SettingsStore.putString("COOKIE_YDRL", value);
                }
            }
        }
    }

    @Override
    public void onParams(RequestParams params, HttpRequest request) {
        // ignore
    }

}
