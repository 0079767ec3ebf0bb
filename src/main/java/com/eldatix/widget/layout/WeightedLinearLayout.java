/*
 * Sets its width to a fraction of the display width and leaves the height to LinearLayout. The
 * fraction is 88% when the display is taller than wide and 55% otherwise.
 */
package com.eldatix.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class WeightedLinearLayout extends LinearLayout
{
	private float portraitWidthRatio;
	private float landscapeWidthRatio;
	public WeightedLinearLayout(Context context)
	{
		this(context, null);
	}

	public WeightedLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.landscapeWidthRatio = 0.55f;
		this.portraitWidthRatio = 0.88f;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		// A square display counts as landscape because the test is strict.
		boolean isPortrait = (metrics.widthPixels < metrics.heightPixels);

		final float widthRatio = (isPortrait ? portraitWidthRatio : landscapeWidthRatio);

		// The parent's width spec is ignored. For example, a portrait display 1080 pixels wide
		// gives (int)(0.88 × 1080) = 950.
		int width = (int) (widthRatio * metrics.widthPixels);
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
