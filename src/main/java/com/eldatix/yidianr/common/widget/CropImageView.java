/*
 * Scales the drawable by a single factor through the image matrix and sets the view's own measured
 * size to match, so the image either fills the width or the height and any overflow is cropped.
 * Crop type and alignment come from the styled attributes at construction or from the setters.
 * When the type is negative or there is no drawable, measuring falls back to ImageView. Inside
 * onMeasure the width pass and the height pass each produce a scale, the larger one picks the
 * branch, and that branch also derives the translation from the alignment.
 */
package com.eldatix.yidianr.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldatix.yidianr.Styleable;

public class CropImageView extends ImageView {

	/**
	 * A negative value turns cropping off, because onMeasure only crops when this is greater than
	 * -1.
	 */
	private int cropType = -1;
	private int cropAlign = 0;

	public void setCropAlign(int align) {
		cropAlign = align;
	}

	/**
	 * Any non-negative type switches to MATRIX so the matrix built in onMeasure is what gets
	 * drawn; a negative type leaves the current scale type as it is.
	 */
	public void setCropType(int type) {
		cropType = type;
		if (cropType > -1) {
			setScaleType(ScaleType.MATRIX);
		}
	}

	public CropImageView(Context context) {
		super(context);
		readAttributes(context, null, 0, 0);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		readAttributes(context, attrs, 0, 0);
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		readAttributes(context, attrs, defStyle, 0);
	}

	private void readAttributes(Context context, AttributeSet attrs,
								int defStyle, int defStyleRes) {
		// Attribute indices 0 and 1 hold type and alignment, and the current field values are the
		// fallbacks; setCropType runs afterwards so a type given in XML also switches the scale
		// type.
		final TypedArray styled = context.obtainStyledAttributes(attrs, Styleable.CropImageView, defStyle, defStyleRes);
		cropType = styled.getInt(0, cropType);
		cropAlign = styled.getInt(1, cropAlign);
		styled.recycle();
		setCropType(cropType);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		Drawable d = getDrawable();
		if (d != null && cropType > -1) {
			int dw = d.getIntrinsicWidth();
			int dh = d.getIntrinsicHeight();

			float widthScale;
			int finalWidth;
			int scaledHeight;
			// 满屏宽
			if (cropType <= 1) {
				finalWidth = MeasureSpec.getSize(widthMeasureSpec);
				// 本身长度比设定的长度小
				if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
					// 取本身长度和设定长度中较小的
					if (dw < finalWidth) {
						finalWidth = dw;
					}
				}
				// 取比例
				widthScale = (float) finalWidth / dw;
				// 图片的高度乘以比例
				scaledHeight = (int) (dh * widthScale);
			} else {
				// Zero values make type 2 always lose the comparison below, so it takes the height
				// branch.
				widthScale = 0;
				scaledHeight = 0;
				finalWidth = 0;
			}

			float heightScale;
			int finalHeight;
			int scaledWidth;
			// 满屏高
			if (cropType >= 1) {
				finalHeight = MeasureSpec.getSize(heightMeasureSpec);
				if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
					if (dh < finalHeight) {
						finalHeight = dh;
					}
				}
				heightScale = (float) finalHeight / dh;
				scaledWidth = (int) (dw * heightScale);
			} else {
				heightScale = 0;
				finalHeight = 0;
				scaledWidth = 0;
			}

			int offsetX = 0;
			int offsetY = 0;
			// 根据较大的缩放使用不同align
			if (widthScale > heightScale) {
				// The height is capped first by maxHeight (no limit before API 16), then by a
				// fixed layout height or the measured height for MATCH_PARENT; WRAP_CONTENT is -2,
				// below MATCH_PARENT, so it adds no cap.
				finalHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? getMaxHeight() : Integer.MAX_VALUE;
				int height = getLayoutParams().height;
				if (height >= ViewGroup.LayoutParams.MATCH_PARENT) {
					if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
						// 取Measure的尺寸
						height = MeasureSpec.getSize(heightMeasureSpec);
					}
					if (height < finalHeight) {
						finalHeight = height;
					}
				}
				// The view is never taller than the scaled image; if the image is taller than the
				// cap, the offset below turns negative and crops it.
				if (scaledHeight <= finalHeight) {
					finalHeight = scaledHeight;
				}
				// With a cap of 400 and a scaled height of 600, an alignment of 2 or more gives
				// (int)(-99.5) = -99, which centres the image, while alignment 1 gives -199, which
				// shows the bottom, and 0 keeps the top.
				if (cropAlign >= 2) {
					offsetY = (int) ((finalHeight - scaledHeight) * 0.5f + 0.5f);
				} else if (cropAlign == 1) {
					offsetY = (int) ((finalHeight - scaledHeight) * 1.0f + 0.5f);
				}
				offsetX = 0;
			} else {
				finalWidth = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? getMaxWidth() : Integer.MAX_VALUE;
				int width = getLayoutParams().width;
				if (width >= ViewGroup.LayoutParams.MATCH_PARENT) {
					if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
						width = MeasureSpec.getSize(widthMeasureSpec);
					}
					if (width < finalWidth) {
						finalWidth = width;
					}
				}
				if (scaledWidth <= finalWidth) {
					finalWidth = scaledWidth;
				}
				// Horizontally, an alignment up to 2 centres the image, 4 keeps its right edge and
				// any other value keeps the left.
				if (cropAlign <= 2) {// 居中取宽度差一半
					offsetX = (int) ((finalWidth - scaledWidth) * 0.5f + 0.5f);
				} else if (cropAlign == 4) { // 右
					offsetX = (int) ((finalWidth - scaledWidth) * 1.0f + 0.5f);
				} else { // 左
					offsetX = 0;
				}
				// 按高度比例缩放
				widthScale = heightScale;
			}

			Matrix matrix = getImageMatrix();
			// The scale comes first and the translate is posted after it, so the offsets are in
			// view pixels and are not scaled.
			matrix.setScale(widthScale, widthScale);
			matrix.postTranslate(offsetX, offsetY);
			setImageMatrix(matrix);
			setMeasuredDimension(finalWidth, finalHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
