/*
 * Works by writing the selected position straight into the activity's tabIndex field and then
 * calling its adapter's refreshPage, in that order. The two scroll callbacks are left empty, so
 * only page selection does anything.
 */
package com.eldatix.yidianr.order.activity;

import android.support.v4.view.ViewPager;

/**
 * 订单列表翻页：记下当前标签，并加载该标签的第一页
 */
class OrderListPageChangeListener implements ViewPager.OnPageChangeListener {

    private final OrderListActivity activity;

    OrderListPageChangeListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.tabIndex = position;
        activity.adapter.refreshPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
