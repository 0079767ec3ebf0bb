/*
 * Turns the results of order operations (list loads, order checks, payment requests, cancels and
 * completions) into UI on the owning OrderListActivity. Each callback treats an empty error string
 * as success. On any other error string it shows that text through the activity's lifecycleHelper,
 * except list loads, which report through the adapter. A passed order check asks the order service
 * to start a WeChat or Alipay payment. The wechatPay and aliPay callbacks start the matching
 * payment helper and, on success, open a gift-selection web page with REQUEST_GIFT, so the
 * activity reloads its current tab when that page returns.
 */
package com.eldatix.yidianr.order.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.common.router.ActivityRouter;
import com.eldatix.common.event.EventHandler;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.common.util.ViewInflater;
import com.eldatix.widget.dialog.AlertDialogBuilder;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.GoodsActivityConfig;
import com.eldatix.yidianr.common.atom.OrderListActivityConfig;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.AliPay;
import com.eldatix.yidianr.common.model.OrderCheck;
import com.eldatix.yidianr.common.model.OrderList;
import com.eldatix.yidianr.common.model.WechatPay;
import com.eldatix.yidianr.common.sdk.AlipayHelper;
import com.eldatix.yidianr.common.sdk.PayCallback;
import com.eldatix.yidianr.common.sdk.WechatHelper;
import com.eldatix.yidianr.order.event.EventAliPay;
import com.eldatix.yidianr.order.event.EventOrderCancel;
import com.eldatix.yidianr.order.event.EventOrderCheck;
import com.eldatix.yidianr.order.event.EventOrderComplete;
import com.eldatix.yidianr.order.event.EventOrderListLoad;
import com.eldatix.yidianr.order.event.EventWechatPay;

import java.util.List;

/**
 * 订单列表 事件处理
 */
class OrderListHandler extends EventHandler implements EventAliPay, EventOrderCancel, EventOrderCheck, EventOrderComplete, EventOrderListLoad, EventWechatPay {

    /**
     * The owning screen. Its adapter, orderManager, context, activity and lifecycleHelper fields
     * are read directly by every callback, so the activity must have set them before any event is
     * handled.
     */
    final OrderListActivity activity;

