/*
 * Collects overlay options through chainable setters and creates a GuideOverlay in build. Defaults
 * are position 3 (below the target) and zero offsets. build places the target (with the decoded
 * bitmap if one was set), stores the position and lays out the guide image. Context, parent and
 * target must be set before build, because the overlay adds its mask to the parent and measures
 * the target.
 */
package com.eldatix.widget.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class GuideBuilder {
	private int position;
	private View target;
	private int[] offsets;
	private int imageResId;
	private Bitmap bitmap;
	private boolean hasBitmap = false;
	private boolean adjustForWindow = false;
	private ViewGroup parent;
	private Context context;
	private Window window;

	/**
	 * The target is placed before layoutGuide because layoutGuide positions the guide from the
	 * target rect that setTarget or setTargetWithBitmap fills in.
	 */
	public GuideOverlay build() {
		GuideOverlay guideView = new GuideOverlay(context, parent);
		if (hasBitmap) {
			guideView.setTargetWithBitmap(target, window, bitmap);
		} else {
			guideView.setTarget(target, window);
		}
		guideView.setPosition(position);
		guideView.layoutGuide(imageResId, offsets, window, adjustForWindow);
		return guideView;
	}

	public GuideBuilder(Context context) {
		this.context = context;
		this.position = 3; // below the target
		// layoutGuide adds offsets[0] to the top margin and offsets[1] to the horizontal margin.
		this.offsets = new int[2];
		offsets[0] = 0; // Y axis
		offsets[1] = 0; // X axis
	}

	public GuideBuilder setPosition(int position) {
		this.position = position;
		return this;
	}

	public GuideBuilder setTarget(View target) {
		this.target = target;
		return this;
	}

	public GuideBuilder setParent(ViewGroup parent) {
		this.parent = parent;
		return this;
	}

	public GuideBuilder setOffsets(int[] offsets) {
		this.offsets = offsets;
		return this;
	}

	/**
	 * A zero id is ignored, so a previously set image stays in place.
	 */
	public GuideBuilder setImageResource(int imageResId) {
		if (imageResId != 0) {
			this.imageResId = imageResId;
		}
		return this;
	}

	/**
	 * A zero id turns hasBitmap off, so build falls back to setTarget, which sizes the target
	 * image from the measured view.
	 */
	public GuideBuilder setBitmapResource(int resId) {
		if (resId != 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();

			this.bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
			this.hasBitmap = true;
		}else{
			this.hasBitmap = false;
		}

		return this;
	}

}
