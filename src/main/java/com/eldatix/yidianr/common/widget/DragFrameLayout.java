/*
 * Lets children receive touches until the pointer has moved 8 pixels or more on either axis from
 * the last down point, and from then on intercepts the gesture for this layout. The down point is
 * kept in fields, so each later event of the gesture is compared with it.
 */
package com.eldatix.yidianr.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DragFrameLayout extends FrameLayout {

	private float lastX = 0;
	private float downX = 0;
	private float lastY = 0;
	private float downY = 0;

	public DragFrameLayout(Context context) {
		super(context);
	}

	public DragFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		lastX = ev.getX();
		lastY = ev.getY();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX;
			downY = lastY;
		}
		// 偏离按下点 8 像素以上时拦截
		if (Math.abs(downX - lastX) < 8 && Math.abs(downY - lastY) < 8) {
			return false;
		}
		return true;
	}
}
