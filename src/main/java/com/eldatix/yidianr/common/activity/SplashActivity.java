/*
 * Starts the home tab of the index screen through ActivityRouter and finishes at once, so the
 * splash screen does not stay on the back stack.
 */
package com.eldatix.yidianr.common.activity;

import android.os.Bundle;

import com.eldatix.common.router.ActivityRouter;
import com.eldatix.yidianr.common.atom.IndexActivityConfig;
import com.eldatix.yidianr.common.base.BaseActivity;

/**
 * @file SplashActivity.java
 * @brief <p>启动界面：打开首页后关闭</p>
 */
public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRouter.start(IndexActivityConfig.createHomeConfig(this));
		finish();
	}

}
