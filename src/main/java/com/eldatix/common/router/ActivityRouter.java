package com.eldatix.common.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eldatix.common.b.ActivityConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * @file ActivityRouter.java
 * @brief <p>按启动配置打开界面；配置与界面的对应表由启动时登记（@Bind 不保留到运行时）</p>
 */
public class ActivityRouter {

	/**
	 * Filled by AppStartup.start; lookups happen when each config is constructed.
	 */
	private static final Map<Class<? extends ActivityConfig>, Class<? extends Activity>> activities = new HashMap<Class<? extends ActivityConfig>, Class<? extends Activity>>();

	public static void register(Class<? extends ActivityConfig> configClass, Class<? extends Activity> activityClass) {
		// A second registration for the same config replaces the first.
		activities.put(configClass, activityClass);
	}

	public static Class<? extends Activity> getActivityClass(Class<? extends ActivityConfig> configClass) {
		return activities.get(configClass);
	}

	/**
	 * Opens the activity of the config. A context that is not an activity starts it in a new task.
	 */
	public static void start(ActivityConfig config) {
		Intent intent = config.getIntent();
		Context context = config.getContext();
		// A non-activity context needs NEW_TASK to start an activity. The flag stays on the
		// config's own intent.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

}
