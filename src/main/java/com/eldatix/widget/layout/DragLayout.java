package com.eldatix.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.eldatix.widget.Styleables;

/**
 * A drag-able layout: the slide view can be dragged vertically over an optional background image,
 * with an optional header view placed above it. When released, the slide view slides back to the top.
 */
public class DragLayout extends ViewGroup implements ViewTreeObserver.OnScrollChangedListener {

	/**
	 * The slidable view
	 */
	protected View scrollView;
	/**
	 * Scaled height of the background image
	 */
	int backgroundHeight;

	/**
	 * Width of this layout used for scaling the background image
	 */
	int viewWidth;

	/**
	 * Scale factor to be applied to the background image
	 */
	float backgroundScale;

	/**
	 * Set when the current gesture is left to the children and may not drag the slide view;
	 * cleared on the next ACTION_DOWN
	 */
	boolean unableToDrag;

	/**
	 * Used to handle dragging of two overlapping views
	 */
	final ViewDragHelper dragHelper;

	/**
	 * Screen heigth of the device
	 */
	int screenHeight = 0;
	/**
	 * Position of touch down.
	 */
	float downX = 0f, downY = 0f;

	/**
	 * Called when slide position or state is changed.
	 * 
	 * @see SlideStateListener
	 */
	private SlideStateListener slideListener;

	/**
	 * the image on the background, the image should be the shadow of the main layout. If no image is set here, background will be transparent on top.
	 */
	Drawable dragBackground;

	/**
	 * Height of the background that stays visible above the slide view
	 */
	private int backgroundOffset = 0;

	/**
	 * Height of the additional headerview
	 */
	private int headerHeight = 0;
	/**
	 * Additional view placed on top, it is not scroll-able
	 */
	private View headerView;

	/**
	 * Id of the view which should be slidable between the additional headerView and background for displaying.
	 */
	private int slideViewId = 0;

	/**
	 * Measured height of scrollview including padding
	 */
	private int scrollViewHeight = 0;

	/**
	 * The point where scroll view is placed
	 */
	private int slideOffset = 0;

	/**
	 * Last state passed to the listener; -1 until the first crossing, so the first 0 or 1 is
	 * always reported.
	 */
	private int slideState = -1;

