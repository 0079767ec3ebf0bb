/*
 * Wraps a page so the user can drag it right from the left edge. onInterceptTouchEvent records
 * where each touch began and claims the gesture once startDrag accepts it; onTouchEvent then
 * shifts the first child by the finger's offset. A release past half the width tells the listener
 * onSwipeFinished and finishes the activity given to attach; any other end snaps the page back.
 * downX and dragging are shared by both touch paths, and the listener hears STATE_DRAGGING when a
 * drag starts and STATE_IDLE when it ends.
 */
package com.eldatix.widget.swipe;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * @file SwipeBackLayout.java
 * @brief <p>侧滑返回布局：从左边缘向右拖动页面，超过一半宽度时关闭界面</p>
 */
public class SwipeBackLayout extends FrameLayout {

	public static final int STATE_IDLE = 0;
	public static final int STATE_DRAGGING = 1;

	private final int edgeSize;
	private final int touchSlop;
	private boolean enableGesture = true;
	private boolean dragging;
	private float downX;
	private Activity activity;
	private SwipeListener listener;

	public SwipeBackLayout(Context context) {
		super(context);
		// Edge zone of 20 dp in pixels, for example 40 px at density 2.0.
		edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setEnableGesture(boolean enable) {
		enableGesture = enable;
	}

	void attach(Activity activity, SwipeListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Each new touch clears any earlier drag, and downX is the only record of where the
			// touch began.
			downX = ev.getX();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			startDrag(ev);
		}
		// Once this returns true, the rest of the gesture goes to onTouchEvent and no longer
		// reaches the children.
		return dragging;
	}

	/**
	 * Only a drag that starts at the left edge and goes right takes the page.
	 */
	private void startDrag(MotionEvent ev) {
		// Example with edgeSize 40 and touchSlop 16: a touch that goes down at x 30 and moves to x
		// 50 starts a drag (20 > 16); one that goes down at x 60 never does.
		if (!dragging && enableGesture && getChildCount() > 0 && downX <= edgeSize && ev.getX() - downX > touchSlop) {
			dragging = true;
			if (listener != null) {
				listener.onScrollStateChanged(STATE_DRAGGING);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// A touch at the edge that no child takes still comes here, so a drag can follow.
			return enableGesture && downX <= edgeSize;
		}
		startDrag(ev);
		// Before a drag has started, the layout handles the event as a normal FrameLayout.
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		View page = getChildAt(0);
		// A finger moved left of its start point is clamped to 0, so the page never slides left.
		int offset = (int) Math.max(0, ev.getX() - downX);
		// Fraction of the width dragged, for example 300 px on a 720 px view is about 0.42; a view
		// of zero width gives 0 instead of dividing by zero.
		float position = getWidth() > 0 ? (float) offset / getWidth() : 0;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			page.setTranslationX(offset);
			if (listener != null) {
				listener.onScrolled(offset, position);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (listener != null) {
				listener.onScrollStateChanged(STATE_IDLE);
			}
			// Only a real lift can finish the activity; a cancel always snaps back. Example: 400
			// px of 720 is about 0.56, which is past 0.5, so the activity finishes.
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && position > 0.5f && activity != null) {
				if (listener != null) {
					listener.onSwipeFinished();
				}
				activity.finish();
			} else {
				// This branch is also taken when no activity has been attached.
				page.setTranslationX(0);
			}
			break;
		}
		return true;
	}
}
