/*
 * Shows one order and carries out what can be done to it: paying by WeChat or Alipay, cancelling,
 * completing, opening refund and delivery pages, and a WeChat share that can earn a voucher.
 * onCreate registers OrderHandler and asks OrderService for the order by orderId.
 * OrderHandler.onOrderLoad passes the data to fillOrder, which rebuilds the views and stores
 * orderStatus, payTypeNo, goodsCount, useCoupon and wechatShare for later clicks. Paying goes
 * checkOrder, then orderCheck, then payWechat or payAli, then the payment SDK, then a gift web
 * page whose return reloads the order. A successful cancel or complete, and each return from a
 * page started for a result, also end in another load that redraws through fillOrder.
 */
package com.eldatix.yidianr.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldatix.kv.SettingsStore;
import com.eldatix.common.router.ActivityRouter;
import com.eldatix.common.event.EventHandler;
import com.eldatix.common.util.DeviceInfo;
import com.eldatix.common.util.NetworkUtils;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.common.util.ViewInflater;
import com.eldatix.injector.annotation.Bind;
import com.eldatix.injector.annotation.ViewParameter;
import com.eldatix.widget.dialog.AlertDialogBuilder;
import com.eldatix.widget.dialog.CustomAlertDialog;
import com.eldatix.widget.dialog.DialogTheme;
import com.eldatix.widget.guide.GuideBuilder;
import com.eldatix.widget.guide.GuideOverlay;
import com.eldatix.widget.guide.OnGuideClickListener;
import com.eldatix.widget.share.ShareChoiceListener;
import com.eldatix.widget.share.ShareDialog;
import com.eldatix.widget.share.ShareInfo;
import com.eldatix.widget.waiting.WaitingDialog;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.GoodsActivityConfig;
import com.eldatix.yidianr.common.atom.IndexActivityConfig;
import com.eldatix.yidianr.common.atom.OrderActivityConfig;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.common.base.TitleActivity;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.AliPay;
import com.eldatix.yidianr.common.model.Order;
import com.eldatix.yidianr.common.model.OrderCheck;
import com.eldatix.yidianr.common.model.ShareReport;
import com.eldatix.yidianr.common.model.WechatPay;
import com.eldatix.yidianr.common.sdk.AlipayHelper;
import com.eldatix.yidianr.common.sdk.PayCallback;
import com.eldatix.yidianr.common.sdk.WechatHelper;
import com.eldatix.yidianr.common.widget.CropImageView;
import com.eldatix.yidianr.order.event.EventAliPay;
import com.eldatix.yidianr.order.event.EventOrderCancel;
import com.eldatix.yidianr.order.event.EventOrderCheck;
import com.eldatix.yidianr.order.event.EventOrderComplete;
import com.eldatix.yidianr.order.event.EventOrderLoad;
import com.eldatix.yidianr.order.event.EventShareReport;
import com.eldatix.yidianr.order.event.EventWechatPay;
import com.eldatix.yidianr.order.preferences.OrderPreferences;
import com.eldatix.yidianr.order.service.OrderService;

import java.util.List;

/**
 * Launch parameters are written into the ViewParameter fields by OrderActivity$$ParameterInjector.
 * They are keyed by the annotation names, not the field names, so "id" lands in orderId.
 */
@Bind(OrderActivityConfig.class)
public class OrderActivity extends TitleActivity implements View.OnClickListener {

    /**
     * LifeCycle
     */
    Context context;
    /**
     * Same object as context, kept typed as Activity because aliPay constructs AlipayHelper with
     * it.
     */
    Activity activity;

    /**
     * Inject(Internal)
     */
    @ViewParameter(name = "from")
    int from = 0;
    /**
     * Server key of the shown order, used by every load, cancel, complete, check and refund URL
     * here. It stays at Java's default 0 if no id parameter is injected.
     */
    @ViewParameter(name = "id")
    int orderId;
    /**
     * Compared with OrderActivityConfig.POP_DO. When equal, fillOrder opens the share dialog and
     * onBackPressed routes to the index screen instead of the default back handling.
     */
    @ViewParameter(name = "pop")
    int pop = 0;

    /**
     * Service
     */
    OrderService orderManager;

    /**
     * Event
     */
    private OrderHandler orderHandler;

