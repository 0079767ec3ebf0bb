/*
 * Exercises the web page screen by launching it with a config intent and then acting as its
 * WebView by hand. The tests call the chrome client and the WebViewClient directly for titles,
 * progress, errors, page start and finish and followed links. They read results back from the
 * shadow WebView's last loaded url and the intents the application recorded. Links with the app
 * scheme and a /js/ path form a bridge from page script to native code. The screen answers such a
 * link by loading a javascript: url that calls the named function on window.yidianr_native. open()
 * must run first in each test, because follow() and title() use the fields it sets.
 */
package com.eldatix.yidianr.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatix.kv.SettingsStore;
import com.eldatix.widget.Ids;
import com.eldatix.yidianr.AppTestBase;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.GoodsActivityConfig;
import com.eldatix.yidianr.common.atom.LoginActivityConfig;
import com.eldatix.yidianr.common.atom.OrderActivityConfig;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.common.network.WebRequestInterceptor;
import com.eldatix.yidianr.goods.activity.GoodsActivity;
import com.eldatix.yidianr.index.activity.IndexActivity;
import com.eldatix.yidianr.order.activity.OrderActivity;
import com.eldatix.yidianr.passport.activity.LoginActivity;
import com.eldatix.yidianr.wxapi.WXEntryActivity;
import com.eldatix.yidianr.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class WebViewActivityTest extends AppTestBase {

    /**
     * Set by open() for the current test's screen; calling follow() or title() before open()
     * dereferences these while they are still null.
     */
    private WebViewActivity activity;
    private WebView view;
    private WebViewClient client;

    private void open(WebViewActivityConfig config) throws Exception {
        activity = launch(config.getIntent());
        view = (WebView) activity.findViewById(R.id.webview);
        client = shadowOf(view).getWebViewClient();
    }

    private void open(String path, String title) throws Exception {
        // The url is built from the test server's base, so /shop/page becomes base plus
        // /shop/page. A null title leaves the bar to the page's own title, as the first test
        // shows.
        open(WebViewActivityConfig.createConfig(RuntimeEnvironment.getApplication(), server.getBaseUrl() + path, title));
    }

    /** Hands a link to the client as the WebView does when the page follows it. */
    private boolean follow(String url) {
        // True means the screen handled the link itself, through a bridge call or a started
        // screen. False means the link stays in the page, and the routing test then finds it as
        // the shadow's last loaded url.
        return client.shouldOverrideUrlLoading(view, url);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.title_middle_tv)).getText().toString();
    }

    private static Intent nextStarted() {
        // Pops the oldest unread started intent, so each call consumes one; null means nothing
        // else was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the WeChat stand-in to start the entry activity, then lets it take the answer. */
    private static void answerThrough(Class<?> entry) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Polls with peek so the intent stays queued until it exists, then pops it. The entry
        // activity launched with it must finish at once after passing the answer back to the page.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent answer = nextStarted();
        assertEquals(entry.getName(), answer.getComponent().getClassName());
        assertTrue(launch(answer).isFinishing());
    }

    /**
     * Registers a package named com.tencent.mm with the shadow package manager, so lookups for
     * that package find it. The share and pay tests call this before opening the page.
     */
    private static void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    @Test
    public void pageOpensWithCookiesTitleProgressErrorViewAndHistory() throws Exception {
        // Logging in first gives the session values that the screen must copy into the WebView's
        // cookie store before loading.
        login("13800138000");
        open("/shop/page", null);
        ShadowWebView web = shadowOf(view);
        String url = server.getBaseUrl() + "/shop/page";
        assertEquals(url, web.getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(Uri.parse(url).getHost());
        // The cookie string is the failure message, so a failed check prints everything that was
        // set for the host.
        assertTrue(cookies, cookies.contains("YDRUSS=" + SettingsStore.getString("COOKIE_YDRUSS", "")));
        assertTrue(cookies, cookies.contains("YDRL=1"));
        // The app's marker is appended to the WebView's default agent rather than replacing it,
        // hence endsWith.
        assertTrue(view.getSettings().getUserAgentString().endsWith(WebRequestInterceptor.USER_AGENT));

        // no title given: the page's title fills the bar; the bar follows the progress
        web.getWebChromeClient().onReceivedTitle(view, "Page title");
        assertEquals("Page title", title());
        View progress = activity.findViewById(R.id.webview_pb);
        // At 40 the bar shows; at 100 it hides, so a finished load leaves no bar.
        web.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        web.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // the main page failing (reported twice) shows the error view, which retries on a click
        View error = activity.findViewById(R.id.load_error_rl);
        client.onReceivedError(view, -2, "down", url);
        client.onReceivedError(view, -2, "down", url);
        client.onPageFinished(view, url);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, view.getVisibility());
        // Loading about:blank first makes the retry observable: after the click, the last loaded
        // url is the page again only if the click reloaded it.
        view.loadUrl("about:blank");
        error.performClick();
        assertEquals(url, web.getLastLoadedUrl());
        // A start and finish with no error in between swaps the WebView back in for the error
        // view.
        client.onPageStarted(view, url, null);
        client.onPageFinished(view, url);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, view.getVisibility());

        // back walks the page history before it leaves the screen
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void configTitleStaysAndRightButtonOpensItsPage() throws Exception {
        String rightUrl = server.getBaseUrl() + "/shop/rules";
        open(WebViewActivityConfig.createConfig(RuntimeEnvironment.getApplication(),
                server.getBaseUrl() + "/shop/page", "Given", "Rules", rightUrl));
        // A page title that arrives after a config title must not replace it.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Page title");
        assertEquals("Given", title());
        // The right button opens another web screen and passes the config's right url and right
        // text as that screen's url and title.
        activity.findViewById(R.id.title_right_btn).performClick();
        Intent next = nextStarted();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(rightUrl, next.getStringExtra(WebViewActivityConfig.INPUT_URL));
        assertEquals("Rules", next.getStringExtra(WebViewActivityConfig.INPUT_TITLE));
    }

    @Test
    public void parametersComeFromIntentAndWebLink() throws Exception {
        String url = server.getBaseUrl() + "/shop/page";
        // This config form takes false for hasBack, and its cache mode comes out as LOAD_NO_CACHE.
        open(WebViewActivityConfig.createConfig(RuntimeEnvironment.getApplication(), url, "Title", false));
        assertEquals(url, activity.inputUrl);
        assertEquals("Title", activity.activityTitle);
        assertFalse(activity.hasBack);
        assertEquals(android.webkit.WebSettings.LOAD_NO_CACHE, activity.cacheMode);

        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("yidianr://host/webview?inputUrl=" + url + "&activityTitle=Linked&hasBack=false&cache_mode=1"));
        assertEquals(WebViewActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        // The link intent carries no extras, so the activity must parse every parameter from the
        // data uri.
        WebViewActivity linked = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
        assertEquals(url, linked.inputUrl);
        assertEquals("Linked", linked.activityTitle);
        assertFalse(linked.hasBack);
        assertEquals(1, linked.cacheMode);
        assertEquals(url, shadowOf((WebView) linked.findViewById(R.id.webview)).getLastLoadedUrl());
        // hasBack=false hides the back button on the title bar.
        assertEquals(View.GONE, linked.findViewById(R.id.title_left_ib).getVisibility());
    }

    @Test
    public void bridgeDoesItsMethodsAndLeavesUnknownOnesAlone() throws Exception {
        open("/shop/page", null);
        ShadowWebView web = shadowOf(view);
        // setTitle takes the title, the right button's text and a url-encoded relative url.
        // %2Fshop%2Fmore decodes to /shop/more, which is joined to the server base when the button
        // is clicked.
        assertTrue(follow("yidianr://x/js/setTitle?title=Bridged&text=More&url=%2Fshop%2Fmore"));
        assertEquals("Bridged", title());
        activity.findViewById(R.id.title_right_btn).performClick();
        assertEquals(server.getBaseUrl() + "/shop/more", nextStarted().getStringExtra(WebViewActivityConfig.INPUT_URL));

        assertTrue(follow("yidianr://x/js/toast?content=Hello"));
        // The toast uses the widget library's own layout, so its text is read from Ids.toast_tv.
        assertEquals("Hello", ((TextView) ShadowToast.getLatestToast().getView().findViewById(Ids.toast_tv)).getText().toString());

        // the page takes over the back key
        assertTrue(follow("yidianr://x/js/backButton?control=true"));
        activity.onBackPressed();
        assertEquals("javascript:window.yidianr_native.activityBack()", web.getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        String before = web.getLastLoadedUrl();
        // An unknown method returns false and must leave no trace: no new load, no started screen
        // and no finishing.
        assertFalse(follow("yidianr://x/js/noSuchMethod?a=1"));
        assertEquals(before, web.getLastLoadedUrl());
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());

        // coupon stores its id as an int setting and then closes the screen: id=7 is read back as
        // the int 7.
        assertTrue(follow("yidianr://x/js/coupon?id=7"));
        assertEquals(7, SettingsStore.getInt("COUPON_ID", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksRouteToTheirScreensOrStayInThePage() throws Exception {
        open("/shop/page", "Page");
        String base = server.getBaseUrl();

        // A products link with an id opens the goods screen, with the id parsed from the query as
        // an int.
        assertTrue(follow(base + "/site/products?id=12"));
        Intent goods = nextStarted();
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(12, goods.getIntExtra(GoodsActivityConfig.INPUT_ID, 0));
        // order_view hands both id and pop to the order screen.
        assertTrue(follow(base + "/ucenter/order_view?id=5&pop=1"));
        Intent order = nextStarted();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(5, order.getIntExtra(OrderActivityConfig.INPUT_ID, 0));
        assertEquals(1, order.getIntExtra(OrderActivityConfig.INPUT_POP, 0));

        // The site root goes to the index screen's home tab.
        assertTrue(follow(base + "/"));
        Intent home = nextStarted();
        assertEquals(IndexActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("home", home.getStringExtra("tab"));

        assertTrue(follow("yidianr://x/webview?inputUrl=/shop/inner"));
        assertEquals(base + "/shop/inner", nextStarted().getStringExtra(WebViewActivityConfig.INPUT_URL));
        // An index app link is forwarded as data with only FLAG_ACTIVITY_CLEAR_TOP set, so an
        // index screen already in the task is brought forward instead of being stacked again.
        assertTrue(follow("yidianr://x/index/cart"));
        Intent tab = nextStarted();
        assertEquals(Uri.parse("yidianr://x/index/cart"), tab.getData());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, tab.getFlags());
        // A url ending in .apk is handed out as intent data instead of being loaded in the page.
        assertTrue(follow(base + "/static/app.apk"));
        assertEquals(Uri.parse(base + "/static/app.apk"), nextStarted().getData());

        // Any other link on the site returns false and stays in this WebView, and nothing is
        // started.
        assertFalse(follow(base + "/shop/other"));
        assertEquals(base + "/shop/other", shadowOf(view).getLastLoadedUrl());
        assertNull(nextStarted());
    }

    @Test
    public void goodsAndOrderLinksWithoutIdStayInThePage() throws Exception {
        open("/shop/page", "Page");
        String base = server.getBaseUrl();
        // Without an id parameter (cid does not count), goods and order links are left to the
        // page.
        assertFalse(follow(base + "/site/products?cid=3"));
        assertEquals(base + "/site/products?cid=3", shadowOf(view).getLastLoadedUrl());
        assertFalse(follow(base + "/ucenter/order_view"));
        assertEquals(base + "/ucenter/order_view", shadowOf(view).getLastLoadedUrl());
        assertNull(nextStarted());

        // an order without pop opens without the pay prompt
        assertTrue(follow(base + "/ucenter/order_view?id=5"));
        Intent order = nextStarted();
        assertEquals(5, order.getIntExtra(OrderActivityConfig.INPUT_ID, 0));
        // The extra is read with -1 as its default, so only a pop extra actually set to POP_NONE
        // passes this check.
        assertEquals(OrderActivityConfig.POP_NONE, order.getIntExtra(OrderActivityConfig.INPUT_POP, -1));
    }

    @Test
    public void loginPageLinkReturnsToThePageLoggedIn() throws Exception {
        String url = server.getBaseUrl() + "/shop/page";
        open("/shop/page", "Page");
        // Finishing the page before login lets the test confirm the WebView holds no session
        // cookie for the server's host yet.
        client.onPageFinished(view, url);
        assertFalse(CookieManager.getInstance().getCookie("127.0.0.1").contains("YDRUSS"));
        // A login page link is not loaded; it starts the login screen for result with request code
        // 1 and tells the login screen which request it serves.
        assertTrue(follow(server.getBaseUrl() + "/simple/login?refresh=true"));
        ShadowActivity.IntentForResult forLogin = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, forLogin.requestCode);
        assertEquals(LoginActivityConfig.REQUEST_WEBVIEW, forLogin.intent.getIntExtra(LoginActivityConfig.INPUT_REQUEST_CODE, 0));

        LoginActivity login = launch(forLogin.intent);
        ((EditText) login.findViewById(R.id.login_phone_et)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(login::isFinishing);
        // Robolectric does not pass results between activities, so the test hands the login result
        // over itself. The screen then reloads the page it showed, now with the session cookie.
        shadowOf(activity).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie("127.0.0.1")
                .contains("YDRUSS=" + SettingsStore.getString("COOKIE_YDRUSS", "")));
    }

    @Test
    public void shareIsAnsweredThroughTheEntryActivity() throws Exception {
        installWechat();
        open("/shop/page", "Page");
        // The share info is JSON, url-encoded into the share parameter; share_callback names the
        // page function that receives the answer.
        String info = "{\"title\":\"T\",\"description\":\"D\",\"url\":\"" + server.getBaseUrl() + "/shop/page\","
                + "\"thumb\":\"" + server.getBaseUrl() + "/static/none.png\"}";
        assertTrue(follow("yidianr://x/js/share?share_callback=shared&share=" + Uri.encode(info)));
        // The share dialog's chat target sends the share, and its answer returns through the entry
        // activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_mm).performClick();
        answerThrough(WXEntryActivity.class);
        assertEquals("javascript:window.yidianr_native.shared('')", shadowOf(view).getLastLoadedUrl());

        // the older JSON share, as text
        assertTrue(follow("yidianr://x/js/share?old=true&share_callback=sharedText&share=" + Uri.encode("{\"text\":\"hi\",\"scene\":0}")));
        answerThrough(WXEntryActivity.class);
        assertEquals("javascript:window.yidianr_native.sharedText('')", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void payFromAPageAnswersUnpaid() throws Exception {
        installWechat();
        open("/shop/page", "Page");
        // The pay fields are JSON, url-encoded into pay; pay_callback names the function that
        // receives the result text.
        String pay = "{\"mch_id\":\"m\",\"prepay_id\":\"p\",\"nonce\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}";
        assertTrue(follow("yidianr://x/js/weChatPay?pay_callback=wxPaid&pay=" + Uri.encode(pay)));
        answerThrough(WXPayEntryActivity.class);
        // An unpaid answer reaches the page as the app's pay_cancel string.
        assertEquals("javascript:window.yidianr_native.wxPaid('" + activity.getString(R.string.pay_cancel) + "')",
                shadowOf(view).getLastLoadedUrl());

        // This pay link takes the order as field$value pairs joined by |. Its result arrives
        // later, so the test waits for a load that names the callback.
        assertTrue(follow("yidianr://x/js/aliPay?pay_callback=aliPaid&pay=" + Uri.encode("out_trade_no$9|total_fee$1")));
        idleUntil(() -> shadowOf(view).getLastLoadedUrl().contains("aliPaid"));
        // This path answers with a fixed text rather than R.string.pay_cancel.
        assertEquals("javascript:window.yidianr_native.aliPaid('用户取消支付')", shadowOf(view).getLastLoadedUrl());
    }
}
