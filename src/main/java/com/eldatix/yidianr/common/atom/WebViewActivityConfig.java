/*
 * Builds the config for a web-view screen from a URL and a title. There are four overloads. Every
 * overload writes the URL, the title and WebSettings.LOAD_NO_CACHE under INPUT_CACHE_MODE, so a
 * caller cannot choose another cache mode through these factories. Only the five-argument overload
 * sets the right-hand text and URL. Only the boolean overload sets INPUT_HAS_BACK; with the others
 * that key is absent.
 */
package com.eldatix.yidianr.common.atom;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;

import com.eldatix.common.b.ActivityConfig;

public class WebViewActivityConfig extends ActivityConfig {
    public static final String INPUT_URL = "inputUrl";
    public static final String INPUT_TITLE = "activityTitle";
    public static final String INPUT_CACHE_MODE = "cache_mode";
    public static final String INPUT_HAS_BACK = "hasBack";
    public static final String INPUT_RIGHT_TEXT = "rightText";
    public static final String INPUT_RIGHT_URL = "rightUrl";

    public WebViewActivityConfig(Context context) {
        super(context);
    }

    /**
     * The title is resolved from a string resource at build time through context.getString. An
     * unknown resource id throws Resources.NotFoundException here, not when the screen opens.
     */
    public static WebViewActivityConfig createConfig(Context context, String url, int titleRes) {
        WebViewActivityConfig config = new WebViewActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_URL, url);
        intent.putExtra(INPUT_TITLE, context.getString(titleRes));
        // The int constant is stored as is, and the receiving side is expected to read it back as
        // a cache mode.
        intent.putExtra(INPUT_CACHE_MODE, WebSettings.LOAD_NO_CACHE);
        return config;
    }

    public static WebViewActivityConfig createConfig(Context context, String url, String title) {
        WebViewActivityConfig config = new WebViewActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_URL, url);
        intent.putExtra(INPUT_TITLE, title);
        intent.putExtra(INPUT_CACHE_MODE, WebSettings.LOAD_NO_CACHE);
        return config;
    }

    /**
     * rightText and rightUrl are stored separately. Passing one without the other still writes
     * both keys, with one of them null.
     */
    public static WebViewActivityConfig createConfig(Context context, String url, String title, String rightText, String rightUrl) {
        WebViewActivityConfig config = new WebViewActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_URL, url);
        intent.putExtra(INPUT_TITLE, title);
        intent.putExtra(INPUT_CACHE_MODE, WebSettings.LOAD_NO_CACHE);
        intent.putExtra(INPUT_RIGHT_TEXT, rightText);
        intent.putExtra(INPUT_RIGHT_URL, rightUrl);
        return config;
    }

    public static WebViewActivityConfig createConfig(Context context, String url, String title, boolean hasBack) {
        WebViewActivityConfig config = new WebViewActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_URL, url);
        intent.putExtra(INPUT_TITLE, title);
        // The flag is stored as a boolean extra. Of all the overloads, only this one writes the
        // key.
        intent.putExtra(INPUT_HAS_BACK, hasBack);
        intent.putExtra(INPUT_CACHE_MODE, WebSettings.LOAD_NO_CACHE);
        return config;
    }
}
