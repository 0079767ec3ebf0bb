/*
 * Wraps every layout in a standard frame. setContentView(int) inflates activity_base, fills its
 * title-bar stub and content stub, and wires whichever title buttons the bar contains to one click
 * listener. Left buttons lead to onBackPressed, which finishes only while backEnabled holds; right
 * buttons call empty hooks for subclasses. A SwipeHelper is set up in onCreate and attached in
 * onPostCreate, once the content exists. setTitleBarVisible moves the content below the bar or
 * over its space.
 */
package com.eldatix.yidianr.common.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatix.widget.swipe.SwipeBackLayout;
import com.eldatix.widget.swipe.SwipeHelper;
import com.eldatix.widget.swipe.SwipeListener;
import com.eldatix.yidianr.R;

/**
 * @file TitleActivity.java
 * @brief <p>标题界面基础类。</p>
 */
public class TitleActivity extends BaseActivity implements SwipeListener {

	private SwipeHelper swipeHelper;
	private Button leftButton;
	private ImageButton leftImageButton;
	private Button rightButton;
	private ImageButton rightImageButton;
	/**
	 * -1 keeps the stub's own layout. Any other value is used as the title-bar layout resource in
	 * setContentView.
	 */
	private int titleBarLayoutRes = -1;
	private ViewGroup contentView;
	private FrameLayout contentContainer;
	private RelativeLayout titleBar;
	/**
	 * Cleared when the left image button is hidden, which also makes the back key and both left
	 * buttons do nothing.
	 */
	private boolean backEnabled = true;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.title_left_ib) {
				onLeftImageButtonClicked(v);
			} else if (id == R.id.title_left_btn) {
				onLeftButtonClicked(v);
			} else if (id == R.id.title_right_ib) {
				onRightImageButtonClicked(v);
			} else if (id == R.id.title_right_btn) {
				onRightButtonClicked(v);
			}
		}
	};

	public ViewGroup getContentContainer() {
		return contentContainer;
	}

	protected void setMiddleTitleRes(int middleTitleRes) {
		setMiddleTitle(getString(middleTitleRes));
	}

	public Button getRightButton() {
		return rightButton;
	}

	public void setRightTextDefault(String right) {
		setRightText(right, -1);
	}

	/**
	 * Needs a title bar that holds title_right_btn, because rightButton is used without a null
	 * check. An empty text keeps the current label but still shows the button.
	 */
	public void setRightText(String right, int colorRes) {

		if (!TextUtils.isEmpty(right)) {
			rightButton.setText(right);
		}
		// -1 means keep the current color; any other value is a color resource id.
		if (colorRes != -1) {
			rightButton.setTextColor(getResources().getColor(colorRes));
		}
		rightButton.setVisibility(View.VISIBLE);
	}

	public void setRightVisible(boolean visible) {
		rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setLeftTextRes(int leftRes) {
		setLeftText(getString(leftRes));
	}

	public void setLeftText(String leftText) {
		if (!TextUtils.isEmpty(leftText)) {
			leftButton.setText(leftText);
		}
		leftButton.setVisibility(View.VISIBLE);
	}

	public void setLeftImageVisible(boolean visible) {
		if (leftImageButton != null) {
			leftImageButton.setVisibility(visible ? View.VISIBLE : View.GONE);
			backEnabled = visible;
		}
	}

	public void setRightTextRes(int rightRes) {
		setRightTextDefault(getString(rightRes));
	}

	public void setGestureEnabled(boolean gestureEnabled) {
		getSwipeLayout().setEnableGesture(gestureEnabled);
	}

	/**
	 * Setting a title also shows the title bar, so a bar hidden with setTitleBarVisible(false)
	 * reappears.
	 */
	public void setMiddleTitle(String value) {
		((TextView) findViewById(R.id.title_middle_tv)).setText(value);
		setTitleBarVisible(true);
	}

	public void setTitleBarVisible(boolean visible) {
		if (titleBar != null) {
			titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
			// When the bar is visible, the content gets a top margin of the ds88 dimension so it
			// starts below the bar. When hidden, the margin is 0 and the content fills the frame.
			// setContentView must have run first, since contentView is used unguarded.
			int height = (int) getResources().getDimension(R.dimen.ds88);
			FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
			if (visible) {
				p.setMargins(0, height, 0, 0);
				contentView.setLayoutParams(p);
			} else {
				p.setMargins(0, 0, 0, 0);
				contentView.setLayoutParams(p);
			}
		}
	}

	public SwipeBackLayout getSwipeLayout() {
		return swipeHelper.getLayout();
	}

	@Override
	public void onBackPressed() {
		if (backEnabled) {
			finish();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init runs here and attachToPage in onPostCreate. getSwipeLayout and setGestureEnabled
		// need this helper, so they work only after onCreate.
		swipeHelper = new SwipeHelper(this);
		swipeHelper.init();
		final ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		contentContainer = (FrameLayout) rootView.findViewById(android.R.id.content);
	}

	public void onLeftButtonClicked(View view) {
		onBackPressed();
	}

	public void onLeftImageButtonClicked(View view) {
		onBackPressed();
	}

	@Override
	public void onScrolled(final int offset, final float position) {
	}

	@Override
	public void onScrollStateChanged(final int state) {
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		swipeHelper.attachToPage();
	}

	public void onRightButtonClicked(View view) {
	}

	public void onRightImageButtonClicked(View view) {
	}

	@Override
	public void onSwipeFinished() {
	}

	@Override
    public void setContentView(int layoutId) {
        super.setContentView(R.layout.activity_base);
        final ViewStub titleBarStub = (ViewStub) findViewById(R.id.title_bar_vs);
        if (titleBarLayoutRes != -1) {
            titleBarStub.setLayoutResource(titleBarLayoutRes);
        }

        titleBar = (RelativeLayout) titleBarStub.inflate();

        // A custom title bar may lack any of these controls, so each one gets the listener only if
        // it was found.
        leftImageButton = (ImageButton) findViewById(R.id.title_left_ib);

        if (leftImageButton != null) {
            leftImageButton.setOnClickListener(clickListener);
            leftImageButton.setVisibility(View.VISIBLE);
        }

        leftButton = (Button) findViewById(R.id.title_left_btn);
        if (leftButton != null) {
            leftButton.setOnClickListener(clickListener);
        }

        rightImageButton = (ImageButton) findViewById(R.id.title_right_ib);
        if (rightImageButton != null) {
            rightImageButton.setOnClickListener(clickListener);
        }

        rightButton = (Button) findViewById(R.id.title_right_btn);

        if (rightButton != null) {
            rightButton.setOnClickListener(clickListener);
        }
        final ViewStub contentStub = (ViewStub) findViewById(R.id.content_vs);
        contentStub.setLayoutResource(layoutId);
        // The given layout goes into the content stub. contentView is what setTitleBarVisible
        // repositions and what setContentView(View) adds to.
        contentView = (ViewGroup) contentStub.inflate();
    }

	@Override
	public void setContentView(final View view) {
		super.setContentView(view);
		// Builds the standard frame around an empty content layout, then adds the given view into
		// its inflated content group.
		setContentView(R.layout.activity_base_empty);
		contentView.addView(view);
	}

}
