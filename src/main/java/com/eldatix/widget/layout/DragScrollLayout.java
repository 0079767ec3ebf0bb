package com.eldatix.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A {@link DragLayout} whose slide view may be a ScrollView: the layout is only dragged when the
 * inner scrollview is at its top and pulled down, or at its bottom and pushed up.
 */
public class DragScrollLayout extends DragLayout
{

	public DragScrollLayout(Context context)
	{
		super(context);
	}

	public DragScrollLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DragScrollLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected boolean canChildScrollDrag(View v, int dy, MotionEvent event)
	{
		// Any other kind of slide view always lets the layout drag.
		if (v instanceof ScrollView)
		{
			ScrollView scrollView = (ScrollView) v;

			// Assumes the ScrollView has exactly one child, as ScrollView requires.
			View child = scrollView.getChildAt(0);

			int top = child.getTop();
			int scrollY = scrollView.getScrollY();
			// This is the child's bottom in visible coordinates. It reaches the viewport's bottom
			// edge (height less bottom padding) when scrolled fully to the end, and stays above
			// it when the child is shorter than the viewport.
			int bottom = child.getBottom() - scrollY;
			int scrollHeight = scrollView.getMeasuredHeight() - scrollView.getPaddingBottom();

			// see if we are scrolling up and the we are at the top
			// of the scroller
			if (top == 0 && dy > 0 && scrollY == 0)
			{
				return super.canChildScrollDrag(v, dy, event);
				// see if we are scrolling down and we're at the
				// bottom of the scoller
			} else if (bottom <= scrollHeight && dy < 0)
			{
				return super.canChildScrollDrag(v, dy, event);
			}
			return false;
		}

		return super.canChildScrollDrag(v, dy, event);

	}

}
