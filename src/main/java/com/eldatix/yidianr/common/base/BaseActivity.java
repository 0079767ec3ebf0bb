/*
 * Turns each launching intent into a parameter map and registers the page with the shared
 * PageStack. It keeps the referrer URL that PageStack returns and hands it to
 * WebRequestInterceptor. An intent whose data URI uses the app-name scheme is parsed as a web
 * link, from its path segments and query pairs; any other intent goes through
 * ParameterInjectorHelper.injectFromIntent. The referrer survives recreation. Pause and resume
 * also drive the toast helper, the paused flag and both statistics services.
 */
package com.eldatix.yidianr.common.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.eldatix.injector.api.ParameterInjectorHelper;
import com.eldatix.stat.Stats;
import com.eldatix.widget.ToastHelper;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.history.PageStack;
import com.eldatix.yidianr.common.network.WebRequestInterceptor;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseActivity extends FragmentActivity {

	/**
	 * Static, so every activity shares one stack. handleIntent re-reads the singleton before each
	 * push, and onDestroy pops the page.
	 */
	protected static PageStack routeHandler = PageStack.getInstance();

	protected Map<Integer, String> pathSegments;
	protected int pathSize = 0;
	protected boolean fromWebLink = false;
	protected String referUrl = null;
	private WeakReference<Context> contextRef = new WeakReference<Context>(this);
	public ToastHelper lifecycleHelper;

	private Map<String, String> parseParams(final Intent intent) {
		Map<String, String> baseParams;
		Uri uri = intent.getData();
		// Only a URI whose scheme equals AppConfig.getAppName() counts as a web link. A null URI
		// or any other scheme takes the intent-extras path.
		fromWebLink = uri != null && AppConfig.getAppName().equals(uri.getScheme());
		if (fromWebLink) {
			parsePathSegments(uri);
			String query = uri.getQuery();
			Map<String, String> params = new HashMap<String, String>();
			if (!TextUtils.isEmpty(query)) {
				String[] splits = query.split("&");
				for (String element : splits) {
					// Example query "a=1&b=&c&d=x=y": only a=1 is kept. String.split drops the
					// trailing empty value of "b=", "c" has no '=', and "d=x=y" yields three
					// parts.
					String[] pair = element.split("=");
					if (pair.length == 2 && !TextUtils.isEmpty(pair[1])) {
						params.put(pair[0], pair[1]);
					}
				}
			}
			baseParams = ParameterInjectorHelper.injectFromWeb(this, params);
		} else {
			baseParams = ParameterInjectorHelper.injectFromIntent(this, intent);
		}
		return baseParams;
	}

	private void handleIntent(final Intent intent) {
		Map<String, String> params = parseParams(intent);

		routeHandler = PageStack.getInstance();
		if (routeHandler != null) {
			// push returns this page's referrer URL, which onCreate and onResume pass to
			// WebRequestInterceptor.
			referUrl = routeHandler.push(this, params);
		}
	}

	public void parsePathSegments(Uri uri) {
		pathSegments = new HashMap<Integer, String>();
		List<String> segments = uri.getPathSegments();
		if (segments != null && !segments.isEmpty()) {
			for (int i = 0; i < segments.size(); i++) {
				String segment = segments.get(i);
				pathSegments.put(i, segment);
			}
			pathSize = segments.size();
		}
	}
	
	public void showMessage(String message) {
		lifecycleHelper.showText(BaseActivity.this, message);
	}
	
	public int getPathSize() {
		return pathSize;
	}

	public String getPathSegment(int index) {
		// Without a web link pathSize stays 0, so any non-negative index returns null without
		// reading the map, which is null then.
		return index >= getPathSize() ? null : pathSegments.get(index);
	}

	protected void clearRoute() {
		if (routeHandler != null) {
			routeHandler.clear();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before handleIntent so showMessage works once the subclass onCreate runs.
		// onNewIntent creates a fresh helper as well.
		lifecycleHelper = ToastHelper.create();
		handleIntent(getIntent());
		WebRequestInterceptor.setReferer(referUrl);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (routeHandler != null) {
			routeHandler.pop(this);
		}
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		lifecycleHelper = ToastHelper.create();
		handleIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		lifecycleHelper.close();
		BaseApplication.paused = true;
		StatService.onPause(this);
		Stats.unregisterView(this.getClass());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		referUrl = savedInstanceState.getString("state_refer");
	}

	@Override
	protected void onResume() {
		super.onResume();
		lifecycleHelper.enable();
		// Re-sent on every resume, so requests carry this page's referrer again after returning
		// from another page.
		WebRequestInterceptor.setReferer(referUrl);
		BaseApplication.paused = false;
		StatService.onResume(this);
		Stats.trackView(this.getClass());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under "state_refer" and read back in onRestoreInstanceState, so a recreated
		// activity keeps its referrer.
		outState.putString("state_refer", referUrl);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void showMessageRes(int resId) {
		lifecycleHelper.showResource(this, resId);
	}

}