    /**
     * UI
     */
    private TextView orderNoView;
    private TextView orderStatusView;
    private TextView orderTimeView;
    private TextView deliveryTypeView;
    private TextView payTypeView;
    private TextView receiverView;
    private TextView phoneView;
    private TextView addressView;
    /**
     * The pay method chooser and the pay bar (payLayout) are visible only while orderStatus is 1.
     * Otherwise payTypeView and finalSumLayout show in their place.
     */
    private LinearLayout payTypeLayout;
    private RelativeLayout wechatPayLayout;
    private ImageView wechatCheck;
    private RelativeLayout alipayLayout;
    private ImageView alipayCheck;
    private LinearLayout goodsLayout;
    private TextView giftView;
    private TextView remarkView;
    private TextView totalSumView;
    private TextView promotionDiscountView;
    private TextView memberDiscountView;
    private TextView pointDiscountView;
    private TextView finalSumView;
    private LinearLayout finalSumLayout;
    private RelativeLayout payLayout;
    private TextView finalSumTextView;
    private TextView payButton;
    /**
     * Red packet icon, visible only when the loaded order carries a share link; tapping it reaches
     * shareToWechat through onClick.
     */
    ImageView redPacketView;

    /**
     * Variable
     */
    private int orderStatus;
    /**
     * Number of goods in the last order that had any. orderCheck opens one dialog per problem when
     * it is 1 and a single list dialog otherwise. It keeps its old value when a reload brings no
     * goods.
     */
    int goodsCount;
    /**
     * Pay method sent to checkOrder. It holds 16 or 17 after a tap on a pay row, otherwise
     * whatever pay_type_no the server sent.
     */
    private int payTypeNo;
    private int useCoupon;
    /**
     * The coupon guide needs both window focus and a loaded order. showCouponGuide is called from
     * onWindowFocusChanged and from fillOrder, so whichever of the two comes second shows it.
     */
    private boolean hasWindowFocus = false;
    /**
     * Share data of the current order, null until fillOrder sees a non-empty share_link.
     * shareToWechat dereferences it, and both of its callers (the red packet click and the
     * dialog's share button) are wired only after it is set.
     */
    Order.Share wechatShare;

    /**
     * UI(Internal)
     */
    WaitingDialog loadingDialog;
    /**
     * Kept in a field so the guide's own click listener can detach it.
     */
    GuideOverlay couponGuide;

    /**
     * Actions
     */

