package com.eldatix.common.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eldatix.common.router.ActivityRouter;

/**
 * @file ActivityConfig.java
 * @brief <p>界面启动配置基类：保存上下文，并生成已指向所绑定界面的Intent</p>
 */
public class ActivityConfig {

	/**
	 * Set once here; getContext returns this same object.
	 */
	private final Context context;
	private final Intent intent = new Intent();

	public ActivityConfig(Context context) {
		this.context = context;
		// The intent names its activity at once, since callers also pass getIntent() straight to
		// startActivity.
		Class<? extends Activity> activityClass = ActivityRouter.getActivityClass(getClass());
		// Looked up by the runtime subclass. A config class never passed to
		// ActivityRouter.register gets an intent with no component.
		if (activityClass != null) {
			intent.setClass(context, activityClass);
		}
	}

	public Context getContext() {
		return context;
	}

	public Intent getIntent() {
		return intent;
	}

}
