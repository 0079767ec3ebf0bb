/*
 * Shows the order confirmation and turns it into an order. onCreate fills the views from an
 * OrderEdit in the intent, or asks OrderService to load one; load and create results arrive at
 * OrderEditHandler, which fills the views or opens the new order. The coupon id lives in
 * SettingsStore under COUPON_ID: onCreate clears it, onResume compares it with couponId and
 * reloads on change, and a created order clears it again. On submit, createOrder receives the
 * payment type, the coupon id and the intent's order data.
 */
package com.eldatix.yidianr.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldatix.common.event.EventHandler;
import com.eldatix.common.router.ActivityRouter;
import com.eldatix.common.util.DeviceInfo;
import com.eldatix.common.util.GsonUtils;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.common.util.ViewInflater;
import com.eldatix.injector.annotation.Bind;
import com.eldatix.kv.SettingsStore;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.cart.contents.model.CartSubmitGoods;
import com.eldatix.yidianr.common.atom.OrderActivityConfig;
import com.eldatix.yidianr.common.atom.OrderEditActivityConfig;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.common.base.TitleActivity;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.OrderCreate;
import com.eldatix.yidianr.common.model.OrderEdit;
import com.eldatix.yidianr.common.widget.CropImageView;
import com.eldatix.yidianr.order.event.EventOrderCreate;
import com.eldatix.yidianr.order.event.EventOrderEditLoad;
import com.eldatix.yidianr.order.preferences.OrderPreferences;
import com.eldatix.yidianr.order.service.OrderService;

import java.util.Collections;

/**
 * 确认订单：商品、收货地址、支付方式、优惠券与合计，提交后打开新订单。
 * The confirmation comes with the intent (cart order or direct order, see OrderEditActivityConfig); a coupon chosen
 * on the coupon web page (stored as COUPON_ID by the web bridge) reloads it through loadOrderEdit.
 */
