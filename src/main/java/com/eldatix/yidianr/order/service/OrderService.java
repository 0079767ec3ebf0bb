/*
 * Sends order requests asynchronously and turns each response into a call on one of the order
 * event interfaces, obtained from the inherited sendTailEvent or, for the order list only,
 * sendEvent. Most methods build a request object, call sendAsync with a listener, and branch on
 * result.isSuccess(). Success passes the model with an error string, and failure passes
 * result.error.toString(). Values the server never receives, such as position, payType, orderType,
 * goodsCount, isRefresh and the list type, are kept in final parameters and echoed back unchanged
 * in the event. One shared instance is reached through getInstance.
 */
package com.eldatix.yidianr.order.service;

import com.eldatix.request.HttpResult;
import com.eldatix.request.ResponseListener;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.access.ManagerAccess;
import com.eldatix.yidianr.common.model.AliPay;
import com.eldatix.yidianr.common.model.BaseModel;
import com.eldatix.yidianr.common.model.Order;
import com.eldatix.yidianr.common.model.OrderCheck;
import com.eldatix.yidianr.common.model.OrderCreate;
import com.eldatix.yidianr.common.model.OrderEdit;
import com.eldatix.yidianr.common.model.OrderList;
import com.eldatix.yidianr.common.model.ShareReport;
import com.eldatix.yidianr.common.model.WechatPay;
import com.eldatix.yidianr.common.model.request.AliPayRequest;
import com.eldatix.yidianr.common.model.request.OrderCancelRequest;
import com.eldatix.yidianr.common.model.request.OrderCheckRequest;
import com.eldatix.yidianr.common.model.request.OrderCompleteRequest;
import com.eldatix.yidianr.common.model.request.OrderCreateRequest;
import com.eldatix.yidianr.common.model.request.OrderEditRequest;
import com.eldatix.yidianr.common.model.request.OrderListRequest;
import com.eldatix.yidianr.common.model.request.OrderRequest;
import com.eldatix.yidianr.common.model.request.ShapeOrderRequest;
import com.eldatix.yidianr.common.model.request.ShareReportRequest;
import com.eldatix.yidianr.common.model.request.WechatPayRequest;
import com.eldatix.yidianr.order.event.EventAliPay;
import com.eldatix.yidianr.order.event.EventOrderCancel;
import com.eldatix.yidianr.order.event.EventOrderCheck;
import com.eldatix.yidianr.order.event.EventOrderComplete;
import com.eldatix.yidianr.order.event.EventOrderCreate;
import com.eldatix.yidianr.order.event.EventOrderEditLoad;
import com.eldatix.yidianr.order.event.EventOrderListLoad;
import com.eldatix.yidianr.order.event.EventOrderLoad;
import com.eldatix.yidianr.order.event.EventShareReport;
import com.eldatix.yidianr.order.event.EventWechatPay;

public class OrderService extends ManagerAccess {
    /**
     * Written only inside the synchronized block of getInstance. Being volatile lets the unlocked
     * first read see a fully constructed service.
     */
    private static volatile OrderService instance;

    /**
     * Indexed by the type argument of loadOrderList, so its order and length must stay in step
     * with STATUS_LABELS. Adding a state means adding an entry to both arrays at the same index.
     */
    public final static String[] STATUSES = {"", "pending_payment", "pending_shipment", "shipped", "refund"};
    /**
     * String resource ids for the entry of STATUSES at the same index. Index 0 uses the common all
     * label.
     */
    public final static int[] STATUS_LABELS = {R.string.common_all, R.string.order_pending_payment,
            R.string.order_pending_shipment, R.string.order_shipped, R.string.order_refund};

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each building a service.
     */
    public static OrderService getInstance() {
        if (instance == null) {
            synchronized (OrderService.class) {
                if (instance == null) {
                    instance = new OrderService();
                }
            }
        }

        return instance;
    }

    /**
     * No listener is given, so no event follows: neither success nor failure reaches any caller.
     */
    public void shapeOrder(int orderId) {
        ShapeOrderRequest request = new ShapeOrderRequest(orderId);
        request.sendAsync();
    }

    /**
     * Shortcut for checkOrderWithOptions with orderType and goodsCount set to 0.
     */
    public void checkOrder(final int orderId, final int payType) {
        checkOrderWithOptions(orderId, payType, 0, 0);
    }

