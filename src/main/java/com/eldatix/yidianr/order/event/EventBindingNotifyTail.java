/*
 * Offers the same set of order callbacks as EventBindingNotifyAll, but forwards each one to the
 * inherited notifyTail instead of notifyAll. Each call passes the event interface class, the
 * callback's name as a literal string and its arguments unchanged. The interface signature is the
 * contract. The name string and the argument order must track it by hand, because the compiler
 * checks neither. Any change to an order event interface therefore needs a matching edit here and
 * in EventBindingNotifyAll, kept method for method.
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

public class EventBindingNotifyTail extends EventCenterInvoker implements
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
        // The literal must stay equal to the method declared in EventAliPay.
        notifyTail(EventAliPay.class,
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
        // The booleans hasNextPage and isRefresh sit next to each other, as do the ints
        // currentPage and type. A swap within either pair still compiles.
        notifyTail(EventOrderListLoad.class,
                "onOrderListLoad",
                error, orderList, hasNextPage, isRefresh, currentPage, type);
    }

    @Override
    @EventBind
    public void onOrderLoad(String error, Order order) {
        notifyTail(EventOrderLoad.class,
                "onOrderLoad",
                error, order);
    }

    @Override
    @EventBind
    public void orderCancel(String error, int position) {
        notifyTail(EventOrderCancel.class,
                "orderCancel",
                error, position);
    }

    @Override
    @EventBind
    public void orderCheck(String error, OrderCheck orderCheck, int orderId, int payType, int orderType, int goodsCount) {
        // The three trailing ints go through in the order orderId, payType, orderType, goodsCount,
        // matching EventOrderCheck.
        notifyTail(EventOrderCheck.class,
                "orderCheck",
                error, orderCheck, orderId, payType, orderType, goodsCount);
    }

    @Override
    @EventBind
    public void orderComplete(String error, int position) {
        notifyTail(EventOrderComplete.class,
                "orderComplete",
                error, position);
    }

    @Override
    @EventBind
    public void orderCreate(String error, OrderCreate orderCreate) {
        notifyTail(EventOrderCreate.class,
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
                              String operation, String data,
                              String ticketId) {
        // The strings type, features, operation, data and ticketId must keep the interface order.
        // The compiler cannot catch a swap among them.
        notifyTail(EventOrderEditLoad.class,
                "orderEditLoad",
                error, orderEdit, id, num, type, features, operation, data, ticketId);
    }

    @Override
    @EventBind
    public void shareReport(String error, ShareReport shareReport) {
        notifyTail(EventShareReport.class,
                "shareReport",
                error, shareReport);
    }

    @Override
    @EventBind
    public void wechatPay(String error, WechatPay wechatPay, int orderId) {
        notifyTail(EventWechatPay.class,
                "wechatPay",
                error, wechatPay, orderId);
    }
}
