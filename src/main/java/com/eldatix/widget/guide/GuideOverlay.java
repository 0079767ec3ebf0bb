/*
 * Draws a guide mask over a parent ViewGroup. The constructor inflates the mask and adds it to the
 * parent at once. The mask holds a target image drawn over the highlighted view and a guide image
 * placed beside it. setTarget or setTargetWithBitmap records the target's visible rect, with only
 * its vertical part shifted into parent coordinates. layoutGuide then positions the guide image
 * from that rect, a position code from 0 to 3 and the offsets. A click anywhere on the mask goes
 * to clickListener, and detach removes the mask.
 */
package com.eldatix.widget.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldatix.common.util.ViewInflater;
import com.eldatix.widget.Dimens;
import com.eldatix.widget.Ids;
import com.eldatix.widget.Layouts;

public class GuideOverlay {

	private int position;
	private Rect targetRect;
	private boolean shown;
	private ViewGroup parent;
	private Context context;
	private ImageView guideImage;
	private RelativeLayout maskLayout;
	OnGuideClickListener clickListener = null;
	private View target = null;
	@SuppressWarnings("unused")
	private View anchor = null;

	public GuideOverlay(Context context, ViewGroup parent) {
		this.parent = parent;
		this.context = context;
		this.targetRect = new Rect();
		maskLayout = (RelativeLayout) ViewInflater.getInstance().inflate(context, Layouts.vw_guide_mask, null);
		// The mask is added before any target is set, so it appears as soon as the overlay is
		// built.
		attach();
		guideImage = (ImageView) maskLayout.findViewById(Ids.guide_iv);
		maskLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onGuideClick();
				}
			}
		});
	}

	/**
	 * The bitmap image is wrap_content, so the bitmap's own size sets how much of the target it
	 * covers.
	 */
	final void setTargetWithBitmap(View target, Window window, Bitmap bitmap) {
		this.target = target;
		target.getGlobalVisibleRect(targetRect);

		Rect rect = new Rect();
		parent.getGlobalVisibleRect(rect);
		// Example: a target top at 300 under a parent top at 75 gives a top margin of 225; left is
		// not shifted.
		targetRect.top -= rect.top;
		targetRect.bottom -= rect.top;

		ImageView targetImageView = (ImageView) maskLayout.findViewById(Ids.target_iv);
		targetImageView.setImageBitmap(bitmap);
		RelativeLayout.LayoutParams targetLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		targetLayoutParams.setMargins(targetRect.left, targetRect.top, 0, 0);
		targetImageView.setLayoutParams(targetLayoutParams);
	}

	@SuppressWarnings("deprecation")
	private int[] computeOffsets(Window window) {
		int[] location = new int[2];
		int offset = 0;
		target.getLocationInWindow(location);
		int screenWidth = window.getWindowManager().getDefaultDisplay().getWidth();
		// Zero size with mode UNSPECIFIED lets the image report its natural size.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		guideImage.measure(w, h);
		float guideWidth = guideImage.getMeasuredWidth() + context.getResources().getDimension(Dimens.ds260);
		if (screenWidth / 2 - location[0] >= 0) {
			offset = (int) (guideWidth / 2.0) - location[0];
		} else {
			offset = screenWidth - location[0] - (int) (guideWidth / 2.0);
		}
		return new int[] { offset, offset };
	}

	public void attach() {
		parent.addView(maskLayout);
		shown = true;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * The resource is set before measuring, so the measured size is that of the new image. offsets
	 * needs at least two elements.
	 */
	public void layoutGuide(int imageResource, int[] offsets, Window window, boolean adjustForWindow) {
		guideImage.setImageResource(imageResource);
		if(adjustForWindow && window != null){
			// recompute offsets from the target's position in the window
			offsets = computeOffsets(window);
		}
		RelativeLayout.LayoutParams guideLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		guideImage.measure(w, h);
		int guideHeight = guideImage.getMeasuredHeight();
		int guideWidth = guideImage.getMeasuredWidth();

		// Any other code leaves all margins at zero, so the guide sits at the mask's top-left
		// corner.
		switch (position) {
			case 0: // aligned to the parent's right edge
				// Vertically centred on the target. Example: top 200, height 100 and guide height
				// 60 give 200 + 50 − 30 = 220.
				guideLayoutParams.topMargin = ((targetRect.top + (targetRect.height() / 2)) - (guideHeight / 2)) + offsets[0];
				guideLayoutParams.rightMargin = offsets[1];
				guideLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			case 1: // right of the target
				guideLayoutParams.topMargin = ((targetRect.top + (targetRect.height() / 2)) - (guideHeight / 2)) + offsets[0];
				guideLayoutParams.leftMargin = targetRect.right + offsets[1];
				break;
			case 2: // above the target
				// Subtracting the guide height puts the guide's bottom edge on the target's top
				// edge.
				guideLayoutParams.topMargin = (targetRect.top - guideHeight) + offsets[0];
				guideLayoutParams.leftMargin = (targetRect.left + (targetRect.width() / 2)) - (guideWidth / 2) + offsets[1];
				break;
			case 3: // below the target
				guideLayoutParams.topMargin = (targetRect.bottom) + offsets[0];
				// Horizontally centred on the target. Example: left 100, width 200 and guide width
				// 120 give 100 + 100 − 60 = 140.
				guideLayoutParams.leftMargin = (targetRect.left + (targetRect.width() / 2)) - (guideWidth / 2) + offsets[1];
				break;
			default:
				break;
		}
		guideImage.setLayoutParams(guideLayoutParams);
	}

	public void setTarget(View target, Window window) {
		this.target = target;
		// Global coordinates; as in setTargetWithBitmap, only the vertical part is shifted into the
		// parent below.
		target.getGlobalVisibleRect(targetRect);

		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// With UNSPECIFIED specs, the target image takes the target's natural size rather than its
		// visible rect's size.
		target.measure(w, h);
		int targetHeight = target.getMeasuredHeight();
		int targetWidth = target.getMeasuredWidth();

		Rect rect = new Rect();
		parent.getGlobalVisibleRect(rect);
		targetRect.top -= rect.top;
		targetRect.bottom -= rect.top;

		ImageView targetImageView = (ImageView) maskLayout.findViewById(Ids.target_iv);
		RelativeLayout.LayoutParams targetLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		targetLayoutParams.setMargins(targetRect.left, targetRect.top, 0, 0);
		targetLayoutParams.width = targetWidth;
		targetLayoutParams.height = targetHeight;
		targetImageView.setLayoutParams(targetLayoutParams);
	}

	public void setClickListener(OnGuideClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void detach() {
		parent.removeView(maskLayout);
		shown = false;
	}
}
