/*
 * Keeps the running Application in a static field set in onCreate, so code without a context can
 * reach it; both getters return null before onCreate has run.
 */
package com.eldatix.common.base;

import android.app.Application;
import android.content.Context;

/**
 * @file CommonBaseApplication.java
 * @brief <p>库层应用基类，为工具类提供应用上下文</p>
 */
public class CommonBaseApplication extends Application {

	private static CommonBaseApplication instance = null;

	public static CommonBaseApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

}