    /**
     * Only orderId goes into the request. For example, checkOrder(7, 2) ends in orderCheck(error,
     * check, 7, 2, 0, 0) in both branches.
     */
    public void checkOrderWithOptions(final int orderId, final int payType, final int orderType, final int goodsCount) {
        OrderCheckRequest request = new OrderCheckRequest(orderId);
        request.sendAsync(new ResponseListener<OrderCheck>() {
            @Override
            public void onResponse(HttpResult<OrderCheck> result) {
                if (result.isSuccess()) {
                    // The error string comes from the response body's error field rather than
                    // being left empty, unlike createOrder or loadOrder.
                    sendTailEvent(EventOrderCheck.class).orderCheck(result.value.error, result.value,
                            orderId, payType, orderType, goodsCount);
                } else {
                    // The failure branch still passes result.value as the model, not null.
                    sendTailEvent(EventOrderCheck.class).orderCheck(result.error.toString(), result.value,
                            orderId, payType, orderType, goodsCount);
                }
            }
        });
    }

    /**
     * All nine arguments go into the request and none are echoed, so listeners get only the error
     * text and the OrderCreate.
     */
    public void createOrder(int orderType, int addressId, int payment, String message,
                            String data, String cartData, double usePoint, int couponId, int giftOrderId) {
        OrderCreateRequest request = new OrderCreateRequest(orderType, addressId,
                payment, message, data, cartData, usePoint, couponId, giftOrderId);
        request.sendAsync(new ResponseListener<OrderCreate>() {
            @Override
            public void onResponse(HttpResult<OrderCreate> result) {
                if (result.isSuccess()) {
                    // Success reports an empty error string, not the body's error field. Failure
                    // passes result.value rather than null.
                    sendTailEvent(EventOrderCreate.class).orderCreate("", result.value);
                } else {
                    sendTailEvent(EventOrderCreate.class).orderCreate(result.error.toString(), result.value);
                }
            }
        });
    }

    /**
     * type must be 0 to 4 because it indexes STATUSES before anything is sent. Any other value
     * throws ArrayIndexOutOfBoundsException directly from this call, and no event is sent.
     * pageSize is sent but not echoed.
     */
    public void loadOrderList(final int type, final int currentPage, final int pageSize, final boolean isRefresh) {
        String state = STATUSES[type];
        OrderListRequest request = new OrderListRequest(state, currentPage, pageSize);
        request.sendAsync(new ResponseListener<OrderList>() {
            @Override
            public void onResponse(HttpResult<OrderList> result) {
                if (result.isSuccess()) {
                    // With totalPages 3, currentPage 2 gives true and currentPage 3 gives false.
                    // Any page at or beyond totalPages gives false.
                    boolean hasNextPage = (result.value.totalPages > currentPage);

                    // The only event in this class sent through sendEvent rather than
                    // sendTailEvent.
                    sendEvent(EventOrderListLoad.class).onOrderListLoad("", result.value,
                            hasNextPage, isRefresh, currentPage, type);
                } else {
                    // Failure reports a null list, no next page and page 1 whatever page was asked
                    // for. isRefresh and type still echo the call.
                    sendEvent(EventOrderListLoad.class).onOrderListLoad(result.error.toString(), null,
                            false, isRefresh, 1, type);
                }

            }
        });
    }

    /**
     * The request's values are echoed back in the success event so the listener can show what was
     * sent.
     */
    public void loadOrderEdit(final int id,
                              final int num,
                              final String type,
                              final String features,
                              final String operation,
                              final String data,
                              final String ticketId) {
        // All seven values go into the request, and the closure also keeps them for the success
        // event.
        OrderEditRequest request = new OrderEditRequest(id,
                num, type, features, operation, data, ticketId);
        request.sendAsync(new ResponseListener<OrderEdit>() {
            @Override
            public void onResponse(HttpResult<OrderEdit> result) {
                if (result.isSuccess()) {
                    sendTailEvent(EventOrderEditLoad.class).orderEditLoad("", result.value,
                            id, num, type, features, operation, data, ticketId);
                } else {
                    // On failure the echoed id and num are 0 and the strings are null, so
                    // listeners cannot read the attempted edit from the failure event.
                    sendTailEvent(EventOrderEditLoad.class).orderEditLoad(result.error.toString(), result.value, 0,
                            0, null, null, null, null, null);
                }
            }
        });
    }

