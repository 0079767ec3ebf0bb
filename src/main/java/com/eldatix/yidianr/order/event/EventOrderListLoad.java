/*
 * Callback for one page of orders: the error text, the OrderList, whether more pages follow, the
 * refresh flag, the page number and the status type.
 */
package com.eldatix.yidianr.order.event;

import com.eldatix.common.event.Event;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.OrderList;

public interface EventOrderListLoad extends Event {
    @EventBind
    void onOrderListLoad(String error,
                         OrderList orderList,
                         boolean hasNextPage,
                         boolean isRefresh,
                         int currentPage,
                         int type);
}