    /**
     * 填充订单
     *
     * @param order
     */
    private void fillOrder(Order.Data order) {

        // Redraws the screen from one order and stores the values that later clicks and handlers
        // read. It runs on each successful load, including reloads after cancel, complete, refund
        // pages and payment. Each getString call fills the resource's placeholder with one order
        // field.
        orderNoView.setText(context.getResources().getString(R.string.order_no, order.order_no));
        orderStatusView.setText(context.getResources().getString(R.string.order_status, order.status_name));
        orderTimeView.setText(context.getResources().getString(R.string.order_time, order.create_time));
        deliveryTypeView.setText(context.getResources().getString(R.string.order_delivery_type, order.delivery_type));
        payTypeView.setText(context.getResources().getString(R.string.order_pay_type, order.pay_type));
        // With no address, the receiver, phone and address views keep whatever they showed before.
        if (order.address != null) {
            receiverView.setText(context.getResources().getString(R.string.order_receiver, order.address.accept_name));
            phoneView.setText(order.address.mobile);
            // The address line is province, city, area and street joined with no separators.
            addressView.setText(context.getResources().getString(R.string.order_address, order.address.province + order.address.city + order.address.area + order.address.address));
        }
        // Rows are rebuilt from scratch on each load; without removeAllViews a reload would append
        // a second copy of every item. If goods is null or empty, the old rows and goodsCount stay
        // as they were.
        if (order.goods != null && order.goods.size() > 0) {
            goodsLayout.removeAllViews();
            goodsCount = order.goods.size();
            for (int i = 0; i < goodsCount; i++) {
                // Final so that the four click listeners below can capture this row's item.
                final Order.GoodsItem item = order.goods.get(i);
                View goodsView = ViewInflater.getInstance().inflate(context, R.layout.item_order_goods, null);
                CropImageView goodsImgView = goodsView.findViewById(R.id.goods_img_iv);
                TextView goodsNameView = goodsView.findViewById(R.id.goods_name_tv);
                TextView priceView = goodsView.findViewById(R.id.goods_price_tv);
                TextView originPriceView = goodsView.findViewById(R.id.goods_origin_price_tv);
                TextView goodsNumView = goodsView.findViewById(R.id.goods_num_tv);
                TextView goodsSpecView = goodsView.findViewById(R.id.goods_spec_tv);
                TextView statusView = goodsView.findViewById(R.id.goods_status_tv);
                TextView viewDeliveryView = goodsView.findViewById(R.id.view_delivery_tv);
                TextView viewRefundView = goodsView.findViewById(R.id.view_refund_tv);
                TextView applyRefundView = goodsView.findViewById(R.id.apply_refund_tv);
                goodsSpecView.setText(item.spec);
                // The image URL gets a query appended that ends with the device's network quality
                // score, for example img plus "?w=135&q=3" for a score of 3.
                String img = item.img + "?w=135&q=".concat(String.valueOf(DeviceInfo.getNetworkQualityScore()));
                Glide.with(context).load(img).placeholder(R.drawable.bg_default_goods).error(R.drawable.bg_default_goods).into(goodsImgView);
                goodsNameView.setText(item.name);
                priceView.setText(context.getResources().getString(R.string.common_price, DeviceInfo.formatTwoDecimals(item.real_price)));
                // When the paid price differs from the list price, the list price is shown struck
                // through with anti-aliasing. When they are equal, that view is hidden.
                if (item.real_price != item.goods_price) {
                    originPriceView.setVisibility(View.VISIBLE);
                    originPriceView.setText(context.getResources().getString(R.string.common_price, DeviceInfo.formatTwoDecimals(item.goods_price)));
                    originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    originPriceView.getPaint().setAntiAlias(true);
                } else {
                    originPriceView.setVisibility(View.GONE);
                }
                goodsNumView.setText(context.getResources().getString(R.string.order_goods_num, item.goods_nums));
                statusView.setText(item.status_name);
                // Refund links: an item already being refunded shows only "view refund". Otherwise
                // "apply refund" shows only when allow_refund is set, and neither link shows when
                // it is not.
                if (item.is_refund) {
                    applyRefundView.setVisibility(View.GONE);
                    viewRefundView.setVisibility(View.VISIBLE);
                } else {
                    if (item.allow_refund) {
                        applyRefundView.setVisibility(View.VISIBLE);
                        viewRefundView.setVisibility(View.GONE);
                    } else {
                        applyRefundView.setVisibility(View.GONE);
                        viewRefundView.setVisibility(View.GONE);
                    }
                }
                // The delivery link appears only for a positive delivery_id.
                if (item.delivery_id > 0) {
                    viewDeliveryView.setVisibility(View.VISIBLE);
                } else {
                    viewDeliveryView.setVisibility(View.GONE);
                }
                applyRefundView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 1 makes onActivityResult reload the order when the refund
                        // web page returns, so changed item statuses are redrawn.
                        String url = AppConfig.getDomain() + "/ucenter/refund_edit?fr=android_native&order_goods_id=" + item.order_goods_id + "&order_id=" + orderId;
                        Intent intent = WebViewActivityConfig.createConfig(context, url, R.string.order_apply_refund).getIntent();
                        startActivityForResult(intent, 1);
                    }
                });
                viewRefundView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String url = AppConfig.getDomain() + "/ucenter/refund_list?fr=android_native&order_goods_id=" + item.order_goods_id + "&order_id=" + orderId;
                        Intent intent = WebViewActivityConfig.createConfig(context, url, R.string.order_view_refund).getIntent();
                        startActivityForResult(intent, 1);
                    }
                });
                viewDeliveryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = AppConfig.getDomain() + "/ucenter/delivery_view?delivery_id=" + item.delivery_id;
                        // Started without a result, so coming back from the delivery page does not
                        // reload the order.
                        ActivityRouter.start(WebViewActivityConfig.createConfig(context, url, R.string.order_view_delivery));
                    }
                });
                goodsLayout.addView(goodsView);
                goodsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRouter.start(GoodsActivityConfig.createConfig(context, item.goods_id));
                    }
                });
            }
        }
        // A missing gift, or a gift with an empty name, shows the common_none text in the gift
        // line.
        if (order.gift != null && !TextUtils.isEmpty(order.gift.name)) {
            giftView.setText(context.getResources().getString(R.string.order_gift, order.gift.name));
        } else {
            giftView.setText(context.getResources().getString(R.string.order_gift, context.getResources().getString(R.string.common_none)));
        }
        if (TextUtils.isEmpty(order.postscript)) {
            remarkView.setVisibility(View.GONE);
        } else {
            remarkView.setText(context.getResources().getString(R.string.order_remark, order.postscript));
            remarkView.setVisibility(View.VISIBLE);
        }
        // payable_amount, the three discounts and real_amount are passed raw, not through
        // formatTwoDecimals. real_amount is written to both finalSumView and finalSumTextView
        // because the status decides which of their layouts is visible.
        totalSumView.setText(context.getResources().getString(R.string.common_price, order.payable_amount));
        promotionDiscountView.setText(context.getResources().getString(R.string.common_price_discount, order.activity_reduce));
        memberDiscountView.setText(context.getResources().getString(R.string.common_price_discount, order.member_reduce));
        pointDiscountView.setText(context.getResources().getString(R.string.common_price_discount, order.point_reduce));
        finalSumView.setText(context.getResources().getString(R.string.common_price, order.real_amount));
        finalSumTextView.setText(context.getResources().getString(R.string.common_price, order.real_amount));

        useCoupon = order.use_coupon;
        // The red packet and the share dialog depend only on a non-empty share_link. Otherwise
        // wechatShare keeps any earlier value and the icon is hidden.
        if (order.wechat_share != null && !TextUtils.isEmpty(order.wechat_share.share_link)) {
            wechatShare = order.wechat_share;
            redPacketView.setVisibility(View.VISIBLE);
            redPacketView.setOnClickListener(this);
            // With pop equal to POP_DO, the share dialog opens with share_put_num in its text. The
            // icon hides until the dialog is cancelled, closed or used to share. pop is not reset,
            // so each reload with that value opens the dialog again.
            if (pop == OrderActivityConfig.POP_DO) {
                final AlertDialogBuilder builder = new AlertDialogBuilder(context);
                View packetView = ViewInflater.getInstance().inflate(context, R.layout.vw_dialog_packet, null);
                TextView tipView = packetView.findViewById(R.id.info_tv);
                View closeBtn = packetView.findViewById(R.id.close_vw);
                View shareBtn = packetView.findViewById(R.id.share_vw);
                tipView.setText(context.getResources().getString(R.string.order_share_info, String.valueOf(wechatShare.share_put_num)));
                builder.setView(packetView);
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        redPacketView.setVisibility(View.VISIBLE);
                    }
                });
                builder.setTheme(DialogTheme.TRANSPARENT);
                final CustomAlertDialog dialog = builder.show();
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        redPacketView.setVisibility(View.VISIBLE);
                    }
                });
                shareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        shareToWechat();
                        redPacketView.setVisibility(View.VISIBLE);
                    }
                });
                // Runs after show, so the icon is hidden while the dialog is up; every way out of
                // the dialog sets it visible again.
                redPacketView.setVisibility(View.GONE);
            } else {
                redPacketView.setVisibility(View.VISIBLE);
            }
        } else {
            redPacketView.setVisibility(View.GONE);
        }

        // Status 1 shows the pay chooser, the pay bar and a cancel right button. Status 6 shows a
        // complete right button, and any other status hides the right button. onRightButtonClicked
        // branches on this same stored orderStatus.
        orderStatus = order.status;
        if (order.status == 1) {
            payTypeView.setVisibility(View.GONE);
            payTypeLayout.setVisibility(View.VISIBLE);
            finalSumLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.VISIBLE);
            setRightTextRes(R.string.order_cancel);
            // 16 = Alipay, 17 = WeChat Pay
            if (order.pay_type_no == 16) {
                wechatCheck.setSelected(false);
                alipayCheck.setSelected(true);
            } else if (order.pay_type_no == 17) {
                wechatCheck.setSelected(true);
                alipayCheck.setSelected(false);
            } else {
                wechatCheck.setSelected(false);
                alipayCheck.setSelected(false);
            }
            // Stored as sent, so a value other than 16 or 17 reaches checkOrder unchanged unless
            // the user taps a pay row. orderCheck then answers with pay_failed.
            payTypeNo = order.pay_type_no;
            // Listeners for the pay rows and the pay button are attached only in status 1; onClick
            // tells them apart by view id.
            wechatPayLayout.setOnClickListener(this);
            alipayLayout.setOnClickListener(this);
            payButton.setOnClickListener(this);
        } else {
            payTypeView.setVisibility(View.VISIBLE);
            payTypeLayout.setVisibility(View.GONE);
            finalSumLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.GONE);
            if (order.status == 6) {
                setRightTextRes(R.string.order_complete);
            } else {
                setRightVisible(false);
            }
        }

        // Called on every fill. It shows nothing unless the window already has focus, the status
        // is 1, the order uses a coupon and the stored coupon mask is still 0.
        showCouponGuide();

    }

    /**
     * Looks up every view that fillOrder writes. onCreate calls it after setContentView and before
     * loadOrder, because fillOrder dereferences these fields.
     */
    private void findViews() {
        orderNoView = (TextView) findViewById(R.id.order_no_tv);
        orderStatusView = (TextView) findViewById(R.id.order_status_tv);
        orderTimeView = (TextView) findViewById(R.id.order_time_tv);
        deliveryTypeView = (TextView) findViewById(R.id.delivery_type_tv);
        payTypeView = (TextView) findViewById(R.id.pay_type_tv);
        receiverView = (TextView) findViewById(R.id.receiver_tv);
        phoneView = (TextView) findViewById(R.id.phone_tv);
        addressView = (TextView) findViewById(R.id.address_tv);
        payTypeLayout = (LinearLayout) findViewById(R.id.pay_type_ll);
        wechatPayLayout = (RelativeLayout) findViewById(R.id.pay_wechat_rl);
        wechatCheck = (ImageView) findViewById(R.id.pay_wechat_iv);
        alipayLayout = (RelativeLayout) findViewById(R.id.pay_alipay_rl);
        alipayCheck = (ImageView) findViewById(R.id.pay_alipay_iv);
        goodsLayout = (LinearLayout) findViewById(R.id.goods_ll);
        giftView = (TextView) findViewById(R.id.gift_tv);
        remarkView = (TextView) findViewById(R.id.remark_tv);
        totalSumView = (TextView) findViewById(R.id.total_sum_tv);
        promotionDiscountView = (TextView) findViewById(R.id.promotion_discount_tv);
        memberDiscountView = (TextView) findViewById(R.id.member_discount_tv);
        pointDiscountView = (TextView) findViewById(R.id.point_discount_tv);
        finalSumView = (TextView) findViewById(R.id.order_final_sum_tv);
        finalSumLayout = (LinearLayout) findViewById(R.id.order_final_sum_ll);
        payLayout = (RelativeLayout) findViewById(R.id.order_pay_rl);
        finalSumTextView = (TextView) findViewById(R.id.final_sum_tv);
        payButton = (TextView) findViewById(R.id.order_pay_tv);
        redPacketView = (ImageView) findViewById(R.id.red_packet_iv);
    }

    /**
     * Helpers
     */

    /**
     * 加载订单
     */
    private void loadOrder() {
        // The loaded order is handled by OrderHandler.onOrderLoad, which calls fillOrder only for
        // an empty message with order data.
        orderManager.loadOrder(orderId);
    }

    /**
     * Opens the share chooser, then shares wechatShare as a web page with the chosen type. When
     * the callback's message resource resolves to empty text, the share is reported with
     * share_promo_id, and OrderHandler.shareReport handles the answer.
     */
    final void shareToWechat() {
        final ShareInfo info = new ShareInfo(wechatShare.share_title, wechatShare.share_description,
            wechatShare.share_link, wechatShare.share_img);
        new ShareDialog(context, true, new ShareChoiceListener() {
            @Override
            public void onChoose(final int type) {
                new WechatHelper(context).shareWebpage(info, type, new PayCallback() {
                    @Override
                    public void showMessage(int messageRes) {
                        if (ObjectUtils.isEqual(context.getResources().getString(messageRes), "")) {
                            orderManager.reportShare(wechatShare.share_promo_id);
                        }
                    }

                    @Override
                    public void onResult(String messageStr) {

                    }
                });
            }
        }).show();
    }

    /**
     * Anchors the coupon tip to the right button, which is the cancel button in status 1.
     * ORDER_COUPON_MASK is set to 1 right after building, so later calls fail the last check.
     * Example: the order loads while focus is false, so nothing shows; when focus arrives,
     * onWindowFocusChanged shows it.
     */
    private void showCouponGuide() {
        if (hasWindowFocus && orderStatus == 1 && useCoupon == 1 && SettingsStore.getInt(OrderPreferences.ORDER_COUPON_MASK, 0) == 0) {
            // Position 0 and these offsets are passed to GuideBuilder as they are.
            int[] offsets = {176, 32};
            couponGuide = new GuideBuilder(context).setParent(getContentContainer()).setTarget(getRightButton())
                .setPosition(0).setOffsets(offsets).setImageResource(R.drawable.bg_coupon_guide).build();
            couponGuide.setClickListener(new OnGuideClickListener() {
                @Override
                public void onGuideClick() {
                    // Tapping the guide removes it; nothing else here detaches it.
                    couponGuide.detach();
                }
            });
            SettingsStore.putInt(OrderPreferences.ORDER_COUPON_MASK, 1);
        }
    }

    /**
     * LifeCycle
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must be set before findViews, and context and
        // orderManager before any callback uses them. The handler is registered before loadOrder
        // so it is listening when the load result is delivered. loadingDialog is created before
        // any payment callback dismisses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        setMiddleTitleRes(R.string.order_view);
        context = this;
        activity = this;
        orderManager = OrderService.getInstance();
        orderHandler = new OrderHandler(this);
        orderHandler.register();
        loadingDialog = WaitingDialog.createWaiting(context);
        findViews();
        loadOrder();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 comes from the refund pages and request 2 from the gift page after payment.
        // Both reload the order whatever resultCode is, and other codes do nothing.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                orderManager.loadOrder(orderId);
                break;
            }
            case 2: {
                orderManager.loadOrder(orderId);
                break;
            }
            default:
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the handler registered in onCreate, so later service results are not handled
        // by a destroyed activity.
        super.onDestroy();
        orderHandler.unregister();
    }

    @Override
    public void onBackPressed() {
        // When opened with POP_DO, back routes to the index screen with "ucenter" instead of the
        // default back handling.
        if (pop == OrderActivityConfig.POP_DO) {
            ActivityRouter.start(IndexActivityConfig.createConfig(context, "ucenter"));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRightButtonClicked(View v) {
        // Uses the orderStatus stored by fillOrder. Status 1 asks for confirmation and then
        // cancels, and status 6 completes at once. Other statuses do nothing, since the button is
        // hidden for them. Results arrive at orderCancel and orderComplete.
        if (orderStatus == 1) {
            AlertDialogBuilder builder = new AlertDialogBuilder(context);
            builder.setMessage(R.string.order_cancel_tip);
            builder.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    orderManager.cancelOrder(orderId);
                }
            });
            builder.setNegativeButton(R.string.common_think, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else if (orderStatus == 6) {
            orderManager.completeOrder(orderId);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the pay rows, the pay button and the red packet registered in fillOrder. A tap
        // on a pay row flips both check marks and sets payTypeNo to that row's code.
        switch (v.getId()) {
            case R.id.pay_wechat_rl: {
                wechatCheck.setSelected(true);
                alipayCheck.setSelected(false);
                payTypeNo = 17;
                break;
            }
            case R.id.pay_alipay_rl: {
                wechatCheck.setSelected(false);
                alipayCheck.setSelected(true);
                payTypeNo = 16;
                break;
            }
            case R.id.order_pay_tv: {
                // Without network no check is sent and a tip is shown. Otherwise the order is
                // checked with the chosen pay type, and the answer comes to orderCheck.
                if (NetworkUtils.isNetworkAvailable()) {
                    orderManager.checkOrder(orderId, payTypeNo);
                } else {
                    lifecycleHelper.showResource(context, R.string.common_net_tip);
                }
                break;
            }
            case R.id.red_packet_iv: {
                shareToWechat();
                break;
            }
            default:
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus is stored before showCouponGuide is called, because that method requires it.
        hasWindowFocus = hasFocus;
        showCouponGuide();
    }

    /**
     * Event Handler
     */

    class OrderHandler extends EventHandler implements EventOrderLoad, EventOrderCheck, EventWechatPay, EventAliPay, EventOrderCancel, EventOrderComplete, EventShareReport {

        /**
         * Receives OrderService results for this screen and turns them into redraws, dialogs,
         * payments or messages. As an inner class it reads the activity's fields and calls
         * fillOrder directly. It is registered in onCreate and unregistered in onDestroy.
         */
        public OrderHandler(Context context) {
            super(context);
        }

        @Override
        public void onOrderLoad(String messageStr, Order order) {
            // Only an empty message with order data redraws; any other result leaves the screen
            // unchanged and shows nothing.
            if (ObjectUtils.isEqual(messageStr, "") && order != null && order.data != null) {
                fillOrder(order.data);
            }
        }

        @Override
        public void orderCheck(String messageStr, OrderCheck orderCheck, int orderId, int payType, int orderType, int orderGoodsCount) {
            // An empty message means the check passed, and payment starts by payType. 17 calls
            // payWechat and 16 calls payAli, each showing the loading dialog until the pay
            // callbacks dismiss it, and any other payType shows pay_failed. The orderId and
            // payType used here are the ones carried by the event.
            if (ObjectUtils.isEqual(messageStr, "")) {
                // 校验成功 支付
                if (payType == 17) {
                    orderManager.payWechat(orderId);
                    loadingDialog.setMessageRes(R.string.order_pay_ing);
                    loadingDialog.show();
                } else if (payType == 16) {
                    orderManager.payAli(orderId);
                    loadingDialog.setMessageRes(R.string.order_pay_ing);
                    loadingDialog.show();
                } else {
                    lifecycleHelper.showResource(R.string.pay_failed);
                }
            } else if (orderCheck != null) {
                // On a failed check that carries details, the three problem lists are counted,
                // with null counting as 0. Example: 0 over the limit, 2 sold out and 1 awaiting
                // arrival give sum 3, and with goodsCount 3 that builds one dialog with sold-out
                // and arrival sections.
                final List<OrderCheck.ProductItem> exceedProducts = orderCheck.exceed_products;
                final List<OrderCheck.ProductItem> soldOutProducts = orderCheck.sold_out_products;
                final List<OrderCheck.ProductItem> arrivalProducts = orderCheck.arrival_products;
                int exceedCount = 0;
                int soldOutCount = 0;
                int arrivalCount = 0;
                if (exceedProducts != null) {
                    exceedCount = exceedProducts.size();
                }
                if (soldOutProducts != null) {
                    soldOutCount = soldOutProducts.size();
                }
                if (arrivalProducts != null) {
                    arrivalCount = arrivalProducts.size();
                }
                final int sum = exceedCount + soldOutCount + arrivalCount;
                if (sum > 0) {
                    // A single-item order gets one dialog for each non-empty list, so up to three
                    // dialogs can open together.
                    if (goodsCount == 1) {
                        if (exceedCount > 0) {
                            AlertDialogBuilder builder = new AlertDialogBuilder(context);
                            builder.setMessage(R.string.order_single_exceed);
                            builder.setPositiveButton(R.string.order_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    orderManager.cancelOrder(orderId);
                                }
                            });
                            builder.setNegativeButton(R.string.common_think, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                        if (soldOutCount > 0) {
                            AlertDialogBuilder builder = new AlertDialogBuilder(context);
                            builder.setMessage(R.string.common_single_sold_out);
                            builder.setPositiveButton(R.string.order_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    orderManager.cancelOrder(orderId);
                                }
                            });
                            builder.setNegativeButton(R.string.common_think, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                        if (arrivalCount > 0) {
                            AlertDialogBuilder builder = new AlertDialogBuilder(context);
                            builder.setMessage(R.string.common_single_arrival);
                            builder.setPositiveButton(R.string.common_do_set, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the goods page of the first product in the arrival
                                    // list.
                                    int goodsId = arrivalProducts.get(0).goods_id;
                                    ActivityRouter.start(GoodsActivityConfig.createConfig(context, goodsId));
                                }
                            });
                            builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    } else {
                        AlertDialogBuilder builder = new AlertDialogBuilder(context);
                        View dialogView = ViewInflater.getInstance().inflate(context, R.layout.vw_dialog_arrival, null);
                        final TextView exceedTv = dialogView.findViewById(R.id.exceed_tv);
                        final LinearLayout exceedLl = dialogView.findViewById(R.id.exceed_ll);
                        final TextView soldOutTv = dialogView.findViewById(R.id.sold_out_tv);
                        final LinearLayout soldOutLl = dialogView.findViewById(R.id.sold_out_ll);
                        final TextView arrivalTv = dialogView.findViewById(R.id.arrival_tv);
                        final LinearLayout arrivalLl = dialogView.findViewById(R.id.arrival_ll);
                        TextView tipTv = dialogView.findViewById(R.id.tip_tv);
                        tipTv.setText(R.string.order_dialog_tip);
                        // Each section header is made visible only when its list is non-empty;
                        // otherwise it keeps the visibility it has in the layout.
                        if (exceedCount > 0) {
                            exceedTv.setVisibility(View.VISIBLE);
                            exceedLl.removeAllViews();
                            for (int i = 0; i < exceedCount; i++) {
                                OrderCheck.ProductItem item = exceedProducts.get(i);
                                View productView = ViewInflater.getInstance().inflate(context, R.layout.item_dialog_product, null);
                                TextView goodsNameView = productView.findViewById(R.id.goods_name_tv);
                                TextView goodsSpecView = productView.findViewById(R.id.goods_spec_tv);
                                goodsNameView.setText(item.name);
                                goodsSpecView.setText(item.spec);
                                exceedLl.addView(productView);
                            }
                        }
                        if (soldOutCount > 0) {
                            soldOutTv.setVisibility(View.VISIBLE);
                            soldOutLl.removeAllViews();
                            for (int i = 0; i < soldOutCount; i++) {
                                OrderCheck.ProductItem item = soldOutProducts.get(i);
                                View productView = ViewInflater.getInstance().inflate(context, R.layout.item_dialog_product, null);
                                TextView goodsNameView = productView.findViewById(R.id.goods_name_tv);
                                TextView goodsSpecView = productView.findViewById(R.id.goods_spec_tv);
                                goodsNameView.setText(item.name);
                                goodsSpecView.setText(item.spec);
                                soldOutLl.addView(productView);
                            }
                        }
                        if (arrivalCount > 0) {
                            arrivalTv.setVisibility(View.VISIBLE);
                            arrivalLl.removeAllViews();
                            for (int i = 0; i < arrivalCount; i++) {
                                OrderCheck.ProductItem item = arrivalProducts.get(i);
                                View productView = ViewInflater.getInstance().inflate(context, R.layout.item_dialog_product, null);
                                TextView goodsNameView = productView.findViewById(R.id.goods_name_tv);
                                TextView goodsSpecView = productView.findViewById(R.id.goods_spec_tv);
                                goodsNameView.setText(item.name);
                                goodsSpecView.setText(item.spec);
                                arrivalLl.addView(productView);
                            }
                        }
                        builder.setView(dialogView);
                        // Confirming in the list dialog cancels the whole order, using the orderId
                        // carried by the event.
                        builder.setPositiveButton(R.string.order_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                orderManager.cancelOrder(orderId);
                            }
                        });
                        builder.setNegativeButton(R.string.common_think, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                } else {
                    // The check failed but named no problem products, so the server message is
                    // shown.
                    lifecycleHelper.showText(context, messageStr);
                }
            } else {
                lifecycleHelper.showText(messageStr);
            }
        }

        @Override
        public void wechatPay(String messageStr, final WechatPay wechatPay, final int orderId) {
            // On success the WeChat SDK pays with the model, and showMessage dismisses the loading
            // dialog. A resource text that is empty opens the gift page with request 2, whose
            // return reloads the order. Any other text is shown through lifecycleHelper.
            if (ObjectUtils.isEqual(messageStr, "") && wechatPay != null) {
                new WechatHelper(context).payWithModel(wechatPay, new PayCallback() {
                    @Override
                    public void showMessage(int messageRes) {
                        loadingDialog.dismiss();
                        String message = context.getResources().getString(messageRes);
                        if (ObjectUtils.isEqual(message, "")) {
                            String url = AppConfig.getDomain() + "/ucenter/gift_all/order_id/" + orderId;
                            Intent intent = WebViewActivityConfig.createConfig(context, url, R.string.gift_select).getIntent();
                            startActivityForResult(intent, 2);
                        } else {
                            lifecycleHelper.showText(context, message);
                        }
                    }

                    @Override
                    public void onResult(String messageStr) {

                    }
                });
            } else {
                // A failed pay request shows the message and closes the loading dialog that
                // orderCheck opened.
                lifecycleHelper.showText(context, messageStr);
                loadingDialog.dismiss();
            }
        }

        @Override
        public void aliPay(String messageStr, AliPay aliPay, final int orderId) {
            // Same flow as wechatPay, but AlipayHelper takes the Activity and reports through
            // onResult. An empty result string opens the gift page, and any other string is shown.
            if (ObjectUtils.isEqual(messageStr, "") && aliPay != null) {
                new AlipayHelper(activity).pay(aliPay.data, new PayCallback() {
                    @Override
                    public void showMessage(int messageRes) {

                    }

                    @Override
                    public void onResult(String messageStr) {
                        loadingDialog.dismiss();
                        if (ObjectUtils.isEqual(messageStr, "")) {
                            String url = AppConfig.getDomain() + "/ucenter/gift_all/order_id/" + orderId;
                            Intent intent = WebViewActivityConfig.createConfig(context, url, R.string.gift_select).getIntent();
                            startActivityForResult(intent, 2);
                        } else {
                            lifecycleHelper.showText(context, messageStr);
                        }
                    }
                });
            } else {
                lifecycleHelper.showText(context, messageStr);
                loadingDialog.dismiss();
            }
        }

        @Override
        public void orderCancel(String messageStr, int position) {
            // A successful cancel reloads the order so fillOrder redraws it for the new status,
            // and sets RESULT_OK for the screen that started this one.
            if (ObjectUtils.isEqual(messageStr, "")) {
                orderManager.loadOrder(OrderActivity.this.orderId);
                OrderActivity.this.setResult(RESULT_OK);
            } else {
                lifecycleHelper.showText(messageStr);
            }
        }

        @Override
        public void orderComplete(String messageStr, int position) {
            // Same as orderCancel, for a successful complete.
            if (ObjectUtils.isEqual(messageStr, "")) {
                orderManager.loadOrder(OrderActivity.this.orderId);
                OrderActivity.this.setResult(RESULT_OK);
            } else {
                lifecycleHelper.showText(messageStr);
            }
        }

        @Override
        public void shareReport(String messageStr, ShareReport shareReport) {
            // Only a successful report whose give field equals "yes" shows the voucher message.
            if (ObjectUtils.isEqual(messageStr, "") && shareReport != null && shareReport.give.equals("yes")) {
                lifecycleHelper.showText("恭喜您,获得一张代金券~");
            }
        }
    }

}
