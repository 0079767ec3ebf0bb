/*
 * Application base that exposes the running instance statically and records the current process
 * name for subclasses, then starts AppStartup. getInstance returns null until onCreate has run.
 */
package com.eldatix.yidianr.common.base;

import com.eldatix.common.base.CommonBaseApplication;
import com.eldatix.common.startup.AppStartup;
import com.eldatix.common.util.DeviceInfo;

/**
 * @file BaseApplication.java
 * @brief <p>应用基类</p>
 */
public class BaseApplication extends CommonBaseApplication {

	private static BaseApplication instance = null;
	public boolean mainProcess = true;
	public String processName = null;
	public static boolean paused;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		processName = DeviceInfo.getCurrentProcessName(this);
		AppStartup.start();
	}

}
