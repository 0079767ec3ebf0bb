/*
 * Implements every order event interface by turning each callback into a call to the inherited
 * notifyAll. Each call passes the event interface class, the callback's name as a string, and the
 * callback's arguments in their declared order. Nothing is computed or checked here: every method
 * is a single forwarding statement. Because the name and arguments are passed as plain values,
 * each call has to match its interface method exactly. Renaming a callback, or adding, removing or
 * reordering one of its parameters, needs the same edit here in the string and the argument list.
 * EventBindingNotifyTail repeats this layout with notifyTail and needs the same edit.
 */
package com.eldatix.yidianr.order.event;

import com.eldatix.common.event.EventCenterInvoker;
import com.eldatix.injector.annotation.EventBind;
import com.eldatix.yidianr.common.model.AliPay;
import com.eldatix.yidianr.common.model.Order;
import com.eldatix.yidianr.common.model.OrderCheck;
import com.eldatix.yidianr.common.model.OrderCreate;
import com.eldatix.yidianr.common.model.OrderEdit;
import com.eldatix.yidianr.common.model.OrderList;
import com.eldatix.yidianr.common.model.ShareReport;
import com.eldatix.yidianr.common.model.WechatPay;

public class EventBindingNotifyAll extends EventCenterInvoker implements
        EventAliPay,
        EventOrderCancel,
        EventOrderCheck,
        EventOrderComplete,
        EventOrderCreate,
        EventOrderEditLoad,
        EventOrderListLoad,
        EventOrderLoad,
        EventShareReport,
        EventWechatPay {
    @Override
    @EventBind
    public void aliPay(String error, AliPay aliPay, int orderId) {
        // The string must equal the EventAliPay method name exactly, and the compiler does not
        // check a string literal.
        notifyAll(EventAliPay.class,
                "aliPay",
                error, aliPay, orderId);
    }

    @Override
    @EventBind
    public void onOrderListLoad(String error,
                                OrderList orderList,
                                boolean hasNextPage,
                                boolean isRefresh,
                                int currentPage,
                                int type) {
        // All six values pass through in the interface order: error, list, hasNextPage, isRefresh,
        // currentPage, type.
        notifyAll(EventOrderListLoad.class,
                "onOrderListLoad",
                error, orderList, hasNextPage, isRefresh, currentPage, type);
    }

    @Override
    @EventBind
    public void onOrderLoad(String error, Order order) {
        notifyAll(EventOrderLoad.class,
                "onOrderLoad",
                error, order);
    }

    @Override
    @EventBind
    public void orderCancel(String error, int position) {
        notifyAll(EventOrderCancel.class,
                "orderCancel",
                error, position);
    }

    @Override
    @EventBind
    public void orderCheck(String error, OrderCheck orderCheck, int orderId, int payType, int orderType, int goodsCount) {
        // payType, orderType and goodsCount are all int, so if their order were swapped the code
        // would still compile but listeners would get the wrong values.
        notifyAll(EventOrderCheck.class,
                "orderCheck",
                error, orderCheck, orderId, payType, orderType, goodsCount);
    }

    @Override
    @EventBind
    public void orderComplete(String error, int position) {
        notifyAll(EventOrderComplete.class,
                "orderComplete",
                error, position);
    }

    @Override
    @EventBind
    public void orderCreate(String error, OrderCreate orderCreate) {
        notifyAll(EventOrderCreate.class,
                "orderCreate",
                error, orderCreate);
    }

    @Override
    @EventBind
    public void orderEditLoad(String error,
                              OrderEdit orderEdit,
                              int id,
                              int num,
                              String type,
                              String features,
                              String operation,
                              String data,
                              String ticketId) {
        // Nine arguments, five of them Strings in a row. Swapping two of those Strings would
        // compile silently and hand listeners the wrong edit fields.
        notifyAll(EventOrderEditLoad.class,
                "orderEditLoad",
                error, orderEdit, id, num, type, features, operation, data, ticketId);
    }

    @Override
    @EventBind
    public void shareReport(String error, ShareReport shareReport) {
        notifyAll(EventShareReport.class,
                "shareReport",
                error, shareReport);
    }

    @Override
    @EventBind
    public void wechatPay(String error, WechatPay wechatPay, int orderId) {
        notifyAll(EventWechatPay.class,
                "wechatPay",
                error, wechatPay, orderId);
    }
}
