/*
 * Adds swipe-back to an activity. init builds a SwipeBackLayout tied to the activity, then
 * attachToPage, called after the content view is set, moves the decor view's first child into that
 * layout and puts the layout in its place. init must run first, or layout is still null.
 */
package com.eldatix.widget.swipe;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * @file SwipeHelper.java
 * @brief <p>为界面加上侧滑返回：init 创建布局，attachToPage 在内容设置后把页面放进布局</p>
 */
public class SwipeHelper {

	private final Activity activity;
	private SwipeBackLayout layout;

	public SwipeHelper(Activity activity) {
		this.activity = activity;
	}

	public void init() {
		layout = new SwipeBackLayout(activity);
		// An activity that listens gets the scroll and finish callbacks.
		layout.attach(activity, activity instanceof SwipeListener ? (SwipeListener) activity : null);
	}

	public void attachToPage() {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View page = decor.getChildAt(0);
		// The page has to leave the decor before it joins the layout, because an Android view can
		// have only one parent.
		decor.removeView(page);
		layout.addView(page);
		decor.addView(layout);
	}

	public SwipeBackLayout getLayout() {
		return layout;
	}
}
