/*
 * Frame layout that moves its content down as the finger drags from the top of the content,
 * revealing a refresh bar behind it. All gesture handling happens in dispatchTouchEvent. A move
 * past the touch slop while the content cannot scroll up starts a drag, and moveContent shifts
 * every child except the bar and picks the pull or release state. Lifting the finger either snaps
 * the content back or holds it at bar height in the loading state until setUpdateTime is called.
 */
package com.eldatix.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.common.util.ViewInflater;
import com.eldatix.widget.Drawables;
import com.eldatix.widget.Ids;
import com.eldatix.widget.Layouts;
import com.eldatix.widget.Strings;

import java.util.Date;

/**
 * @file PullDownView.java
 * @brief <p>下拉刷新容器：内容在顶部时下拉露出刷新栏，松开超过栏高即回调 onPullDown，
 * 直到 setUpdateTime 报告刷新完成；内容在底部时上拉回调 onPullUp</p>
 */
public class PullDownView extends FrameLayout {

    /**
     * The bar moves through these states: idle when closed, pull while dragged short of the bar
     * height, release once past it, and loading after release until setUpdateTime is called.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_LOADING = 3;

    private PullDownListener updateHandler;
    private View header;
    private ImageView arrowView;
    private View progressView;
    private TextView titleView;
    private int touchSlop;
    /**
     * Y of the last ACTION_DOWN; both pull-down and pull-up distances are measured from it.
     */
    private float downY;
    private boolean dragging;
    private int state = STATE_IDLE;
    private Date updateTime;

    public PullDownView(Context context) {
        super(context);
        init();
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // The bar is the first child, so the content drawn after it covers it until pulled down.
        header = ViewInflater.getInstance().inflate(getContext(), Layouts.vw_update_bar, this, false);
        header.setVisibility(INVISIBLE);
        addView(header);
        arrowView = (ImageView) header.findViewById(Ids.update_iv);
        progressView = header.findViewById(Ids.update_pb);
        titleView = (TextView) header.findViewById(Ids.title_tv);
    }

    public void setUpdateHandler(PullDownListener updateHandler) {
        this.updateHandler = updateHandler;
    }

    /**
     * Records the time of the last refresh and closes the bar of a refresh that was running.
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
        if (state == STATE_LOADING) {
            // moveContent(0) puts the content back, hides the bar and returns the state to idle.
            moveContent(0);
        }
    }

    /**
     * The child whose scroll position decides whether a pull may start.
     */
    protected View getContentView() {
        // The bar is added in the constructor, before any children from layout XML, so the last
        // child is the content.
        return getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContentView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = ev.getY() - downY;
                // canScrollVertically(-1) returning false means the content is already at its top;
                // no new pull starts while loading.
                if (!dragging && state != STATE_LOADING && distance > touchSlop && content != null
                        && !content.canScrollVertically(-1)) {
                    dragging = true;
                    // The children lose the gesture once the pull has started.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    // The content moves half the distance beyond the slop: with a slop of 16 and a
                    // 216-pixel move, the content sits 100 pixels down.
                    moveContent(Math.max(0f, distance - touchSlop) / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == STATE_RELEASE) {
                        // Leaves the content at bar height with the bar showing; dragging is
                        // already false, so moveContent keeps the state and showState then sets
                        // loading.
                        moveContent(getBarHeight());
                        showState(STATE_LOADING);
                        if (updateHandler != null) {
                            updateHandler.onPullDown();
                        }
                    } else {
                        moveContent(0);
                    }
                    return true;
                }
                // A pull-up is an upward swipe longer than the bar height with the content at its
                // bottom, for example down at 900 and up at 700 with an 80-pixel bar.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY - ev.getY() > getBarHeight()
                        && content != null && !content.canScrollVertically(1) && updateHandler != null) {
                    updateHandler.onPullUp();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private int getBarHeight() {
        // The slop acts as a floor, so the thresholds stay positive before the bar has been laid
        // out and its height is still 0.
        return Math.max(header.getHeight(), touchSlop);
    }

    private void moveContent(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header) {
                child.setTranslationY(offset);
            }
        }
        header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        if (offset <= 0) {
            showState(STATE_IDLE);
        } else if (dragging) {
            showState(offset >= getBarHeight() ? STATE_RELEASE : STATE_PULL);
        }
    }

    private void showState(int newState) {
        // The title, and so its age text, is rebuilt only when the state changes.
        if (state == newState) {
            return;
        }
        state = newState;
        arrowView.setImageResource(state == STATE_RELEASE ? Drawables.ic_pulldown_arrow_up : Drawables.ic_pulldown_arrow_down);
        arrowView.setVisibility(state == STATE_LOADING ? GONE : VISIBLE);
        progressView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        int text = state == STATE_LOADING ? Strings.pulldown_loading
                : state == STATE_RELEASE ? Strings.pulldown_release_refresh : Strings.pulldown_pull_refresh;
        String title = getResources().getString(text);
        if (updateTime != null) {
            // Whole seconds since the last refresh, shown in the largest unit that fits and
            // truncated: 150 seconds reads as 2 minutes, and 7300 as 2 hours.
            long seconds = (System.currentTimeMillis() - updateTime.getTime()) / 1000;
            if (seconds < 60) {
                title += "\n" + getResources().getString(Strings.n_second_ago, seconds);
            } else if (seconds < 3600) {
                title += "\n" + getResources().getString(Strings.n_minute_ago, seconds / 60);
            } else {
                title += "\n" + getResources().getString(Strings.n_hour_ago, seconds / 3600);
            }
        }
        titleView.setText(title);
    }
}
