/*
 * Once startAutoScroll is called, the pager moves forward one page every INTERVAL milliseconds and
 * wraps from the last page back to the first. scrollTask posts itself again each run, so it keeps
 * going until stopAutoScroll removes it.
 */
package com.eldatix.widget.scroller;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * @file AutoScrollViewPager.java
 * @brief <p>可自动翻页的 ViewPager：startAutoScroll 之后每隔几秒翻到下一页，到末页回到第一页；
 * 未启动时与普通 ViewPager 相同</p>
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL = 4000;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = getCurrentItem() + 1;
                // Example with 3 pages while on page 2: next is 3, which is not below 3, so the
                // pager scrolls smoothly back to page 0.
                setCurrentItem(next < getAdapter().getCount() ? next : 0, true);
            }
            // The task is posted again even when there are fewer than two pages, so pages added to
            // the adapter later start moving without another start call.
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Removing first means a second start call does not queue a second task, which would
        // double the paging rate.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(scrollTask);
    }
}
