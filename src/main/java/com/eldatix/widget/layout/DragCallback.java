/*
 * Limits dragging in DragLayout to its scrollView. Any captured child is swapped for that view,
 * and capture is refused while the layout's unableToDrag is set. Vertical moves are clamped to
 * half a screen height either way, and each move is passed to updateSlidePosition.
 */
package com.eldatix.widget.layout;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * Drag callback of {@link DragLayout}, limits the slide view to half a screen height up or down.
 */
class DragCallback extends ViewDragHelper.Callback
{


	int maxTop;
	int minTop;
	final DragLayout layout;

	DragCallback(DragLayout layout)
	{
		this.layout = layout;
		this.maxTop = layout.screenHeight / 2;
		this.minTop = (-(layout.screenHeight / 2));
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy)
	{
		layout.updateSlidePosition(top, dy);
		layout.invalidate();
	}

	@Override
	public boolean tryCaptureView(View child, int pointerId)
	{
		return !layout.unableToDrag;
	}

	@Override
	public int getViewVerticalDragRange(View child)
	{
		return layout.getMeasuredHeight();
	}

	@Override
	public int clampViewPositionVertical(View child, int top, int dy)
	{
		// Since top already includes dy, top minus dy/2 moves the view half as far as the finger.
		// For example, old top 80 and dy 20 give 90 rather than 100.
		return Math.max(Math.min(top - dy / 2, maxTop), minTop);
	}

	@Override
	public void onViewCaptured(View capturedChild, int activePointerId)
	{
		if (capturedChild != layout.scrollView)
		{
			layout.dragHelper.captureChildView(layout.scrollView, activePointerId);
		}
	}

}