	/**
	 * Set when a layout has been requested
	 */
	private boolean layoutRequested = false;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Only the attributes listed in Styleables.DragLayout are read; defStyle is not passed on
		// here.
		TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.DragLayout);
		int headerResId = 0;
		int backgroundResId = 0;
		if (ta != null) {
			headerResId = ta.getResourceId(Styleables.DragLayout_headerView, 0);
			slideViewId = ta.getResourceId(Styleables.DragLayout_slideView, 0);
			backgroundResId = ta.getResourceId(Styleables.DragLayout_dragBackground, 0);
			backgroundOffset = ta.getDimensionPixelOffset(Styleables.DragLayout_backgroundDisplayHeight, 0);
			headerHeight = ta.getDimensionPixelOffset(Styleables.DragLayout_updateDragHeight, 0);
			ta.recycle();
		}

		// The header is inflated without a parent and added here, so it is always the first child,
		// before any inflated children.
		if (headerResId > 0) {
			headerView = LayoutInflater.from(context).inflate(headerResId, null);
			addView(headerView);
		}

		if (backgroundResId != 0) {
			dragBackground = getResources().getDrawable(backgroundResId);
			// ViewGroups skip onDraw by default; drawing must be enabled or the background image
			// never shows.
			setWillNotDraw(false);
		}

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float density = metrics.density;
		screenHeight = metrics.heightPixels;
		// The helper's sensitivity is 0.5 and its minimum fling velocity is 400 dp per second,
		// converted to pixels with the density.
		dragHelper = ViewDragHelper.create(this, .5f, new DragCallback(this));
		dragHelper.setMinVelocity(400 * density);
	}

	private boolean isTouchInView(final int x, final int y) {
		// Touch coordinates are the layout's own, so the bounds are 0 to its width and height; the
		// y test uses a strict lower bound at 0, so a touch exactly on the top edge counts as outside.
		return x >= 0 && x <= getWidth() && y <= getHeight() && y > 0;
	}

	/**
	 * Keeps the header moving with the slide view by the same dy. The state becomes 1 when the
	 * header's bottom edge (top plus headerHeight) crosses up past 0 and 0 when it crosses back
	 * down; with no header, the slide view's top is tested instead.
	 */
	final void updateSlidePosition(int top, int dy) {
		int oldHeaderBottom = 0;
		slideOffset = top;
		int newHeaderBottom = top;
		int newSlideState = slideState;

		if (headerView != null) {
			oldHeaderBottom = headerView.getTop() + headerHeight;
			headerView.offsetTopAndBottom(dy);
			newHeaderBottom = headerView.getTop() + headerHeight;
		}
		if (oldHeaderBottom >= 0 && newHeaderBottom <= 0 && dy != 0) {
			newSlideState = 1;
		} else if (oldHeaderBottom <= 0 && newHeaderBottom >= 0 && dy != 0) {
			newSlideState = 0;
		}

		// The state is only stored while a listener is set, so a change made with no listener is
		// reported once one is added.
		if (slideListener != null) {
			if (newSlideState != slideState) {
				slideState = newSlideState;
				slideListener.onSlideStateChanged(slideState);
			}
			slideListener.onSlidePositionChanged(newHeaderBottom);
		}
	}

	/**
	 * Returns false when the helper has nothing to animate, for example when the view is already
	 * at positionTop.
	 */
	boolean smoothSlideTo(int positionTop) {

		if (dragHelper.smoothSlideViewTo(scrollView, scrollView.getLeft(), positionTop)) {
			ViewCompat.postInvalidateOnAnimation(DragLayout.this);
			return true;
		}
		return false;
	}

	/**
	 * Hook for subclasses: returning false leaves the move event to the child. The default always
	 * lets the layout drag.
	 */
	protected boolean canChildScrollDrag(View v, int dy, MotionEvent event) {
		return true;
	}

	@Override
	public void computeScroll() {
		// Keeps posting animation frames until the settle started by smoothSlideTo finishes.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	protected int getBackgroundBottom() {
		return backgroundOffset;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dragBackground != null) {
			canvas.save();
			// The visible background ends backgroundOffset pixels below the slide view's current
			// top, so it grows as the view is pulled down.
			int bottom = getBackgroundBottom() + scrollView.getTop();

			int left = 0;
			int right = getWidth();
			int top = 0;

			canvas.clipRect(left, top, right, bottom);

			int totalHeight = bottom - top;
			int heightDel = totalHeight - backgroundHeight;

			int drawableTop = heightDel;
			int drawableRight = right;
			int drawableLeft = left;
			int drawableBottom = bottom;

			// Example: a clip of 500 and an image height of 400 gives heightDel 100, so the bounds
			// widen by 50 on each side and the image keeps its aspect while filling the height.
			// Otherwise the image is bottom-aligned and its upper part is clipped.
			if (totalHeight > backgroundHeight) { // The visible background is larger than the background image defined, the draw area should be increased accordingly
				drawableLeft -= heightDel / 2;
				drawableRight += heightDel / 2;
				drawableTop = 0;
				drawableBottom = bottom;
			}
			dragBackground.setBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
			dragBackground.draw(canvas);
			canvas.restore();
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (slideViewId > 0) {
			scrollView = findViewById(slideViewId);
		}

		// Any scroll inside the slide view redraws the layout so the background follows it.
		scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
		scrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				invalidate();
				return false;
			}
		});

		// This check comes after scrollView is already used, so a missing slideView fails with a
		// NullPointerException above before this message can be thrown.
		if (scrollView == null) {
			throw new RuntimeException("SlideScrollableLayout must define the headerView and the scrollView");
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean interceptEvent = false;
		final int action = MotionEventCompat.getActionMasked(ev);
		invalidate();

		// Once a move has been handed to a child as a sideways gesture, the rest of that gesture
		// is never intercepted until the next ACTION_DOWN.
		if (!isEnabled() || (unableToDrag && action != MotionEvent.ACTION_DOWN)) {
			dragHelper.cancel();
			return super.onInterceptTouchEvent(ev);
		}

		switch (action) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				dragHelper.cancel();
				break;
			default:
				final float x = ev.getX();
				final float y = ev.getY();
				boolean interceptTap = false;
				switch (action) {
					case MotionEvent.ACTION_DOWN: {
						unableToDrag = false;
						downX = x;
						downY = y;
						interceptTap = false;
						break;
					}

					case MotionEvent.ACTION_MOVE: {
						final float adx = Math.abs(x - downX);
						final int dy = (int) (y - downY);
						final float ady = Math.abs(y - downY);
						final int slop = dragHelper.getTouchSlop();
						// A mainly horizontal move is left to the default handling and is not
						// treated as a drag.
						if (adx > slop && ady < slop) {
							return super.onInterceptTouchEvent(ev);
						} else if ((ady > slop && (adx > ady)) || !isTouchInView((int) downX, (int) downY)) {
							dragHelper.cancel();
							unableToDrag = true;
							return false;
						}
						interceptTap = canChildScrollDrag(scrollView, dy, ev);
						if (!interceptTap) {
							return false;
						}
						break;
					}
				}

				interceptEvent = dragHelper.shouldInterceptTouchEvent(ev) || interceptTap;
		}

		return interceptEvent;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		if (changed || layoutRequested) {
			if (headerView != null) {
				// Children are laid out in this layout's own coordinates, from 0 to its width.
				int headerLeft = 0;
				// The header sits directly above the slide view, headerHeight pixels tall; between
				// layouts it is moved only with offsetTopAndBottom.
				int headerTop = slideOffset - headerHeight;
				int headerRight = r - l;
				int headerBottom = slideOffset;
				headerView.layout(headerLeft, headerTop, headerRight, headerBottom);
			}

			int left = 0;
			int top = slideOffset;
			int right = r - l;
			int bottom = slideOffset + scrollViewHeight;
			scrollView.layout(left, top, right, bottom);

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// The header is measured with no height limit so it can report its natural height. The
		// slide view is then given exactly the full height.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);
		if (headerView != null) {
			headerView.measure(widthMeasureSpec, heightMeasureSpec);
			headerHeight = headerView.getMeasuredHeight();
		}

		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		scrollView.measure(widthMeasureSpec, heightMeasureSpec);
		scrollViewHeight = scrollView.getMeasuredHeight();
		// scaling
		if (dragBackground != null) {
			// The width being measured, not getWidth(), which is 0 before the first layout.
			viewWidth = width;
			backgroundScale = viewWidth * 1.0f / dragBackground.getIntrinsicWidth() * 1.0f;
			backgroundHeight = (int) (dragBackground.getIntrinsicHeight() * backgroundScale);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public void onScrollChanged() {
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = MotionEventCompat.getActionMasked(event);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// State 2 is reported on release when the slide view has been pulled down at least the
			// header's height.
			if (scrollView.getTop() >= headerHeight) {
				if (slideListener != null) {
					slideListener.onSlideStateChanged(2);
				}
			}

			// Any offset from the resting position at the top slides the view back to 0 on
			// release.
			if (scrollView.getTop() > 0 || scrollView.getBottom() < getBottom()) {
				smoothSlideTo(0);
			}
		}

		dragHelper.processTouchEvent(event);
		// The layout consumes every event that reaches it, so the helper sees the whole gesture.
		return true;
	}

	@Override
	public void requestLayout() {
		// The flag is never cleared, so after the first request every layout pass repositions the
		// children.
		layoutRequested = true;
		super.requestLayout();
	}

	/**
	 * Set new background for the drag layout
	 * 
	 * @param drawable the new background, ignored if null
	 */
	public void setDragableDrawable(final Drawable drawable) {
		// Posted so getWidth() holds the laid-out width when the scale is computed.
		Runnable r = new Runnable() {

			@Override
			public void run() {
				if (drawable != null) {
					dragBackground = drawable;
					viewWidth = getWidth();
					backgroundScale = viewWidth * 1.0f / drawable.getIntrinsicWidth() * 1.0f;
					backgroundHeight = (int) (drawable.getIntrinsicHeight() * backgroundScale);
					invalidate();
				}
			}
		};
		DragLayout.this.post(r);
	}

	public void setOnSlideStateChangedListener(SlideStateListener listener) {
		this.slideListener = listener;
	}
}
