/*
 * Shows the user's orders as tabbed pages: a tab strip sits over a swipeable pager, with one
 * adapter page per tab, and it opens on the tab given by the "tab" parameter. onCreate builds the
 * layout, takes the shared order service and registers an OrderListHandler. That handler receives
 * order events and works directly on this activity's package-visible fields. Results from the
 * order and gift screens reload the page at tabIndex, and the handler is unregistered in
 * onDestroy.
 */
package com.eldatix.yidianr.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eldatix.common.router.ActivityRouter;
import com.eldatix.injector.annotation.Bind;
import com.eldatix.injector.annotation.ViewParameter;
import com.eldatix.widget.list.PagerSlidingTabStrip;
import com.eldatix.widget.scroller.AutoScrollViewPager;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.OrderActivityConfig;
import com.eldatix.yidianr.common.atom.OrderListActivityConfig;
import com.eldatix.yidianr.common.base.TitleActivity;
import com.eldatix.yidianr.order.adapter.OrderPagerAdapter;
import com.eldatix.yidianr.order.service.OrderService;

/**
 * 订单列表
 */
@Bind(OrderListActivityConfig.class)
public class OrderListActivity extends TitleActivity {

    /**
     * Both context and activity are set to this in onCreate. OrderListHandler reads them when it
     * builds dialogs, payment helpers and routes.
     */
    Context context;
    Activity activity;
    OrderService orderManager;
    private OrderListHandler handler;
    private PagerSlidingTabStrip tabStrip;
    private AutoScrollViewPager viewPager;
    OrderPagerAdapter adapter;
    /**
     * Filled from the "tab" parameter by the parameter injector and left at 0 when that parameter
     * is absent. It chooses the first page shown and the page that refreshOrderList reloads.
     */
    @ViewParameter(name = "tab")
    int tabIndex = 0;

    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.order_list_tab);
        viewPager = (AutoScrollViewPager) findViewById(R.id.order_list_vp);
        adapter = new OrderPagerAdapter(context, activity);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(tabIndex);
        tabStrip.setOnPageChangeListener(new OrderListPageChangeListener(this));
    }

    final void openOrderActivity(int orderId) {
        ActivityRouter.start(OrderActivityConfig.createConfig(context, orderId, OrderActivityConfig.FROM_NORMAL, OrderActivityConfig.POP_NONE));
    }

    private void refreshOrderList() {
        adapter.refreshPage(tabIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Coming back from the order screen reloads only on RESULT_OK, while the gift screen
            // reloads on any result code. Other request codes do nothing here.
            case OrderListActivityConfig.REQUEST_ORDER:
                if (resultCode == Activity.RESULT_OK) {
                    refreshOrderList();
                }
                break;
            case OrderListActivityConfig.REQUEST_GIFT:
                refreshOrderList();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        setMiddleTitleRes(R.string.order_list);
        context = this;
        activity = this;
        orderManager = OrderService.getInstance();
        // Registered here and unregistered in onDestroy, so the handler's event callbacks are tied
        // to this activity's lifetime.
        handler = new OrderListHandler(this, this);
        handler.register();
        // initViews has to run before refreshOrderList, because refreshOrderList calls the adapter
        // that initViews creates.
        initViews();
        refreshOrderList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.unregister();
    }

}