    public OrderListHandler(OrderListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void aliPay(String errorStr, AliPay model, final int orderId) {
        // Both conditions are needed because the helper is given model.data, so a null model must
        // not reach it. A non-empty errorStr or a null model both go to the else branch.
        if (ObjectUtils.isEqual(errorStr, "") && model != null) {
            new AlipayHelper(activity.activity).pay(model.data, new PayCallback() {
                @Override
                public void showMessage(int resId) {
                    /** 支付宝结果由 onResult 处理 */
                }

                @Override
                public void onResult(String error) {
                    if (ObjectUtils.isEqual(error, "")) {
                        // The URL is the app domain followed by the gift path with the order id
                        // appended; for example, orderId 42 makes the path end in /42. Starting it
                        // with REQUEST_GIFT makes the activity reload the page at tabIndex when
                        // the web page returns, whatever its result.
                        String url = AppConfig.getDomain() + "/ucenter/gift_all/order_id/" + orderId;
                        Intent intent = WebViewActivityConfig.createConfig(activity.context, url, R.string.gift_select).getIntent();
                        activity.startActivityForResult(intent, OrderListActivityConfig.REQUEST_GIFT);
                    } else {
                        // A failed Alipay payment shows the SDK's error text and then routes to
                        // the order's detail screen with the normal-origin, no-popup flags set in
                        // openOrderActivity.
                        activity.lifecycleHelper.showText(activity.context, error);
                        activity.openOrderActivity(orderId);
                    }
                }
            });
        } else {
            activity.lifecycleHelper.showText(activity.context, errorStr);
        }
    }

    @Override
    public void onOrderListLoad(String errorStr, OrderList model, boolean hasNextPage, boolean isRefresh, int currentPage, int tabIndex) {
        // The paging values hasNextPage, isRefresh and currentPage are passed unchanged to
        // setOrders for the given tab. A successful load with a null or empty order list goes to
        // showLoadError just like a failure, and errorStr is empty in that case.
        if (ObjectUtils.isEqual(errorStr, "") && model != null) {
            if (model.orders != null && model.orders.size() > 0) {
                activity.adapter.setOrders(model.orders, hasNextPage, isRefresh, currentPage, tabIndex);
            } else {
                activity.adapter.showLoadError(tabIndex, errorStr);
            }
        } else {
            activity.adapter.showLoadError(tabIndex, errorStr);
        }
    }

    @Override
    public void orderCancel(String error, int orderType) {
        if (ObjectUtils.isEqual(error, "")) {
            // The order type sent with the cancel comes back as the page to reload.
            activity.adapter.refreshPage(orderType);
        } else {
            // This overload of showText gets no context, unlike the payment callbacks that pass
            // activity.context.
            activity.lifecycleHelper.showText(error);
        }
    }

    @Override
    public void orderCheck(String error, OrderCheck model, final int orderId, final int payType, final int orderType, int goodsCount) {
        // An empty error means the order passed the check and payment can start. payType picks the
        // channel: 17 calls payWechat, 16 calls payAli, and any other value only shows pay_failed
        // without starting a payment.
        if (ObjectUtils.isEqual(error, "")) {
            if (payType == 17) {
                activity.orderManager.payWechat(orderId);
            } else if (payType == 16) {
                activity.orderManager.payAli(orderId);
            } else {
                activity.lifecycleHelper.showResource(R.string.pay_failed);
            }
        } else {
            // On a failed check the model, when present, lists the problem products in three
            // lists, and a null list counts as zero. If the model is null, or all three counts are
            // zero, only the plain error text is shown.
            if (model != null) {
                final List<OrderCheck.ProductItem> exceed_products = model.exceed_products;
                final List<OrderCheck.ProductItem> sold_out_products = model.sold_out_products;
                final List<OrderCheck.ProductItem> arrival_products = model.arrival_products;
                int exceedCount = exceed_products != null ? exceed_products.size() : 0;
                int soldOutCount = sold_out_products != null ? sold_out_products.size() : 0;
                int arrivalCount = arrival_products != null ? arrival_products.size() : 0;
                if (exceedCount + soldOutCount + arrivalCount > 0) {
                    // With goodsCount 1, each category that is present gets its own dialog, so up
                    // to three dialogs can stack. Any other goodsCount shows one combined dialog
                    // listing the products.
                    if (goodsCount == 1) {
                        // In the single-goods case the exceed and sold-out dialogs both offer to
                        // cancel the whole order with cancelOrder(orderId, orderType). Their
                        // negative button only dismisses, so the order stays as it is.
                        if (exceedCount > 0) {
                            /** 超量 */
                            AlertDialogBuilder builder = new AlertDialogBuilder(activity.context);
                            builder.setMessage(R.string.order_single_exceed);
                            builder.setPositiveButton(R.string.order_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    activity.orderManager.cancelOrder(orderId, orderType);
                                }
                            });
                            builder.setNegativeButton(R.string.common_think, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                        if (soldOutCount > 0) {
                            /** 售罄 */
                            AlertDialogBuilder builder = new AlertDialogBuilder(activity.context);
                            builder.setMessage(R.string.common_single_sold_out);
                            builder.setPositiveButton(R.string.order_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    activity.orderManager.cancelOrder(orderId, orderType);
                                }
                            });
                            builder.setNegativeButton(R.string.common_think, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                        if (arrivalCount > 0) {
                            /** 到货提醒 */
                            AlertDialogBuilder builder = new AlertDialogBuilder(activity.context);
                            builder.setMessage(R.string.common_single_arrival);
                            // This dialog routes to the goods screen instead of cancelling.
                            // arrival_products is a final local so that the click listener can
                            // still read it after orderCheck has returned.
                            builder.setPositiveButton(R.string.common_do_set, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Only the first arrival product is opened.
                                    int goodsId = arrival_products.get(0).goods_id;
                                    ActivityRouter.start(GoodsActivityConfig.createConfig(activity.context, goodsId));
                                }
                            });
                            builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    } else {
                        // The combined dialog inflates vw_dialog_arrival. A section's title is
                        // made visible only when its count is positive; otherwise it keeps the
                        // visibility set in the layout. For example, 2 exceeded products and 1
                        // sold-out product give two rows under the exceed title and one under
                        // sold-out, and the arrival section is left untouched.
                        AlertDialogBuilder builder = new AlertDialogBuilder(activity.context);
                        View tipView = ViewInflater.getInstance().inflate(activity.context, R.layout.vw_dialog_arrival, null);
                        TextView exceedTv = (TextView) tipView.findViewById(R.id.exceed_tv);
                        LinearLayout exceedLl = (LinearLayout) tipView.findViewById(R.id.exceed_ll);
                        TextView soldOutTv = (TextView) tipView.findViewById(R.id.sold_out_tv);
                        LinearLayout soldOutLl = (LinearLayout) tipView.findViewById(R.id.sold_out_ll);
                        TextView arrivalTv = (TextView) tipView.findViewById(R.id.arrival_tv);
                        LinearLayout arrivalLl = (LinearLayout) tipView.findViewById(R.id.arrival_ll);
                        TextView tipTv = (TextView) tipView.findViewById(R.id.tip_tv);
                        // The tip text is set on every call, whichever sections end up filled.
                        tipTv.setText(R.string.order_dialog_tip);
                        /** 超量 */
                        if (exceedCount > 0) {
                            exceedTv.setVisibility(View.VISIBLE);
                            // Each container is cleared before rows are added, and each product
                            // gets its own item_dialog_product row showing its name and spec.
                            exceedLl.removeAllViews();
                            for (int i = 0; i < exceedCount; i++) {
                                OrderCheck.ProductItem item = exceed_products.get(i);
                                View productView = ViewInflater.getInstance().inflate(activity.context, R.layout.item_dialog_product, null);
                                TextView goodsNameTv = (TextView) productView.findViewById(R.id.goods_name_tv);
                                TextView goodsSpecTv = (TextView) productView.findViewById(R.id.goods_spec_tv);
                                goodsNameTv.setText(item.name);
                                goodsSpecTv.setText(item.spec);
                                exceedLl.addView(productView);
                            }
                        }
                        if (soldOutCount > 0) {
                            /** 售罄 */
                            soldOutTv.setVisibility(View.VISIBLE);
                            soldOutLl.removeAllViews();
                            for (int i = 0; i < soldOutCount; i++) {
                                OrderCheck.ProductItem item = sold_out_products.get(i);
                                View productView = ViewInflater.getInstance().inflate(activity.context, R.layout.item_dialog_product, null);
                                TextView goodsNameTv = (TextView) productView.findViewById(R.id.goods_name_tv);
                                TextView goodsSpecTv = (TextView) productView.findViewById(R.id.goods_spec_tv);
                                goodsNameTv.setText(item.name);
                                goodsSpecTv.setText(item.spec);
                                soldOutLl.addView(productView);
                            }
                        }
                        if (arrivalCount > 0) {
                            /** 到货 */
                            arrivalTv.setVisibility(View.VISIBLE);
                            arrivalLl.removeAllViews();
                            for (int i = 0; i < arrivalCount; i++) {
                                OrderCheck.ProductItem item = arrival_products.get(i);
                                View productView = ViewInflater.getInstance().inflate(activity.context, R.layout.item_dialog_product, null);
                                TextView goodsNameTv = (TextView) productView.findViewById(R.id.goods_name_tv);
                                TextView goodsSpecTv = (TextView) productView.findViewById(R.id.goods_spec_tv);
                                goodsNameTv.setText(item.name);
                                goodsSpecTv.setText(item.spec);
                                arrivalLl.addView(productView);
                            }
                        }
                        builder.setView(tipView);
                        // As in the single-goods dialogs, the positive button cancels the whole
                        // order by orderId and orderType, not only the listed products. The
                        // negative button only closes the dialog.
                        builder.setPositiveButton(R.string.order_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                activity.orderManager.cancelOrder(orderId, orderType);
                            }
                        });
                        builder.setNegativeButton(R.string.common_think, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                } else {
                    // The model came back but all three lists are empty or null, so the plain
                    // error text is shown.
                    activity.lifecycleHelper.showText(error);
                }
            } else {
                activity.lifecycleHelper.showText(error);
            }
        }
    }

