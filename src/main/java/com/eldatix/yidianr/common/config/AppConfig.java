package com.eldatix.yidianr.common.config;

import android.app.Application;

import com.eldatix.common.util.DeviceInfo;
import com.eldatix.kv.SettingsStore;

/**
 * @file AppConfig.java
 * @brief <p>应用配置：服务器地址、应用名（自定义链接的scheme）、渠道、版本、各SDK的应用标识</p>
 */
public class AppConfig {

	/**
	 * App key of the IM service.
	 */
	public static final String appId = "yidianr";
	/**
	 * API key of the push service.
	 */
	public static final String appSecret = "yidianr";
	/**
	 * Paths of the statistics upload and of its upload strategy, under the domain.
	 */
	public static final String gifPath = "/v.gif";
	public static final String strategyPath = "/shop/app/stat_strategy";

	/**
	 * Null until init runs, so getDomain returns null before that.
	 */
	private static String domain;
	/**
	 * Empty until loadCookie runs. Later changes in the store show only after it runs again.
	 */
	private static String cookie = "";

	/**
	 * Runs in every process, before the settings store is set, so it reads no setting.
	 */
	public static void init(Application application) {
		// The backend is a setting: the system property yidianr.domain, e.g. http://localhost:8360
		domain = System.getProperty("yidianr.domain", "http://localhost:8360");
	}

	/**
	 * Base URL of the backend, without a trailing "/".
	 */
	public static String getDomain() {
		return domain;
	}

	/**
	 * The scheme of the app's own links, such as yidianr://host/index/cart.
	 */
	public static String getAppName() {
		return "yidianr";
	}

	/**
	 * The statistics app key, also sent when asking for an update.
	 */
	public static String getChannel() {
		return "yidianr";
	}

	/**
	 * The distribution channel.
	 */
	public static String getChannelContent() {
		return "official";
	}

	/**
	 * The session id as last loaded from the stored YDRUSS cookie.
	 */
	public static String getCookie() {
		return cookie;
	}

	public static void loadCookie() {
		// Needs the settings store to be set, so it cannot run from init; a missing value gives an
		// empty cookie.
		cookie = SettingsStore.getString("COOKIE_YDRUSS", "");
	}

	public static String getVersionName() {
		return DeviceInfo.getVersionName();
	}

	public static int getVersionCode() {
		return DeviceInfo.getVersionCode();
	}

}
