/*
 * Shows the shopping cart as one tab of the app's tab host and sends the selected goods on to
 * order editing. onCreate registers a CartEventHandler and creates the presenter and adapter.
 * initView then binds the views and asks the presenter to load the cart. The results come back
 * through the handler's callbacks, which fill the list, totals, promotions and recommendations and
 * switch between three visibility modes. A settlement click stores the selected goods as JSON in
 * selectedGoodsJson; that value is reused after login and when the order edit screen opens. The
 * skipNextResume flag stops the first onResume from loading a cart that initView has just
 * requested.
 */
package com.eldatix.yidianr.cart.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldatix.common.router.ActivityRouter;
import com.eldatix.common.event.EventHandler;
import com.eldatix.common.util.DeviceInfo;
import com.eldatix.common.util.GsonUtils;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.common.util.ViewInflater;
import com.eldatix.stat.Stats;
import com.eldatix.widget.dialog.AlertDialogBuilder;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.cart.adapter.CartAdapter;
import com.eldatix.yidianr.cart.presenter.CartPresenter;
import com.eldatix.yidianr.cart.contents.model.CartGoods;
import com.eldatix.yidianr.cart.contents.model.CartSubmitGoods;
import com.eldatix.yidianr.cart.event.EventCartLoad;
import com.eldatix.yidianr.cart.event.EventCartUpdate;
import com.eldatix.yidianr.cart.event.EventSelectChange;
import com.eldatix.yidianr.common.atom.GoodsActivityConfig;
import com.eldatix.yidianr.common.atom.LoginActivityConfig;
import com.eldatix.yidianr.common.atom.OrderEditActivityConfig;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.common.base.TitleFragment;
import com.eldatix.yidianr.common.base.YApplication;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.Cart;
import com.eldatix.yidianr.common.model.CartUpdate;
import com.eldatix.yidianr.common.model.OrderEdit;
import com.eldatix.yidianr.common.user.UserSessionManager;
import com.eldatix.yidianr.common.widget.CropImageView;
import com.eldatix.yidianr.common.widget.PullListView;
import com.eldatix.yidianr.index.activity.TabSpec;
import com.eldatix.yidianr.order.event.EventOrderEditLoad;
import com.eldatix.yidianr.order.service.OrderService;

import java.util.List;

/**
 * Implements TabSpec so the tab host can get this tab's icon, title, position and a new instance
 * through createFragment, and handles every click bound in bindCart through onClick.
 */
public class CartFragment extends TitleFragment implements View.OnClickListener, TabSpec {

    CartPresenter cartPresenter;
    CartAdapter cartAdapter;
    private PullListView pullListView;

    private ViewGroup headerView;

    private LinearLayout loginLayout;
    private TextView loginText;

    private LinearLayout promotionLayout;

    private LinearLayout memberPromotionLayout;
    private TextView memberPromotionLabel;
    private TextView memberPromotionInfo;

    private RelativeLayout infoLayout;
    private TextView sumText;
    private TextView discountText;

    private RelativeLayout toolbarLayout;
    ImageView radioImage;
    private TextView radioLabel;
    private TextView finalSumText;
    private TextView settlementText;
    private TextView deleteAllText;

    private HorizontalScrollView recommendScrollView;
    private LinearLayout recommendLayout;
    private TextView recommendTitle;

    Context context;
    private UserSessionManager userSession;
    private CartEventHandler eventHandler;