    @Override
    public void orderComplete(String error, int orderType) {
        if (ObjectUtils.isEqual(error, "")) {
            // As with cancel, a completed order refreshes through refreshPage with the order type.
            activity.adapter.refreshPage(orderType);
        } else {
            activity.lifecycleHelper.showText(error);
        }
    }

    @Override
    public void wechatPay(String errorStr, WechatPay model, final int orderId) {
        if (ObjectUtils.isEqual(errorStr, "") && model != null) {
            // WeChat reports through showMessage with a string resource, and onResult is left
            // empty. The resource is resolved to text, and getString throws for an unknown id.
            // Empty text is taken as success and opens the same gift page with REQUEST_GIFT as the
            // Alipay path. Any other text is shown, and then the order detail screen opens.
            new WechatHelper(activity.context).payWithModel(model, new PayCallback() {
                @Override
                public void showMessage(int resId) {
                    String error = activity.context.getResources().getString(resId);
                    if (ObjectUtils.isEqual(error, "")) {
                        String url = AppConfig.getDomain() + "/ucenter/gift_all/order_id/" + orderId;
                        Intent intent = WebViewActivityConfig.createConfig(activity.context, url, R.string.gift_select).getIntent();
                        activity.startActivityForResult(intent, OrderListActivityConfig.REQUEST_GIFT);
                    } else {
                        activity.lifecycleHelper.showText(activity.context, error);
                        activity.openOrderActivity(orderId);
                    }
                }

                @Override
                public void onResult(String error) {
                    /** 微信结果由 showMessage 处理 */
                }
            });
        } else {
            // A failed request or a missing model shows errorStr and never creates the WeChat
            // helper.
            activity.lifecycleHelper.showText(activity.context, errorStr);
        }
    }

}
