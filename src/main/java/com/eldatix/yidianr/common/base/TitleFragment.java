/*
 * Builds the fragment's view as a vertical LinearLayout: the title_bar_home bar on top, then the
 * subclass layout when getLayoutId is positive. On a full build it calls initView and then
 * onContentReady. A reuse returns the same root after detaching it from its old parent and calls
 * only onContentReady. Title buttons report to overridable hooks, which are empty by default.
 */
package com.eldatix.yidianr.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatix.common.util.ViewInflater;
import com.eldatix.yidianr.R;

/**
 * @file TitleFragment.java
 * @brief <p>标题界面基础类。</p>
 */
public abstract class TitleFragment extends BaseFragment {

    /**
     * Kept across onCreateView calls so the built hierarchy and its state are reused instead of
     * rebuilt.
     */
    protected LinearLayout rootLayout;

    private View contentView;
    private RelativeLayout titleBar;
    private TextView titleText;
    private ImageView titleIcon;
    private ImageButton leftButton;
    private Button rightButton;
    private ImageButton rightImageButton;
    /**
     * Becomes true only at the end of a full build. While it is false, onCreateView always
     * rebuilds.
     */
    private boolean viewCreated = false;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.title_left_ib) {
                onLeftButtonClicked(v);
            } else if (id == R.id.title_right_ib) {
                onRightImageButtonClicked(v);
            } else if (id == R.id.title_right_btn) {
                onRightButtonClicked(v);
            }

        }
    };

    /**
     * Every title view id must exist in title_bar_home, because the buttons get listeners without
     * null checks.
     */
    private void initTitleBar() {
        ViewInflater.getInstance().inflate(getActivity(), R.layout.title_bar_home, rootLayout);
        titleBar = (RelativeLayout) rootLayout.findViewById(R.id.title_bar_rl);
        titleText = (TextView) titleBar.findViewById(R.id.title_middle_tv);
        titleIcon = (ImageView) titleBar.findViewById(R.id.title_middle_iv);
        leftButton = (ImageButton) titleBar.findViewById(R.id.title_left_ib);
        rightImageButton = (ImageButton) titleBar.findViewById(R.id.title_right_ib);
        rightButton = (Button) titleBar.findViewById(R.id.title_right_btn);

        leftButton.setOnClickListener(clickListener);
        rightImageButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
    }

    protected abstract int getLayoutId();

    /**
     * Searches only the subclass layout, so it needs getLayoutId() > 0; otherwise contentView is
     * null.
     */
    protected View findView(int resId) {
        return contentView.findViewById(resId);
    }

    public void onRightButtonClicked(View view) {
    }

    protected abstract void initView(ViewGroup rootView, Bundle savedInstanceState);

    public void setTitle(String title) {
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    protected void setTitleBarVisible(boolean visible) {
        if (titleBar != null) {
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void setTitleRes(int titleRes) {
        setTitle(getString(titleRes));
    }

    public void onLeftButtonClicked(View view) {
    }

    /**
     * Icon and text are shown one at a time: a visible icon hides the title text, and the reverse.
     * Does nothing before the title bar is built.
     */
    protected void setTitleIconVisible(boolean visible) {
        if (titleIcon != null) {
            titleIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
            titleText.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    public void onRightImageButtonClicked(View view) {
    }

    public void onContentReady() {
    }

    public void onInit() {
    }

    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilds when nothing was built yet, the root has no parent, the fragment is detached,
        // or the first build never finished. In every other case the existing root is reused.
        if (rootLayout == null || rootLayout.getParent() == null || isDetached() || !viewCreated) {
            rootLayout = new LinearLayout(getActivity());
            rootLayout.setOrientation(LinearLayout.VERTICAL);

            initTitleBar();

            if (getLayoutId() > 0) {
                final ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                contentView = ViewInflater.getInstance().inflate(getActivity(), getLayoutId(), null);

                rootLayout.addView(contentView, p);
            }
            // initView receives the container passed to onCreateView, not rootLayout. The built
            // views are reachable through getRootLayout or findView.
            initView(container, savedInstanceState);
            onContentReady();
            viewCreated = true;
            return rootLayout;
        } else {
            // reuse the already built view: detach it from its old parent first
            ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
            // On reuse only onContentReady runs again, and nothing done in initView is repeated.
            onContentReady();
            return rootLayout;
        }
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