    private boolean recommendShown = false;
    /**
     * Set by loadCart and cleared by the next onResume, so exactly one resume is skipped after
     * each loadCart call.
     */
    private boolean skipNextResume = false;
    /**
     * Number of goods sent at the last settlement click; orderEditLoad uses it to choose between
     * single-item messages (count 1) and the multi-item listing dialog.
     */
    int selectedGoodsCount;
    /**
     * JSON array of the submit data built at the last settlement click; it is sent with
     * loadOrderEdit, reused after login, and passed on to the order edit screen.
     */
    String selectedGoodsJson;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cart;
    }

    @Override
    protected void initView(ViewGroup container, Bundle savedInstanceState) {
        // The title bar is hidden only when a fragment tagged "CartActivity" exists and its "from"
        // argument equals "CartActivity"; if the tag is found but "from" differs, neither the
        // visibility nor the title is changed here.
        if (getFragmentManager().findFragmentByTag("CartActivity") != null) {
            String from = getFragmentManager().findFragmentByTag("CartActivity").getArguments().getString("from");
            if (!TextUtils.isEmpty(from) && from.equals("CartActivity")) {
                setTitleBarVisible(false);
            }
        } else {
            setTitleRes(R.string.cart);
        }

        // Views must be found before loading starts, because the load callbacks write straight
        // into these view fields.
        initViews();
        loadCart();
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_cart_selector;
    }

    @Override
    public int getTitleRes() {
        return R.string.cart;
    }

    @Override
    public Fragment createFragment() {
        return new CartFragment();
    }

    @Override
    public int getIndex() {
        return 2;
    }

    @Override
    public void onRightButtonClicked(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the login started from the settlement button; after a successful
        // login the order edit is requested with the selection captured before it.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            OrderService.getInstance().loadOrderEdit(0, 0, null, null, "select", selectedGoodsJson, null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cart_login_tv:
                ActivityRouter.start(LoginActivityConfig.createConfig(context, LoginActivityConfig.REQUEST_CART));
                Stats.trackEvent("click", "ct_login_click");
                break;
            case R.id.radio_iv:
            case R.id.radio_label_tv:
                // Select-all toggles from the image's own selected state and pushes the new value
                // to both the adapter (row checkboxes) and the presenter, so the two stay in
                // agreement.
                if (radioImage.isSelected()) {
                    radioImage.setSelected(false);
                    cartAdapter.selectAll(false);
                    cartPresenter.setSelected(false);
                } else {
                    radioImage.setSelected(true);
                    cartAdapter.selectAll(true);
                    cartPresenter.setSelected(true);
                }
                break;
            case R.id.cart_settlement_tv:
                // The submit object is filled by the adapter from the current selection;
                // buildSubmitGoods is called twice on the same object, once for the count and once
                // for the JSON of its data list.
                CartSubmitGoods cartSubmitGoods = new CartSubmitGoods();

                selectedGoodsCount = cartAdapter.buildSubmitGoods(cartSubmitGoods).data.size();
                selectedGoodsJson = GsonUtils.getGson().toJson(cartAdapter.buildSubmitGoods(cartSubmitGoods).data);

                // When logged in, the order edit request goes out at once and its answer arrives
                // in orderEditLoad; otherwise login is started for result with request code 1,
                // which onActivityResult turns into the same request.
                if (userSession.isLoggedIn())
                    OrderService.getInstance().loadOrderEdit(0, 0, null, null, "select", selectedGoodsJson, null);
                else
                    startActivityForResult(LoginActivityConfig.createConfig(context, LoginActivityConfig.REQUEST_CART).getIntent(), 1);
                Stats.trackEvent("click", "ct_buy_click");
                break;
            case R.id.cart_del_all_tv:
                // Removal of the checked rows is left to the adapter; the totals are refreshed
                // only when a cart update event arrives.
                cartAdapter.removeSelected();
                break;
            case R.id.promotion_member_ll:
                // The help page address is built from the configured domain, so it follows
                // whichever server AppConfig points at.
                String strUrl = AppConfig.getDomain() + "/site/help/id/26";
                ActivityRouter.start(WebViewActivityConfig.createConfig(YApplication.getInstance().getApplicationContext(), strUrl, "会员与折扣"));
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hosting activity is kept as the context for the adapter, the handler, dialogs and
        // routing for the whole life of the fragment.
        context = getActivity();
        eventHandler = new CartEventHandler(context);
        // Registration in onCreate and unregistration in onDestroy keep the callbacks live for the
        // fragment's full life, including while its view is not on screen.
        eventHandler.register();

        userSession = UserSessionManager.getInstance();

        cartPresenter = CartPresenter.getInstance();
        cartAdapter = new CartAdapter(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventHandler.unregister();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the cart so changes made elsewhere show up, except the one resume
        // that follows loadCart.
        if (!skipNextResume) {
            cartPresenter.loadCart();
        } else {
            skipNextResume = false;
        }
    }

    private void initViews() {
        pullListView = (PullListView) findView(R.id.cart_plv);

        headerView = (ViewGroup) ViewInflater.getInstance().inflate(getActivity(), R.layout.vw_cart_header, null);
        pullListView.setHeaderView(headerView);

        loginLayout = (LinearLayout) headerView.findViewById(R.id.cart_login_ll);
        loginText = (TextView) headerView.findViewById(R.id.cart_login_tv);

        promotionLayout = (LinearLayout) headerView.findViewById(R.id.cart_promotion_ll);

        memberPromotionLayout = (LinearLayout) headerView.findViewById(R.id.promotion_member_ll);
        memberPromotionLabel = (TextView) memberPromotionLayout.findViewById(R.id.promotion_label_tv);
        memberPromotionInfo = (TextView) memberPromotionLayout.findViewById(R.id.promotion_info_tv);

        infoLayout = (RelativeLayout) findView(R.id.cart_info_rl);
        sumText = (TextView) findView(R.id.cart_sum_tv);
        discountText = (TextView) findView(R.id.cart_discount_tv);

        toolbarLayout = (RelativeLayout) findView(R.id.cart_toolbar_rl);
        radioImage = (ImageView) findView(R.id.radio_iv);
        radioLabel = (TextView) findView(R.id.radio_label_tv);
        finalSumText = (TextView) findView(R.id.cart_final_sum_tv);
        settlementText = (TextView) findView(R.id.cart_settlement_tv);
        deleteAllText = (TextView) findView(R.id.cart_del_all_tv);

        recommendScrollView = (HorizontalScrollView) findView(R.id.recommend_hsv);
        recommendLayout = (LinearLayout) findView(R.id.recommend_ll);
        recommendTitle = (TextView) findView(R.id.recommend_tv);

        pullListView.setAdapter(cartAdapter);
    }

    /**
     * The login prompt row in the list header is shown only to users who are not logged in.
     */
    private void updateLoginVisibility() {
        if (userSession.isLoggedIn()) {
            loginLayout.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Failure mode: totals, toolbar and recommendations are all hidden, and the adapter's state is
     * set to 1 by the caller.
     */
    final void showEmptyState() {
        infoLayout.setVisibility(View.GONE);
        toolbarLayout.setVisibility(View.GONE);
        recommendScrollView.setVisibility(View.GONE);
        recommendTitle.setVisibility(View.GONE);
        recommendShown = false;
    }

    /**
     * Empty-cart mode: totals and toolbar are hidden while the recommendation strip and its title
     * are shown.
     */
    final void showRecommendOnly() {
        infoLayout.setVisibility(View.GONE);
        toolbarLayout.setVisibility(View.GONE);
        recommendScrollView.setVisibility(View.VISIBLE);
        recommendTitle.setVisibility(View.VISIBLE);
        recommendShown = false;
    }

    /**
     * Filled-cart mode: totals and toolbar are shown and recommendations are hidden, even if
     * bindRecommendGoods has filled them.
     */
    final void showCartContent() {
        infoLayout.setVisibility(View.VISIBLE);
        toolbarLayout.setVisibility(View.VISIBLE);
        recommendScrollView.setVisibility(View.GONE);
        recommendTitle.setVisibility(View.GONE);
    }

    private void bindCart(Cart cart) {
        // Amounts from the cart are formatted to two decimals before being placed into the sum,
        // discount and price string templates.
        sumText.setText(context.getString(R.string.cart_sum, DeviceInfo.formatTwoDecimals(cart.sum)));
        discountText.setText(context.getString(R.string.cart_discount, DeviceInfo.formatTwoDecimals(cart.reduce)));
        finalSumText.setText(context.getString(R.string.common_price, DeviceInfo.formatTwoDecimals(cart.final_sum)));

        memberPromotionLabel.setText(context.getResources().getString(R.string.common_member_discount));
        memberPromotionInfo.setText(cart.discount_info);
        // Listeners are set again on every load; each call replaces the previous listener, so no
        // duplicates build up.
        memberPromotionLayout.setOnClickListener(this);

        loginText.setOnClickListener(this);

        // Every load resets select-all to checked, matching setData(cartGoods, true) which is
        // called just before bindCart.
        radioImage.setSelected(true);
        radioImage.setOnClickListener(this);
        radioLabel.setOnClickListener(this);
        settlementText.setOnClickListener(this);
        deleteAllText.setOnClickListener(this);

        updateLoginVisibility();

        // Promotion rows from an earlier load are dropped; new ones are built only when the list
        // is non-empty.
        promotionLayout.removeAllViews();
        // Every promotion row gets the same label text, and only its info text comes from the
        // promotion item.
        if (cart.promotion != null && cart.promotion.size() > 0) {
            for (int i = 0; i < cart.promotion.size(); i++) {
                View promotionView = ViewInflater.getInstance().inflate(context, R.layout.include_promotion, null);
                TextView promotionLabel = (TextView) promotionView.findViewById(R.id.promotion_label_tv);
                TextView promotionInfo = (TextView) promotionView.findViewById(R.id.promotion_info_tv);

                promotionLabel.setText(context.getResources().getString(R.string.common_promotion));
                promotionInfo.setText(cart.promotion.get(i).info);

                promotionLayout.addView(promotionView);
            }
        }
    }

    /**
     * Only the three totals are refreshed here; the promotions, member discount text and
     * select-all state from the last full load stay as they were.
     */
    private void bindCartUpdate(CartUpdate cartUpdate) {
        sumText.setText(context.getString(R.string.cart_sum, DeviceInfo.formatTwoDecimals(cartUpdate.sum)));
        discountText.setText(context.getString(R.string.cart_discount, DeviceInfo.formatTwoDecimals(cartUpdate.reduce)));
        finalSumText.setText(context.getString(R.string.common_price, DeviceInfo.formatTwoDecimals(cartUpdate.final_sum)));
    }

    private void bindRecommendGoods(Cart cart) {
        // The caller has already checked that this list is non-null and non-empty.
        final List<Cart.RecommendItem> recommendItems = cart.recommend_goods;
        // Old recommendation cards are dropped so that repeated loads do not stack duplicates.
        recommendLayout.removeAllViews();
        for (int i = 0; i < recommendItems.size(); i++) {
            View item = ViewInflater.getInstance().inflate(context, R.layout.item_cart_recommend_goods, null);

            CropImageView goodsImage = (CropImageView) item.findViewById(R.id.goods_img_iv);
            TextView goodsName = (TextView) item.findViewById(R.id.goods_name_tv);
            TextView goodsPrice = (TextView) item.findViewById(R.id.goods_price_tv);

            final Cart.RecommendItem recommendItem = recommendItems.get(i);

            // The image request asks for width 180 and a quality value taken from the current
            // network quality score.
            String imgSrc = recommendItem.img_src + "?w=180&q=" + DeviceInfo.getNetworkQualityScore();

            // The position is 1-based and fixed per card for the click statistics, so the first
            // card reports "ct_popular1_click".
            final int popularIndex = i + 1;

            Glide.with(context)
                    .load(imgSrc)
                    .placeholder(R.drawable.bg_default_goods)
                    .error(R.drawable.bg_default_goods)
                    .into(goodsImage);

            goodsName.setText(recommendItem.name);
            goodsPrice.setText(context.getResources().getString(R.string.common_price, recommendItem.sell_price));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityRouter.start(GoodsActivityConfig.createConfig(context, recommendItem.goods_id));
                    Stats.trackEvent("click", "ct_popular" + popularIndex + "_click");
                }
            });

            recommendLayout.addView(item);
        }
    }

    // The cart is loaded here already, so the first onResume skips reloading it.
    private void loadCart() {
        cartPresenter.loadCart();
        skipNextResume = true;
    }

    /**
     * Inner class so the callbacks can reach the fragment's views, adapter, presenter and the
     * stored selection fields directly.
     */
    class CartEventHandler extends EventHandler implements EventCartLoad, EventCartUpdate, EventSelectChange, EventOrderEditLoad {
        public CartEventHandler(final Context context) {
            super(context);
        }

        @Override
        public void onCartLoad(String error, Cart cart, List<CartGoods> cartGoods) {
            // A load counts as successful only when the error string is empty and a cart object
            // came back; anything else shows the failure mode with adapter state 1.
            if (ObjectUtils.isEqual(error, "") && cart != null) {
                // A cart with goods fills the list with everything selected; an empty or null
                // goods list clears the adapter and sets state 2, which onCartUpdate later reads
                // to keep the empty-cart layout.
                if (cartGoods != null && cartGoods.size() > 0) {
                    cartAdapter.setData(cartGoods, true);
                    bindCart(cart);
                    showCartContent();
                } else {
                    cartAdapter.clear();
                    cartAdapter.setState(2);
                    showRecommendOnly();
                }

                // Recommendations are bound whenever present, but they are visible only in the
                // empty-cart case, because showCartContent hides the strip.
                if (cart.recommend_goods != null && cart.recommend_goods.size() > 0) {
                    bindRecommendGoods(cart);
                }
            } else {
                cartAdapter.clear();
                cartAdapter.setState(1);
                showEmptyState();
            }
        }

        @Override
        public void onCartUpdate(String error, CartUpdate cartUpdate) {
            // A failed or empty update is ignored, so the previous totals and layout stay on
            // screen.
            if (ObjectUtils.isEqual(error, "") && cartUpdate != null) {
                bindCartUpdate(cartUpdate);
                // A cart left empty (adapter state 2) keeps the recommendation layout; any other
                // state switches to the filled-cart layout.
                if (cartAdapter.getState() == 2) {
                    showRecommendOnly();
                } else {
                    showCartContent();
                }
            }
        }

        @Override
        public void onSelectChange(boolean selected) {
            // Keeps the select-all image in step when the selection changes from the rows rather
            // than from the select-all button.
            radioImage.setSelected(selected);
        }

        @Override
        public void orderEditLoad(String error, final OrderEdit orderEdit, int id, int num, String type, String features, String operation, String data, String ticketId) {
            // Without an order edit object only the error text can be shown; with one, an empty
            // error means success and opens the order edit screen with the same selection JSON.
            if (orderEdit != null) {
                if (ObjectUtils.isEqual(error, ""))
                    ActivityRouter.start(OrderEditActivityConfig.createConfig(context, orderEdit, "select", selectedGoodsJson));
                else {
                    int exceed_products_size = orderEdit.exceed_products.size();
                    int sold_out_products_size = orderEdit.sold_out_products.size();
                    int arrival_products_size = orderEdit.arrival_products.size();
                    // A failure that lists no exceeded, sold-out or arrival products falls through
                    // to showing the plain error text.
                    if ((exceed_products_size + sold_out_products_size + arrival_products_size) > 0) {

                        // With one selected item, each non-empty problem list gets its own
                        // message, so more than one can appear; the stock message uses store_nums
                        // of the first exceeded product, and each of the first two cases reloads
                        // the cart.
                        if (selectedGoodsCount == 1) {
                            if ((exceed_products_size) > 0) {
                                lifecycleHelper.showText(context, context.getResources().getString(R.string.cart_single_exceed, orderEdit.exceed_products.get(0).store_nums));
                                cartPresenter.loadCart();
                            }

                            if ((sold_out_products_size) > 0) {
                                lifecycleHelper.showResource(context, R.string.common_single_sold_out);
                                cartPresenter.loadCart();
                            }

                            // The arrival dialog cannot be cancelled; the positive button opens
                            // the first arrival product's goods page without reloading, and the
                            // negative button closes the dialog and reloads the cart.
                            if ((arrival_products_size) > 0) {
                                AlertDialogBuilder dialog = new AlertDialogBuilder(context);
                                dialog.setMessage(R.string.common_single_arrival);
                                dialog.setPositiveButton(R.string.common_do_set, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        int goodsId = orderEdit.arrival_products.get(0).goods_id;
                                        ActivityRouter.start(GoodsActivityConfig.createConfig(context, goodsId));
                                    }
                                });
                                dialog.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        cartPresenter.loadCart();
                                    }
                                });

                                dialog.setCancelable(false);
                                dialog.show();
                            }
                        } else {

                            // With several items selected, one dialog lists the name and spec of
                            // each product under every section that has entries, and that
                            // section's header is made visible.
                            AlertDialogBuilder dialog = new AlertDialogBuilder(context);
                            View dialogView = ViewInflater.getInstance().inflate(context, R.layout.vw_dialog_arrival, null);

                            TextView exceedText = (TextView) dialogView.findViewById(R.id.exceed_tv);
                            LinearLayout exceedLayout = (LinearLayout) dialogView.findViewById(R.id.exceed_ll);
                            TextView soldOutText = (TextView) dialogView.findViewById(R.id.sold_out_tv);
                            LinearLayout soldOutLayout = (LinearLayout) dialogView.findViewById(R.id.sold_out_ll);
                            TextView arrivalText = (TextView) dialogView.findViewById(R.id.arrival_tv);
                            LinearLayout arrivalLayout = (LinearLayout) dialogView.findViewById(R.id.arrival_ll);
                            TextView dialogTip = (TextView) dialogView.findViewById(R.id.tip_tv);

                            dialogTip.setText(R.string.cart_dialog_tip);

                            if (exceed_products_size > 0) {
                                exceedText.setVisibility(View.VISIBLE);
                                exceedLayout.removeAllViews();
                                for (int i = 0; i < exceed_products_size; i++) {
                                    OrderEdit.ProductItem product = orderEdit.exceed_products.get(i);
                                    View productView = ViewInflater.getInstance().inflate(context, R.layout.item_dialog_product, null);
                                    TextView goodsName = (TextView) productView.findViewById(R.id.goods_name_tv);
                                    TextView goodsSpec = (TextView) productView.findViewById(R.id.goods_spec_tv);

                                    goodsName.setText(product.name);
                                    goodsSpec.setText(product.spec);

                                    exceedLayout.addView(productView);
                                }
                            }

                            if (sold_out_products_size > 0) {
                                soldOutText.setVisibility(View.VISIBLE);
                                soldOutLayout.removeAllViews();
                                for (int i = 0; i < sold_out_products_size; i++) {
                                    OrderEdit.ProductItem product = orderEdit.sold_out_products.get(i);

                                    View productView = ViewInflater.getInstance().inflate(context, R.layout.item_dialog_product, null);
                                    TextView goodsName = (TextView) productView.findViewById(R.id.goods_name_tv);
                                    TextView goodsSpec = (TextView) productView.findViewById(R.id.goods_spec_tv);

                                    goodsName.setText(product.name);
                                    goodsSpec.setText(product.spec);

                                    soldOutLayout.addView(productView);
                                }
                            }

                            if (arrival_products_size > 0) {
                                arrivalText.setVisibility(View.VISIBLE);
                                arrivalLayout.removeAllViews();
                                for (int i = 0; i < arrival_products_size; i++) {
                                    OrderEdit.ProductItem product = orderEdit.arrival_products.get(i);

                                    View productView = ViewInflater.getInstance().inflate(context, R.layout.item_dialog_product, null);
                                    TextView goodsName = (TextView) productView.findViewById(R.id.goods_name_tv);
                                    TextView goodsSpec = (TextView) productView.findViewById(R.id.goods_spec_tv);

                                    goodsName.setText(product.name);
                                    goodsSpec.setText(product.spec);

                                    arrivalLayout.addView(productView);
                                }
                            }

                            dialog.setView(dialogView);
                            // Confirming reloads the cart so the list shows the quantities and
                            // availability the server now reports.
                            dialog.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    cartPresenter.loadCart();
                                }
                            });

                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    } else
                        lifecycleHelper.showText(context, error);
                }
            } else
                lifecycleHelper.showText(context, error);

        }
    }

}