    /**
     * Failure passes a null WechatPay, so listeners must check the error before reading the model.
     * orderId is echoed in both branches.
     */
    public void payWechat(final int orderId) {
        WechatPayRequest request = new WechatPayRequest(orderId);
        request.sendAsync(new ResponseListener<WechatPay>() {
            @Override
            public void onResponse(HttpResult<WechatPay> result) {
                if (result.isSuccess()) {
                    sendTailEvent(EventWechatPay.class).wechatPay("", result.value, orderId);
                } else {
                    sendTailEvent(EventWechatPay.class).wechatPay(result.error.toString(), null, orderId);
                }
            }
        });
    }

    /**
     * Equivalent to cancelOrder(orderId, 0), so the reported position is 0.
     */
    public void cancelOrder(int orderId) {
        cancelOrder(orderId, 0);
    }

    /**
     * position is never sent to the server; it only travels back in the orderCancel event. Success
     * takes its error text from the response body.
     */
    public void cancelOrder(final int orderId, final int position) {
        OrderCancelRequest request = new OrderCancelRequest(orderId);
        request.sendAsync(new ResponseListener<BaseModel>() {
            @Override
            public void onResponse(HttpResult<BaseModel> result) {
                if (result.isSuccess()) {
                    sendTailEvent(EventOrderCancel.class).orderCancel(result.value.error, position);
                } else {
                    sendTailEvent(EventOrderCancel.class).orderCancel(result.error.toString(), position);
                }
            }
        });
    }

    /**
     * Same shape as payWechat: an empty error with the AliPay model on success, and the error text
     * with a null model on failure. orderId is echoed in both.
     */
    public void payAli(final int orderId) {
        AliPayRequest request = new AliPayRequest(orderId);
        request.sendAsync(new ResponseListener<AliPay>() {
            @Override
            public void onResponse(HttpResult<AliPay> result) {
                if (result.isSuccess()) {
                    sendTailEvent(EventAliPay.class)
                            .aliPay("", result.value, orderId);
                } else {
                    sendTailEvent(EventAliPay.class)
                            .aliPay(result.error.toString(), null, orderId);
                }
            }
        });
    }

    /**
     * Equivalent to completeOrder(orderId, 0), so the reported position is 0.
     */
    public void completeOrder(int orderId) {
        completeOrder(orderId, 0);
    }

    /**
     * Like cancelOrder, position stays on the device and returns unchanged in the event. Success
     * passes the body's error field.
     */
    public void completeOrder(final int orderId, final int position) {
        OrderCompleteRequest request = new OrderCompleteRequest(orderId);
        request.sendAsync(new ResponseListener<BaseModel>() {
            @Override
            public void onResponse(HttpResult<BaseModel> result) {
                if (result.isSuccess()) {
                    sendTailEvent(EventOrderComplete.class).orderComplete(result.value.error, position);
                } else {
                    sendTailEvent(EventOrderComplete.class).orderComplete(result.error.toString(), position);
                }
            }
        });
    }

    /**
     * Success gives an empty error and the Order. Failure gives the error text and a null Order.
     */
    public void loadOrder(int orderId) {
        OrderRequest request = new OrderRequest(orderId);
        request.sendAsync(new ResponseListener<Order>() {
            @Override
            public void onResponse(HttpResult<Order> result) {
                if (result.isSuccess()) {
                    sendTailEvent(EventOrderLoad.class).onOrderLoad("", result.value);
                } else {
                    sendTailEvent(EventOrderLoad.class).onOrderLoad(result.error.toString(), null);
                }
            }
        });
    }

    /**
     * Only success produces an event. On failure nothing is sent, so a listener waiting for
     * shareReport gets no reply at all.
     */
    public void reportShare(int orderId) {
        ShareReportRequest request = new ShareReportRequest(orderId);
        request.sendAsync(new ResponseListener<ShareReport>() {
            @Override
            public void onResponse(HttpResult<ShareReport> result) {
                if (result.isSuccess()) {
                    // The error passed here is the body's own error field, as in orderCheck, not
                    // an empty string.
                    sendTailEvent(EventShareReport.class).shareReport(result.value.error, result.value);
                }
            }
        });
    }
}