@Bind(OrderEditActivityConfig.class)
public class OrderEditActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Holds this activity, used for inflating views, loading images and routing.
     */
    Context context;
    OrderService orderManager;
    private OrderEditHandler orderEditHandler;

    /**
     * ORDER_FROM_DIRECT selects the single-goods path in loadOrderEdit and orderData; any other
     * value takes the cart path, with ORDER_FROM_CART as the default.
     */
    private int orderType;
    /**
     * The confirmation last shown; it stays null until a load succeeds when none came with the
     * intent, and submit then sends address 0.
     */
    OrderEdit orderEdit;
    /**
     * 16 = Alipay, 17 = WeChat Pay, as in OrderActivity.
     */
    private int payTypeNo = 16;
    /**
     * Coupon id last used for a load; 0 means no coupon, and onResume reloads whenever the stored
     * id differs from it.
     */
    private int couponId = 0;

    private TextView receiverView;
    private TextView phoneView;
    private TextView addressView;
    private LinearLayout goodsLayout;
    private ImageView wechatCheck;
    private ImageView alipayCheck;
    private TextView couponView;
    private TextView totalSumView;
    private TextView discountView;
    private TextView finalSumView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_edit);
        setMiddleTitleRes(R.string.order_edit);
        context = this;
        orderManager = OrderService.getInstance();
        // Registered before any load, and last, so the tail events of this screen's loads come here.
        orderEditHandler = new OrderEditHandler(this);
        orderEditHandler.register();

        receiverView = (TextView) findViewById(R.id.receiver_tv);
        phoneView = (TextView) findViewById(R.id.phone_tv);
        addressView = (TextView) findViewById(R.id.address_tv);
        goodsLayout = (LinearLayout) findViewById(R.id.goods_ll);
        wechatCheck = (ImageView) findViewById(R.id.pay_wechat_iv);
        alipayCheck = (ImageView) findViewById(R.id.pay_alipay_iv);
        couponView = (TextView) findViewById(R.id.coupon_tv);
        totalSumView = (TextView) findViewById(R.id.total_sum_tv);
        discountView = (TextView) findViewById(R.id.promotion_discount_tv);
        finalSumView = (TextView) findViewById(R.id.final_sum_tv);
        findViewById(R.id.pay_wechat_rl).setOnClickListener(this);
        findViewById(R.id.pay_alipay_rl).setOnClickListener(this);
        findViewById(R.id.coupon_ll).setOnClickListener(this);
        findViewById(R.id.order_submit_tv).setOnClickListener(this);
        // Matches payTypeNo's starting value, so the screen opens with Alipay marked.
        alipayCheck.setSelected(true);

        // A coupon chosen for an earlier order does not carry over.
        SettingsStore.putInt(OrderPreferences.COUPON_ID, 0);
        // Defaults to the cart type when the extra is missing.
        orderType = getIntent().getIntExtra(OrderEditActivityConfig.INPUT_ORDER_TYPE, OrderEditActivityConfig.ORDER_FROM_CART);
        orderEdit = (OrderEdit) getIntent().getSerializableExtra(OrderEditActivityConfig.INPUT_ORDER_EDIT);
        // A confirmation in the intent is shown without a request; otherwise one is fetched.
        if (orderEdit != null) {
            fillOrderEdit(orderEdit);
        } else {
            loadOrderEdit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume both values are 0 after onCreate's reset, so no second load follows
        // the one from onCreate; coming back from the coupon page with a new id, say 12, sets
        // couponId to 12 and reloads.
        int storedCoupon = SettingsStore.getInt(OrderPreferences.COUPON_ID, 0);
        if (storedCoupon != couponId) {
            couponId = storedCoupon;
            loadOrderEdit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed screen.
        orderEditHandler.unregister();
    }

    /**
     * Reads everything but the coupon from the intent each time, so a reload repeats the first
     * request with only the ticket changed.
     */
    private void loadOrderEdit() {
        Intent intent = getIntent();
        // The coupon goes as a string ticket id, or null when none is chosen: couponId 12 sends
        // "12", and 0 sends null.
        String ticketId = couponId == 0 ? null : String.valueOf(couponId);
        // A direct order sends the goods id, count, type and features with no cart operation or
        // data; a cart order sends zeros and nulls for those, and the operation and data from the
        // intent instead.
        if (orderType == OrderEditActivityConfig.ORDER_FROM_DIRECT) {
            orderManager.loadOrderEdit(intent.getIntExtra(OrderEditActivityConfig.INPUT_ID, 0),
                    intent.getIntExtra(OrderEditActivityConfig.INPUT_NUM, 0),
                    intent.getStringExtra(OrderEditActivityConfig.INPUT_TYPE),
                    intent.getStringExtra(OrderEditActivityConfig.INPUT_FEATURES), null, null, ticketId);
        } else {
            orderManager.loadOrderEdit(0, 0, null, null,
                    intent.getStringExtra(OrderEditActivityConfig.INPUT_OPERATION),
                    intent.getStringExtra(OrderEditActivityConfig.INPUT_DATA), ticketId);
        }
    }

    /**
     * The goods ordered, as the confirmation request sent them: the cart data, or the one goods of a direct order.
     */
    private String orderData() {
        Intent intent = getIntent();
        // For cart orders the intent's data is returned as is.
        if (orderType != OrderEditActivityConfig.ORDER_FROM_DIRECT) {
            return intent.getStringExtra(OrderEditActivityConfig.INPUT_DATA);
        }
        // A direct order has no such string, so one item built from the same intent extras is
        // wrapped in a one-element list and serialized to JSON with the shared Gson.
        CartSubmitGoods.GoodsItem item = new CartSubmitGoods.GoodsItem();
        item.id = intent.getIntExtra(OrderEditActivityConfig.INPUT_ID, 0);
        item.num = intent.getIntExtra(OrderEditActivityConfig.INPUT_NUM, 0);
        item.type = intent.getStringExtra(OrderEditActivityConfig.INPUT_TYPE);
        item.features = intent.getStringExtra(OrderEditActivityConfig.INPUT_FEATURES);
        return GsonUtils.getGson().toJson(Collections.singletonList(item));
    }

    private void fillOrderEdit(OrderEdit edit) {
        // Kept so that submit reads the address id of what is on screen.
        orderEdit = edit;
        if (edit.address != null) {
            receiverView.setText(getString(R.string.order_receiver, edit.address.accept_name));
            phoneView.setText(edit.address.mobile);
            addressView.setText(getString(R.string.order_address, edit.address.province + edit.address.city
                    + edit.address.area + edit.address.address));
        } else {
            // Phone and address views keep their previous text in this case.
            receiverView.setText(R.string.order_no_address);
        }
        // Cleared first, so a reload after a coupon change does not append a second set of goods
        // rows.
        goodsLayout.removeAllViews();
        if (edit.goods != null) {
            for (OrderEdit.GoodsItem item : edit.goods) {
                View goodsView = ViewInflater.getInstance().inflate(context, R.layout.item_order_goods, null);
                CropImageView goodsImgView = (CropImageView) goodsView.findViewById(R.id.goods_img_iv);
                // Adds w=135 and a q value from DeviceInfo's network quality score to the image
                // address.
                String img = item.img_src + "?w=135&q=" + DeviceInfo.getNetworkQualityScore();
                Glide.with(context).load(img).placeholder(R.drawable.bg_default_goods).error(R.drawable.bg_default_goods).into(goodsImgView);
                ((TextView) goodsView.findViewById(R.id.goods_name_tv)).setText(item.name);
                ((TextView) goodsView.findViewById(R.id.goods_spec_tv)).setText(item.spec);
                ((TextView) goodsView.findViewById(R.id.goods_price_tv)).setText(getString(R.string.common_price, DeviceInfo.formatTwoDecimals(item.sell_price)));
                ((TextView) goodsView.findViewById(R.id.goods_num_tv)).setText(getString(R.string.order_goods_num, item.count));
                goodsLayout.addView(goodsView);
            }
        }
        // A null coupon shows the common none text.
        couponView.setText(edit.coupon == null ? getString(R.string.common_none) : edit.coupon.name);
        // All three totals come from the server as sent; nothing here subtracts reduce from sum.
        totalSumView.setText(getString(R.string.common_price, DeviceInfo.formatTwoDecimals(edit.sum)));
        discountView.setText(getString(R.string.common_price_discount, DeviceInfo.formatTwoDecimals(edit.reduce)));
        finalSumView.setText(getString(R.string.common_price, DeviceInfo.formatTwoDecimals(edit.final_sum)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_wechat_rl:
                // Only the selection marks and payTypeNo change; the totals are not reloaded.
                wechatCheck.setSelected(true);
                alipayCheck.setSelected(false);
                payTypeNo = 17;
                break;
            case R.id.pay_alipay_rl:
                wechatCheck.setSelected(false);
                alipayCheck.setSelected(true);
                payTypeNo = 16;
                break;
            case R.id.coupon_ll:
                // The page's "coupon" bridge call stores COUPON_ID and closes it; onResume then reloads.
                ActivityRouter.start(WebViewActivityConfig.createConfig(context,
                        AppConfig.getDomain() + "/ucenter/coupon_list/view_type/select", R.string.order_coupon));
                break;
            case R.id.order_submit_tv:
                // Falls back to address 0 when no confirmation or no address is loaded; the order
                // is still sent.
                int addressId = orderEdit == null || orderEdit.address == null ? 0 : orderEdit.address.id;
                // Positional, as OrderCreateRequest takes them: order type, address, payment, message, data,
                // cart data, points, coupon, gift order.
                orderManager.createOrder(orderType, addressId, payTypeNo, null, orderData(), null, 0, couponId, 0);
                break;
        }
    }

    /**
     * Implements both event interfaces, so one registered object handles load results and create
     * results for this screen.
     */
    class OrderEditHandler extends EventHandler implements EventOrderEditLoad, EventOrderCreate {

        public OrderEditHandler(Context context) {
            super(context);
        }

        @Override
        public void orderEditLoad(String error, OrderEdit edit, int id, int num, String type,
                                  String features, String operation, String data, String ticketId) {
            // Only an empty error with a non-null edit counts as success; otherwise the error text
            // is shown through lifecycleHelper.
            if (ObjectUtils.isEqual(error, "") && edit != null) {
                fillOrderEdit(edit);
            } else {
                lifecycleHelper.showText(context, error);
            }
        }

        @Override
        public void orderCreate(String error, OrderCreate orderCreate) {
            if (ObjectUtils.isEqual(error, "") && orderCreate != null) {
                // Cleared so that the coupon is not reused by the next order screen.
                SettingsStore.putInt(OrderPreferences.COUPON_ID, 0);
                ActivityRouter.start(OrderActivityConfig.createConfig(context, orderCreate.order_id, OrderActivityConfig.POP_DO));
                // Finishing removes the confirmation, so going back from the new order does not
                // return to it.
                finish();
            } else {
                lifecycleHelper.showText(context, error);
            }
        }
    }
}
