/*
 * Glide transformation that takes the centred square of a bitmap and draws it inside a circle on a
 * pooled or new ARGB_8888 bitmap whose side is the shorter edge. outWidth and outHeight are not
 * used, so the output size follows the source.
 */
package com.eldatix.yidianr.common.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleBitmapTransformer extends BitmapTransformation {
	
	public CircleBitmapTransformer(Context context) {
		super(context);
	}
	
	// 取位图居中的正方形区域，绘制成圆形
	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		int width = toTransform.getWidth() < toTransform.getHeight() ? toTransform.getWidth() : toTransform.getHeight();
		Bitmap toReuse = pool.get(width, width, Bitmap.Config.ARGB_8888);
		if (toReuse == null) {
			toReuse = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		}
		
		Canvas canvas = new Canvas(toReuse);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		RectF rectF = new RectF(0f, 0f, width, width);
		canvas.drawOval(rectF, paint);
		
		// The oval is drawn first; SRC_IN then keeps the bitmap's pixels only where the oval is
		// opaque, so swapping the two draws would lose the circular mask.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int horizStart = 0;
		int vertiStart = 0;
		
		if (width < toTransform.getWidth()) {
			// Example: a 300x200 source gives width 200 and horizStart 50, so the source rect is
			// 50..250 by 0..200 mapped onto 0..200 square.
			horizStart = (toTransform.getWidth() - width) / 2;
		}
		
		if (width < toTransform.getHeight()) {
			vertiStart = (toTransform.getHeight() - width) / 2;
		}
		
		int horizEnd = toTransform.getWidth() - horizStart;
		int vertiEnd = toTransform.getHeight() - vertiStart;
		
		canvas.drawBitmap(toTransform, new Rect(horizStart, vertiStart, horizEnd, vertiEnd),
				new Rect(0, 0, width, width), paint);
		
		return toReuse;
	}
	
	@Override
	public String getId() {
		// Key returned by getId(); it differs from the class name and must stay stable for any cache
		// entry keyed on it.
		return "CircleGlideBitmapTransformer";
	}
	
}
