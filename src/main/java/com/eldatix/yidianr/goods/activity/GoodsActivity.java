/*
 * Shows one goods item: a slide pager, prices, promotions, three web-view tabs, a bottom bar, and
 * a sheet for picking spec values and a quantity before adding to the cart, buying or asking for a
 * restock reminder. onCreate binds the views, registers GoodsEventHandler and starts the goods and
 * cart-count requests. Their results arrive in the handler, which calls bindGoods to fill the page
 * and build the spec options. Each tap on a spec value updates selectedSpecMap, and updateProducts
 * then matches goods.products against it to set matchedProducts, maxStock, the price text,
 * productId and nextAction, and to restyle every option. The next-step button acts on nextAction
 * and goes through login with startActivityForResult when needed; onActivityResult then resumes
 * the chosen action.
 */
package com.eldatix.yidianr.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.bumptech.glide.Glide;
import com.eldatix.common.event.EventHandler;
import com.eldatix.common.router.ActivityRouter;
import com.eldatix.common.util.DeviceInfo;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.common.util.ViewInflater;
import com.eldatix.injector.annotation.Bind;
import com.eldatix.injector.annotation.ViewParameter;
import com.eldatix.kv.SettingsStore;
import com.eldatix.stat.Stats;
import com.eldatix.widget.ToastHelper;
import com.eldatix.widget.share.ShareChoiceListener;
import com.eldatix.widget.share.ShareDialog;
import com.eldatix.widget.share.ShareInfo;
import com.eldatix.widget.waiting.WaitingDialog;
import com.eldatix.widget.scroller.AutoScrollViewPager;
import com.eldatix.widget.view.PageIndicator;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.CartActivityConfig;
import com.eldatix.yidianr.common.atom.GoodsActivityConfig;
import com.eldatix.yidianr.common.atom.LoginActivityConfig;
import com.eldatix.yidianr.common.atom.OrderEditActivityConfig;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.common.base.TitleActivity;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.im.GoodsMessage;
import com.eldatix.yidianr.common.im.ImManager;
import com.eldatix.yidianr.common.im.YImChattingPageOperation;
import com.eldatix.yidianr.common.model.CartJoin;
import com.eldatix.yidianr.common.model.CartNum;
import com.eldatix.yidianr.common.model.Goods;
import com.eldatix.yidianr.common.model.Goods.ProductItem;
import com.eldatix.yidianr.common.model.Goods.ProductSpecItem;
import com.eldatix.yidianr.common.model.ImInfo;
import com.eldatix.yidianr.common.model.OrderEdit;
import com.eldatix.yidianr.common.model.RemindAdd;
import com.eldatix.yidianr.common.sdk.PayCallback;
import com.eldatix.yidianr.common.sdk.WechatHelper;
import com.eldatix.yidianr.common.user.UserSessionManager;
import com.eldatix.yidianr.common.web.WebPageHandler;
import com.eldatix.yidianr.common.web.WebViewHelper;
import com.eldatix.yidianr.common.widget.CropImageView;
import com.eldatix.yidianr.goods.event.EventCartJoin;
import com.eldatix.yidianr.goods.event.EventCartNum;
import com.eldatix.yidianr.goods.event.EventGoodsLoad;
import com.eldatix.yidianr.goods.event.EventGoodsUpdate;
import com.eldatix.yidianr.goods.event.EventRemindAdd;
import com.eldatix.yidianr.goods.request.GoodsManager;
import com.eldatix.yidianr.goods.slide.SlideAdapter;
import com.eldatix.yidianr.order.event.EventOrderEditLoad;
import com.eldatix.yidianr.order.service.OrderService;
import com.eldatix.yidianr.ucenter.data.UcenterManager;
import com.eldatix.yidianr.ucenter.event.EventImInfoLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick serves every view that bindViews and bindGoods register with this activity, and the
 * WebPageHandler method handleUrl declines every URL.
 */
@Bind(GoodsActivityConfig.class)
public class GoodsActivity extends TitleActivity implements View.OnClickListener, WebPageHandler{
    /**
     * The title controls fade as the page scrolls, in the listener set up in bindViews: their
     * alpha goes from 1 at the top to 0 at titleFadeDistance pixels.
     */
    ImageButton titleBgButton;                               // 标题栏透明背景
    ImageButton titleBackButton;                             // 标题栏回退按钮
    ImageButton titleCartButton;                             // 标题栏购物车按钮
    ImageButton titleShareButton;                            // 标题栏分享按钮
    TextView cartNumTv;                                      // 购物车数量
    View dividerView;                                        // 标题栏分割线

    private TextView nameTv;                                 // 商品名字
    private TextView priceIconTv;                            // 价格符号
    private TextView salePriceTv;                            // 销售价
    private TextView originPriceTv;                          // 原始价格
    private LinearLayout promotionLayout;                    // 店铺优惠信息
    private LinearLayout memberPromotionLayout;              // 会员优惠信息容器
    private TextView memberLabelTv;                          // 会员优惠说明
    private TextView memberInfoTv;                           // 会员优惠信息
    private RelativeLayout specialRl;                               // 专属商品
    private RelativeLayout specialInfoRl;                           // 专属商品说明信息
    private LinearLayout specialContentLayout;                      // 专属商品说明内容
    private TextView specialCloseTv;                                // 专属商品说明关闭按钮
    private View specialMaskView;                               // 专属商品说明隐藏遮罩
    private LinearLayout tabLayout;                                 // 商品tab
    private TextView detailTabTv;                                   // 详情tab
    private TextView propertyTabTv;                                 // 规格tab
    private TextView recommendTabTv;                                // 推荐tab

    /**
     * Copy of the tab row pinned over the scroll view. It is shown once the page scrolls past
     * tabLayout, and the tab methods keep its selection in step with the inline row.
     */
    LinearLayout fixTabLayout;                               // 固定商品tab
    private TextView fixDetailTabTv;                                // 详情tab
    private TextView fixPropertyTabTv;                              // 规格tab
    private TextView fixRecommendTabTv;                             // 推荐tab

    private WebView detailWebView;                                  // 详情web
    private WebView propertyWebView;                                // 规格web
    private WebView recommendWebView;                               // 推荐web

    LinearLayout toolbarLayout;                              // 商品工具栏
    private ImageView imImageView;                                  // IM
    private TextView addCartTv;                                     // 添加购物车
    private TextView buyTv;                                         // 购买
    private TextView buyFullTv;                                     // 购买全屏
    private TextView soldOutFullTv;                                 // 售罄全屏
    private TextView soldOutTv;                                     // 售罄
    private TextView remindTv;                                      // 开售提醒
    private TextView nextStepTv;                                    // 下一步

    private RelativeLayout selectRl;                                // 选择规格
    CropImageView selectImageView;                            // 选择规格图片
    private ImageView selectCloseIv;                                // 选择规格关闭按钮
    private TextView selectNameTv;                                  // 选择规格名字
    private TextView selectPriceTv;                                 // 选择规格价格
    private TextView selectFinalTv;                                 // 选择规格最终值
    private LinearLayout selectSpecLayout;                          // 选择规格容器
    private TextView reduceTv;                                      // 数量-减按钮
    private TextView numTv;                                         // 数量
    private TextView addTv;                                         // 数量＋加按钮
    private View selectMaskView;                                // 选择规格遮罩
    private RelativeLayout suggestRl;                               // 尺码建议
    private TextView suggestFailTv;                                 // 尺码建议（失败）
    private TextView suggestTv;                                     // 尺码建议
    private TextView suggestSizeTv;                                 // 建议尺码
    private TextView suggestTipTv;                                  // 提示
    /**
     * Overlay that holds the image flown to the cart; placeViewAt clears it before adding, so it
     * holds at most one view at a time.
     */
    FrameLayout animationFl;                                 // 动画层

    /**
     * Set on every scroll event by computeFixTabOffset to the tab row's top minus its height;
     * tapping a pinned tab scrolls the page here.
     */
    int fixTabOffset; //固定tab的滚动位置
    private AutoScrollViewPager slidePager;                         // 商品幻灯片
    PageIndicator slideIndicator;                             // 商品幻灯片指示器
    private SlideAdapter slideAdapter;                              // 商品幻灯片适配器
    private WebViewHelper detailWebHelper;                          // 详情Web Helper
    private WebViewHelper propertyWebHelper;                        // 规格Web Helper
    private WebViewHelper recommendWebHelper;                       // 推荐Web Helper

    /**
     * Null until onGoodsLoad succeeds; several click paths check it for null before reading it.
     */
    Goods goods;                                           // 商品信息
    /**
     * Upper bound for quantity: goods.store_nums after bindGoods, then the stock summed over
     * matchedProducts, raised to at least 1, after each updateProducts that gets past its early
     * return.
     */
    private int maxStock;                                       // 可购买数量
    /**
     * Id of the product matching every spec. It is 0 while none is chosen, and then orders and
     * reminders use goods.id with the type goods instead.
     */
    private int productId;                                      // 规格商品ID
    private String priceText;                                   // 价格
    private String priceRangeText;                              // 价格区域
    //所有规格选项
    private List<ProductSpecItem> specOptions = new ArrayList<ProductSpecItem>();
    //匹配具体的商品库存信息
    private List<ProductItem> matchedProducts = new ArrayList<ProductItem>();
    //选择的规格信息
    HashMap<Integer, ProductSpecItem> selectedSpecMap = new HashMap<Integer, ProductSpecItem>();
    //临时规格
    private HashMap<Integer, ProductSpecItem> tempSpecMap = new HashMap<Integer, ProductSpecItem>();
    /**
     * 0 adds to the cart, 1 buys, 2 asks for a restock reminder; the next-step button dispatches
     * on it, and updateProducts may force it to 2 for a product that can only be reminded.
     */
    private int nextAction = 0;                                 // 选择规格后下一步
    /**
     * The action picked from the bottom bar, kept so that nextAction can return to it when a fully
     * matched product is not reminder-only.
     */
    private int pendingAction = 0;                              // 选择规格后下一步待处理
    /**
     * Scroll position from the previous scroll event, compared with the new one to tell scrolling
     * up from scrolling down.
     */
    int scrollY = 0;                                        // 滚动位置
    /**
     * Replaced in onCreate by the screen width times 4/3, the same height showSlides gives the
     * pager.
     */
    int slideHeight = 500;                                  // 幻灯片高度
    int scrollThreshold = 0;                                // 切换顶部栏边界
    /**
     * Pixels of scroll over which the title controls fade; at 124 px they are half transparent.
     */
    int titleFadeDistance = 248;                            // 标题栏渐变距离
    private boolean specialShown = false;                       // 显示专属商品
    private GoodsEventHandler eventHandler;
    /**
     * Goods id sent with loadGoods and refreshGoods and placed in the sizing page URL; the
     * annotation ties it to the parameter named id.
     */
    @ViewParameter(name = "id")
    int goodsId = 0;                             // 商品ID
    Context context;
    private UserSessionManager loginHelper;                         // 登录信息
    /**
     * Each flag is set when its web view is first set up, so each tab page is set up and loaded at
     * most once, whether from bindGoods or from a tab tap.
     */
    private boolean detailLoaded = false;
    private boolean propertyLoaded = false;
    private boolean recommendLoaded = false;
    /**
     * Quantity to buy or add. It starts at 1 and is kept between 1 and maxStock by the minus and
     * plus buttons and by updateQuantity.
     */
    private int quantity = 1;
    private GoodsManager goodsManager;
    UcenterManager ucenterManager;
    ImManager imManager;
    WaitingDialog loadingDialog;

    ScrollView scrollView;
    View errorView;

    /**
     * No title is returned; onCreate hides the shared title bar and the page draws its own title
     * controls.
     */
    @Override
    public String getActivityTitle(){
        return null;
    }

    /**
     * Chrome client shared by the three tab web views; each instance works on the helper it was
     * built with and reacts only when loading reaches 100.
     */
    private class GoodsWebChromeClient extends WebChromeClient {
        private WebViewHelper webHelper;

        GoodsWebChromeClient(WebViewHelper webHelper){
            this.webHelper = webHelper;
        }

        @Override
        public void onProgressChanged(WebView view, int progress){
            super.onProgressChanged(view, progress);
            // At 100 it may copy the page title to the activity, and for helpers with hideWebView
            // set it hands the progress to showWebContent. The property and recommend helpers set
            // that flag and the detail helper does not.
            if(progress == 100){
                if(webHelper.updateTitle){
                    setTitle(view.getTitle());
                }

                if(webHelper.hideWebView){
                    webHelper.showWebContent(progress);
                }
            }
        }
    }

    /**
     * Receives the results of the goods, order and user-center requests on the main thread.
     */
    private class GoodsEventHandler extends EventHandler implements EventGoodsLoad, EventGoodsUpdate,
            EventCartJoin, EventCartNum, EventRemindAdd, EventOrderEditLoad, EventImInfoLoad {

        /**
         * Registered in onCreate and unregistered in onDestroy, so results reach the activity only
         * while it is alive.
         */
        GoodsEventHandler(Context context){
            super(context);
        }

        @Override
        public void onGoodsLoad(String error, Goods data) {
            // A failure shows the error view and a toast, because the page cannot be used without
            // the goods data.
            if(ObjectUtils.isEqual(error, "")){
                // The field is set before showSlides and bindGoods, because the spec methods that
                // bindGoods calls read the field, not the argument.
                goods = data;
                showSlides(goods.slide);
                bindGoods(goods);
            }else{
                errorView.setVisibility(View.VISIBLE);
                ToastHelper.create().showText(context, error);
            }
        }

        @Override
        public void onGoodsUpdate(String error, Goods data) {
            // Only the size suggestion is bound again: bindGoods would repeat the spec bookkeeping.
            if(ObjectUtils.isEqual(error, "") && goods != null){
                // Only the suggest part of the refreshed response is copied into the goods already
                // loaded.
                goods.suggest = data.suggest;
                bindSuggest(goods);
            }
        }

        @Override
        public void onCartJoin(String error, CartJoin data) {
            if(ObjectUtils.isEqual(error, "")){
                onAddCartSuccess();
            }else{
                ToastHelper.create().showText(context, error);
            }
        }

        @Override
        public void onCartNum(String error, CartNum data) {
            // A failed count only hides the badge. The badge is shown only for a logged-in user. A
            // count of zero shows an empty badge rather than "0".
            if(ObjectUtils.isEqual(error, "") && loginHelper.isLoggedIn()){
                cartNumTv.setVisibility(View.VISIBLE);
                if(data.num > 0){
                    cartNumTv.setText(String.valueOf(data.num));
                }else{
                    cartNumTv.setText("");
                }
            }else{
                cartNumTv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onRemindAdd(String error, RemindAdd data) {
            // setSoldOutState reads matchedProducts.get(0). The guard skips both the toast and the
            // state change when no product is matched.
            if(!ObjectUtils.isEqual(error, "")){
                ToastHelper.create().showText(context, error);
            }else if(matchedProducts.size() > 0 && matchedProducts.get(0) != null){
                ToastHelper.create().showResource(context, R.string.goods_remind_success);
                setSoldOutState();
            }
        }

        @Override
        public void orderEditLoad(String error, OrderEdit orderEdit, int id, int num, String type,
                                  String features, String operation, String data, String ticketId) {
            // The echoed arguments are those of the direct order sent by the buy action.
            if(ObjectUtils.isEqual(error, "")){
                ActivityRouter.start(OrderEditActivityConfig.createConfig(context, orderEdit, id, num, type, features));
            }else{
                ToastHelper.create().showText(context, error);
            }
        }

        @Override
        public void imInfoLoad(String error, ImInfo data) {
            // The three credentials are stored before startImLogin, which logs in with them.
            if(ObjectUtils.isEqual(error, "") && data != null){
                SettingsStore.putString("IM_UID", String.valueOf(data.im_uid));
                SettingsStore.putString("IM_PASSWORD", String.valueOf(data.im_password));
                SettingsStore.putString("IM_BESTIE_ACCOUNT", String.valueOf(data.bestie_account));
                startImLogin();
            }else{
                ToastHelper.create().showText(context, error);
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 线性插值，value 从 [fromStart, fromEnd] 映射到 [toStart, toEnd]
     * */
    final int interpolate(int value, int fromStart, int fromEnd, int toStart, int toEnd) {
        int fromRange = fromEnd - fromStart;
        int toRange = toEnd - toStart;
        // The result starts at toEnd, which is kept for inputs above fromRange. Inputs at or below
        // 0 give toStart, and anything between follows the linear formula, with the float cast
        // truncating toward zero. Example: interpolate(30, 0, 100, 0, 255) is (255*30)/100 = 76.5,
        // which becomes 76.
        int result = toEnd;
        if(value <= fromRange){
            if(value <= 0){
                result = toStart;
            }else{
                result = (int) ((float) (toRange * value - fromStart * toEnd + fromEnd * toStart) / fromRange);
            }
        }
        return result;
    }

    /**
     * 初始化数据
     * */
    private void loadGoods() {
        // The goods and the cart count are requested together, and their results come back through
        // onGoodsLoad and onCartNum.
        goodsManager.loadGoods(goodsId);
        goodsManager.loadCartNum();
    }

    /**
     * Returns false for every URL, so this activity handles none of them.
     */
    @Override
    public boolean handleUrl(String url, Map<String, String> params) {
        return false;
    }

    /**
     * 公用View实例化
     * */
    private void bindViews() {
        // Each view is looked up once here. bindGoods and the handlers assume these fields are
        // set, so onCreate runs this before loadGoods.
        titleBgButton = (ImageButton) findViewById(R.id.title_bg_ib);
        titleBackButton = (ImageButton) findViewById(R.id.title_back_ib);
        titleCartButton = (ImageButton) findViewById(R.id.title_cart_ib);
        titleShareButton = (ImageButton) findViewById(R.id.title_share_ib);
        cartNumTv = (TextView) findViewById(R.id.cart_num_tv);
        dividerView = findViewById(R.id.divider_vw);

        errorView = findViewById(R.id.goods_error_vw);
        scrollView = (ScrollView) findViewById(R.id.goods_sv);
        // Runs on every scroll change of the page. It fades the title controls, then shows or
        // hides the pinned tab row depending on the scroll direction and on where tabLayout sits.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int currentScrollY = scrollView.getScrollY();
                // Recomputed on every event so that the offset follows tabLayout as the content
                // above it gets laid out.
                computeFixTabOffset();

                // 标题栏消失
                if(currentScrollY <= titleFadeDistance){
                    // Example: at 124 px with the 248 px distance, rate is 0.5, so every title
                    // control gets alpha 0.5.
                    float rate = (float) currentScrollY / titleFadeDistance;
                    titleBgButton.setAlpha(1.0f - rate);
                    titleBackButton.setAlpha(1.0f - rate);
                    titleCartButton.setAlpha(1.0f - rate);
                    titleShareButton.setAlpha(1.0f - rate);
                    cartNumTv.setAlpha(1.0f - rate);
                    dividerView.setAlpha(1.0f - rate);
                }else{
                    titleBgButton.setAlpha(0f);
                    titleBackButton.setAlpha(0f);
                    titleCartButton.setAlpha(0f);
                    titleShareButton.setAlpha(0f);
                    cartNumTv.setAlpha(0f);
                    dividerView.setAlpha(0f);
                }

                // scrollY still holds the previous position here, so a larger current value means
                // the content moved up.
                if(scrollY < currentScrollY){//如果上滑
                    // 悬浮切换
                    if(currentScrollY > tabLayout.getTop()){
                        if(fixTabLayout != null){
                            fixTabLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if(currentScrollY >= tabLayout.getTop() && currentScrollY < tabLayout.getHeight() + tabLayout.getTop()){
                        // top runs from the tab height, when the scroll stands exactly at the
                        // tab's top, up to just under twice that height. interpolate maps it onto
                        // 0 to 255, and dividing by 255f turns that into a 0 to 1 alpha.
                        int top = tabLayout.getHeight() + currentScrollY - tabLayout.getTop();
                        int alpha = interpolate(top, 0, tabLayout.getHeight(), 0, 255);
                        fixTabLayout.setAlpha(alpha / 255f);
                    }
                }else{//下滑
                    if(currentScrollY >= tabLayout.getTop() && currentScrollY < tabLayout.getHeight() + tabLayout.getTop()){
                        int top = tabLayout.getHeight() + currentScrollY - tabLayout.getTop();
                        int alpha = interpolate(top, 0, tabLayout.getHeight(), 0, 255);
                        fixTabLayout.setAlpha(alpha / 255f);
                    }
                    // 如果下滑到Tab的top以上，则固定Tab隐藏
                    if(currentScrollY <= tabLayout.getTop()){
                        if(fixTabLayout != null){
                            fixTabLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // Stored last, so the next event compares against this position.
                scrollY = currentScrollY;
            }
        });

        // 商品幻灯片
        slidePager = (AutoScrollViewPager) findViewById(R.id.goods_slide_vp);
        slideIndicator = (PageIndicator) findViewById(R.id.goods_slide_pi);
        // 商品Info
        nameTv = (TextView) findViewById(R.id.goods_name_tv);
        priceIconTv  = (TextView) findViewById(R.id.goods_price_icon_tv);
        salePriceTv = (TextView) findViewById(R.id.goods_price_tv);
        originPriceTv = (TextView) findViewById(R.id.goods_origin_price_tv);
        promotionLayout = (LinearLayout) findViewById(R.id.goods_promotion_ll);
        memberPromotionLayout = (LinearLayout) findViewById(R.id.promotion_member_ll);
        // The member row reuses the promotion row's child ids, so its label and info are looked up
        // inside that row and not in the whole window.
        memberLabelTv = (TextView) memberPromotionLayout.findViewById(R.id.promotion_label_tv);
        memberInfoTv = (TextView) memberPromotionLayout.findViewById(R.id.promotion_info_tv);
        specialRl = (RelativeLayout) findViewById(R.id.special_rl);
        specialInfoRl = (RelativeLayout) findViewById(R.id.special_info_rl);
        specialContentLayout = (LinearLayout) findViewById(R.id.special_content_ll);
        specialCloseTv = (TextView) findViewById(R.id.special_close_tv);
        specialMaskView = findViewById(R.id.special_mask_vw);

        // Tab
        tabLayout = (LinearLayout) findViewById(R.id.goods_tab_ll);
        detailTabTv = (TextView) findViewById(R.id.goods_tab_detail_tv);
        propertyTabTv = (TextView) findViewById(R.id.goods_tab_property_tv);
        recommendTabTv = (TextView) findViewById(R.id.goods_tab_recommend_tv);
        fixTabLayout = (LinearLayout) findViewById(R.id.fix_goods_tab_ll);
        fixDetailTabTv = (TextView) findViewById(R.id.fix_goods_tab_detail_tv);
        fixPropertyTabTv = (TextView) findViewById(R.id.fix_goods_tab_property_tv);
        fixRecommendTabTv = (TextView) findViewById(R.id.fix_goods_tab_recommend_tv);
        detailWebView = (WebView) findViewById(R.id.goods_detail_wv);
        propertyWebView = (WebView) findViewById(R.id.goods_property_wv);
        recommendWebView = (WebView) findViewById(R.id.goods_recommend_wv);
        // Toolbar
        toolbarLayout = (LinearLayout) findViewById(R.id.goods_toolbar_ll);
        imImageView = (ImageView) findViewById(R.id.im_iv);
        addCartTv = (TextView) findViewById(R.id.goods_add_cart_tv);
        buyTv = (TextView) findViewById(R.id.goods_buy_tv);
        buyFullTv = (TextView) findViewById(R.id.goods_buy_full_tv);
        soldOutFullTv =(TextView) findViewById(R.id.goods_sold_out_full_tv);
        soldOutTv = (TextView) findViewById(R.id.goods_sold_out_tv);
        remindTv = (TextView) findViewById(R.id.goods_remind_tv);
        // 规格弹层
        nextStepTv = (TextView) findViewById(R.id.next_step_tv);
        selectRl = (RelativeLayout) findViewById(R.id.goods_select_rl);
        selectImageView = (CropImageView) findViewById(R.id.select_image_iv);
        selectCloseIv = (ImageView) findViewById(R.id.select_close_iv);
        selectNameTv = (TextView) findViewById(R.id.select_name_tv);
        selectPriceTv = (TextView) findViewById(R.id.select_price_tv);
        selectFinalTv = (TextView) findViewById(R.id.select_final_tv);
        selectSpecLayout = (LinearLayout) findViewById(R.id.select_spec_ll);
        reduceTv = (TextView) findViewById(R.id.reduce_tv);
        addTv = (TextView) findViewById(R.id.add_tv);
        numTv = (TextView) findViewById(R.id.num_tv);
        selectMaskView = findViewById(R.id.select_mask_vw);
        suggestRl = (RelativeLayout) findViewById(R.id.suggest_rl);
        suggestFailTv = (TextView) findViewById(R.id.suggest_fail_tv);
        suggestTv = (TextView) findViewById(R.id.suggest_tv);
        suggestSizeTv = (TextView) findViewById(R.id.suggest_size_tv);
        suggestTipTv = (TextView) findViewById(R.id.suggest_tip_tv);
        // 动画层
        animationFl = (FrameLayout) findViewById(R.id.animation_fl);

        titleBackButton.setOnClickListener(this);
        titleCartButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);
        specialRl.setOnClickListener(this);
        specialCloseTv.setOnClickListener(this);
        specialMaskView.setOnClickListener(this);
        imImageView.setOnClickListener(this);
        addCartTv.setOnClickListener(this);
        buyTv.setOnClickListener(this);
        buyFullTv.setOnClickListener(this);
        remindTv.setOnClickListener(this);
        nextStepTv.setOnClickListener(this);
        reduceTv.setOnClickListener(this);
        addTv.setOnClickListener(this);
        selectCloseIv.setOnClickListener(this);
        selectMaskView.setOnClickListener(this);
        suggestRl.setOnClickListener(this);
        // Returning true for every touch keeps taps on the sheet's background from falling through
        // to the mask below, whose click closes the sheet.
        selectRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * UI相关的绑定
     * */
    private void bindGoods(Goods goods) {
        // 商品标题
        nameTv.setText(goods.name);

        // Equal lowest and highest sell prices show the single sell_price next to the currency
        // icon. Otherwise the range string already carries its prices, so the icon is hidden.
        // priceText also seeds the price line of the spec sheet.
        if(ObjectUtils.isEqual(goods.min_sell_price, goods.max_sell_price)){
            String sellPrice = DeviceInfo.formatTwoDecimals(goods.sell_price);
            priceText = context.getResources().getString(R.string.common_price, sellPrice);
            priceIconTv.setVisibility(View.VISIBLE);
            salePriceTv.setText(sellPrice);
        }else{
            priceText = context.getResources().getString(R.string.common_price_range,
                    DeviceInfo.formatTwoDecimals(goods.min_sell_price),
                    DeviceInfo.formatTwoDecimals(goods.max_sell_price));
            priceIconTv.setVisibility(View.GONE);
            salePriceTv.setText(priceText);
        }

        selectPriceTv.setText(priceText);
        String originPrice;
        if(ObjectUtils.isEqual(goods.min_market_price, goods.max_market_price)){
            originPrice = context.getResources().getString(R.string.common_price,
                    DeviceInfo.formatTwoDecimals(goods.market_price));
        }else{
            originPrice = context.getResources().getString(R.string.common_price_range,
                    DeviceInfo.formatTwoDecimals(goods.min_market_price),
                    DeviceInfo.formatTwoDecimals(goods.max_market_price));
        }
        originPriceTv.setText(originPrice);
        // setFlags replaces all the paint flags with strike-through alone, which is why
        // anti-aliasing is switched on again on the next line.
        originPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originPriceTv.getPaint().setAntiAlias(true);

        // 产品不存在折扣不用显示出来
        if(ObjectUtils.isEqual(goods.min_sell_price, goods.min_market_price) &&
                ObjectUtils.isEqual(goods.max_sell_price, goods.max_market_price)){
            originPriceTv.setVisibility(View.GONE);
        }else{
            originPriceTv.setVisibility(View.VISIBLE);
        }

        // 店铺优惠内容
        if(goods.promotion != null && goods.promotion.size() > 0){
            // Old rows are removed only when new promotions arrive; a null or empty list leaves
            // whatever rows were there before.
            promotionLayout.removeAllViews();
            for(int index = 0; index < goods.promotion.size(); index++){
                // Each promotion gets its own inflated row, whose label is the shared promotion
                // text and whose info is that promotion's name.
                View vwPromotion = ViewInflater.getInstance().inflate(context, R.layout.include_promotion, null);
                TextView promotionLabelTv = (TextView) vwPromotion.findViewById(R.id.promotion_label_tv);
                TextView promotionInfoTv = (TextView) vwPromotion.findViewById(R.id.promotion_info_tv);
                promotionLabelTv.setText(context.getResources().getString(R.string.common_promotion));
                promotionInfoTv.setText(goods.promotion.get(index).name);
                promotionLayout.addView(vwPromotion);
            }
        }

        // 店铺VIP信息
        if(goods.promotion_member == null || TextUtils.isEmpty(goods.promotion_member.name)){
            memberPromotionLayout.setVisibility(View.GONE);
        }else{
            memberLabelTv.setText(context.getResources().getString(R.string.common_member_discount));
            memberInfoTv.setText(goods.promotion_member.name);
            memberPromotionLayout.setVisibility(View.VISIBLE);
        }

        // 公共特卖提示信息
        if(goods.intro != null && goods.intro.size() > 0){
            specialContentLayout.removeAllViews();
            for(int i = 0; i < goods.intro.size(); i++){
                Goods.IntroItem introItem = goods.intro.get(i);
                View vwSpecial = ViewInflater.getInstance().inflate(context, R.layout.vw_special_item, null);
                TextView titleTv = (TextView) vwSpecial.findViewById(R.id.title_tv);
                TextView contentTv = (TextView) vwSpecial.findViewById(R.id.content_tv);
                titleTv.setText(introItem.title);
                contentTv.setText(introItem.content);
                specialContentLayout.addView(vwSpecial);
            }
        }

        // Tabs
        if(goods.tab_link != null){
            // The detail tab is marked selected and its page set up at once. The property and
            // recommend pages also start loading here when their links exist, and each loaded flag
            // keeps this to once.
            tabLayout.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(goods.tab_link.detail)){
                detailTabTv.setVisibility(View.VISIBLE);
                fixDetailTabTv.setVisibility(View.VISIBLE);
                detailTabTv.setOnClickListener(this);
                fixDetailTabTv.setOnClickListener(this);
                detailTabTv.setSelected(true);
                fixDetailTabTv.setSelected(true);
                if(!detailLoaded){
                    initDetailWeb(goods.tab_link.detail);
                }
            }else{
                detailTabTv.setVisibility(View.GONE);
                fixDetailTabTv.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(goods.tab_link.property)){
                propertyTabTv.setVisibility(View.VISIBLE);
                fixPropertyTabTv.setVisibility(View.VISIBLE);
                propertyTabTv.setOnClickListener(this);
                fixPropertyTabTv.setOnClickListener(this);
                if(!propertyLoaded){
                   initPropertyWeb(goods.tab_link.property);
                }

            }else{
                propertyTabTv.setVisibility(View.GONE);
                fixPropertyTabTv.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(goods.tab_link.recommend)){
                recommendTabTv.setVisibility(View.VISIBLE);
                fixRecommendTabTv.setVisibility(View.VISIBLE);
                recommendTabTv.setOnClickListener(this);
                fixRecommendTabTv.setOnClickListener(this);
                if(!recommendLoaded){
                    initRecommendWeb(goods.tab_link.recommend);
                }
            }else{
                recommendTabTv.setVisibility(View.GONE);
                fixRecommendTabTv.setVisibility(View.GONE);
            }
        }else{
            tabLayout.setVisibility(View.GONE);
        }

        // 下架
        if(goods.off_shelf == 1){
            // Off the shelf takes precedence over stock: only the full-width label is shown,
            // carrying the off-shelf text.
            addCartTv.setVisibility(View.GONE);
            buyTv.setVisibility(View.GONE);
            buyFullTv.setVisibility(View.GONE);
            soldOutFullTv.setVisibility(View.VISIBLE);
            soldOutTv.setVisibility(View.GONE);
            remindTv.setVisibility(View.GONE);
            soldOutFullTv.setText(R.string.goods_off_shelf);
        } else if(goods.store_nums > 0){
            // 有秒杀活动
            if(goods.promotion_time != null && goods.promotion_time.award_price > 0){
                // A timed offer with a positive award_price allows buying only, through the
                // full-width button. It shows the award price in place of the sale price, with the
                // original price crossed out beside it.
                addCartTv.setVisibility(View.GONE);
                buyTv.setVisibility(View.GONE);
                buyFullTv.setVisibility(View.VISIBLE);
                salePriceTv.setText(DeviceInfo.formatTwoDecimals(goods.promotion_time.award_price));
                originPriceTv.setVisibility(View.VISIBLE);
            }else{
                addCartTv.setVisibility(View.VISIBLE);
                buyTv.setVisibility(View.VISIBLE);
                buyFullTv.setVisibility(View.GONE);
            }

            soldOutFullTv.setVisibility(View.GONE);
            soldOutTv.setVisibility(View.GONE);
            remindTv.setVisibility(View.GONE);
        }else{
            // 无库存，按开售提醒状态显示
            switch (this.goods.arrival_notice){
                // The switch reads the field, which onGoodsLoad has set to this same object.
                // States 1 and 2 show sold out plus the reminder button, 3 shows the full-width
                // sold-out label, and any other value leaves these three views as they were.
                case 1:
                case 2:
                    soldOutFullTv.setVisibility(View.GONE);
                    soldOutTv.setVisibility(View.VISIBLE);
                    remindTv.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    soldOutFullTv.setVisibility(View.VISIBLE);
                    soldOutTv.setVisibility(View.GONE);
                    remindTv.setVisibility(View.GONE);
                    soldOutFullTv.setText(R.string.goods_sold_out);
                    break;
                default:
                    break;
            }
            addCartTv.setVisibility(View.GONE);
            buyTv.setVisibility(View.GONE);
            buyFullTv.setVisibility(View.GONE);
        }

        // 控制底部Bar显示
        imImageView.setVisibility(View.VISIBLE);

        // 规格弹层图片
        if(goods.slide != null && goods.slide.size() > 0){
            // The first slide image serves as the sheet's thumbnail, requested at width 120 with a
            // quality value taken from DeviceInfo.
            String imageUrl = goods.slide.get(0) + "?w=120&q=" + DeviceInfo.getNetworkQualityScore();

            Glide.with(context).load(imageUrl).placeholder(R.drawable.bg_default_goods)
                    .error(R.drawable.bg_default_goods).into(selectImageView);
        }

        selectNameTv.setText(goods.name);

        // Suggest
        bindSuggest(goods);

        // 添加规格选项
        if(goods.spec != null && goods.spec.size() > 0){
            // Only specs of type 1 get a row of selectable values. Other types are skipped and
            // never enter specOptions or selectedSpecMap.
            selectSpecLayout.removeAllViews();
            for(int specIndex = 0; specIndex < goods.spec.size(); specIndex ++){
                final Goods.SpecItem specItem = goods.spec.get(specIndex);
                if(specItem.type == 1){
                    View vwSpecItem = ViewInflater.getInstance().inflate(context, R.layout.vw_spec_item, null);
                    TextView specNameTv = (TextView) vwSpecItem.findViewById(R.id.spec_name_tv);
                    final LinearLayout specValueLayout = (LinearLayout) vwSpecItem.findViewById(R.id.spec_value_ll);
                    specNameTv.setText(specItem.name);
                    final int specItemCount = specItem.value.size();
                    // 添加子容器，每行4个
                    for(int i = 0; i < specItemCount; i += 4){
                        View valueLayout = ViewInflater.getInstance().inflate(context,
                                R.layout.vw_spec_linearlayout, null);
                        valueLayout.setTag("spec-line-" + Math.floor(i / 4));
                        specValueLayout.addView(valueLayout);
                    }

                    for(int j = 0; j < specItemCount; j ++){
                        final String specValue = specItem.value.get(j);
                        View vwSpecValue = ViewInflater.getInstance().inflate(context,
                                R.layout.vw_spec_value_item, null);

                        final RelativeLayout vwSpecRl = (RelativeLayout) vwSpecValue.findViewById(R.id.spec_rl);
                        final TextView specValueTv = (TextView) vwSpecValue.findViewById(R.id.spec_value_tv);
                        specValueTv.setText(specValue);
                        // The refresh methods later find this container through the id@value tag
                        // with findViewWithTag, and applySpecState styles the tip and divider
                        // inside it.
                        vwSpecRl.setTag(specItem.id + "@" + specValue);

                        LinearLayout currentLayout = (LinearLayout) specValueLayout.findViewWithTag("spec-line-" + Math.floor(j / 4));
                        currentLayout.addView(vwSpecValue);

                        // A standalone record of this value. It is kept in specOptions so
                        // updateProducts can restyle it, and it is put into selectedSpecMap when
                        // chosen.
                        final ProductSpecItem specOption = new ProductSpecItem();
                        specOption.id = specItem.id;
                        specOption.value = specValue;
                        specOption.type = specItem.type;
                        specOption.name = specItem.name;
                        // 记录所有规格选项
                        specOptions.add(specOption);
                        // 刷新当前规格提醒信息
                        applySpecState(getSpecStatus(specOption), vwSpecRl);

                        // 点击规格选项
                        vwSpecRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The copy is only read for containsKey, so the check sees the
                                // selection as it was before this tap.
                                HashMap<Integer, ProductSpecItem> currentSelectedMap = new HashMap<Integer, ProductSpecItem>();
                                for(Map.Entry<Integer, ProductSpecItem> entry : selectedSpecMap.entrySet()){
                                    currentSelectedMap.put(entry.getKey(), entry.getValue());
                                }

                                // 已经被选过
                                if(currentSelectedMap.containsKey(specItem.id)){
                                    // Tapping the selected value clears the choice for this spec.
                                    // Tapping another value of the same spec replaces the recorded
                                    // value, because the map is keyed by spec id.
                                    if(vwSpecRl.isSelected()){
                                        vwSpecRl.setSelected(false);
                                        selectedSpecMap.remove(specItem.id);
                                        // 刷新各规格选项是否可以选择
                                        updateProducts();
                                        // 设置当前按钮状态
                                        updateNextButton();
                                    }else{
                                        // 标记为选中
                                        vwSpecRl.setSelected(true);
                                        // 记录规格值到到关联容器
                                        selectedSpecMap.put(specItem.id, specOption);
                                        // 更新已选文字
                                        updateSelectedText();
                                        // 更新符合规格的商品信息
                                        updateProducts();
                                        // 更新下一步
                                        updateNextButton();
                                    }
                                }else{
                                    vwSpecRl.setSelected(true);
                                    selectedSpecMap.put(specItem.id, specOption);
                                    updateSelectedText();
                                    updateProducts();
                                    updateNextButton();
                                }
                            }
                        });

                        // A spec with a single value is chosen up front. After its row is added,
                        // the selection text, the matching and the button are refreshed once for
                        // it.
                        if(specItem.value.size() == 1){
                            vwSpecRl.setSelected(true);
                            selectedSpecMap.put(specItem.id, specOption);
                        }
                    }

                    selectSpecLayout.addView(vwSpecItem);

                    if(specItem.value.size() == 1){
                        updateSelectedText();
                        updateProducts();
                        updateNextButton();
                    }
                }
            }
        }

        // Runs after all rows exist, so the button reflects any single-value preselection. The
        // minus button starts disabled because quantity is 1.
        updateNextButton();
        reduceTv.setEnabled(false);
        // Set after the spec loop, so it replaces any stock total that updateProducts computed for
        // preselected single-value specs.
        maxStock = goods.store_nums;
    }

    /**
     * 刷新规格提醒信息
     * */
    private void refreshSpecState(ProductSpecItem specItem) {
        // Styles one option by the arrival_notice of those matchedProducts that contain it. If
        // they all share one state, that state is used; if they differ, or none contains the
        // option, state 0 is used. Example: two matches with states 1 and 2 give 0.
        int refreshStatus = 0;
        // 设置是否是一样的状态 {默认设置为同一状态}
        boolean isSameState = true;
        boolean isFirstMatch = true;
        for(int productindex = 0; productindex < matchedProducts.size(); productindex++){
            ProductItem productItem = matchedProducts.get(productindex);
            List<ProductSpecItem> productSpecitems = productItem.spec_array;
            for(int productSpecIndex = 0; productSpecIndex < productSpecitems.size(); productSpecIndex++){
                ProductSpecItem productSpecItem = productSpecitems.get(productSpecIndex);
                if(productSpecItem.id == specItem.id && productSpecItem.value.equals(specItem.value)){
                    if(isFirstMatch){
                        refreshStatus = productItem.arrival_notice;
                        isFirstMatch = false;
                    }else{
                        if(refreshStatus != productItem.arrival_notice){
                            isSameState = false;
                        }
                    }
                }
            }
        }

        if(!isSameState){
            refreshStatus = 0;
        }

        String vwSpecTag = specItem.id + "@" + specItem.value;
        // Finds the container tagged in bindGoods; applySpecState needs that view to exist.
        View vwCurrent = selectSpecLayout.findViewWithTag(vwSpecTag);
        applySpecState(refreshStatus, vwCurrent);
    }

    /**
     * 刷新规格提醒信息
     * */
    private void refreshSpecNotice(ProductSpecItem specItem,
                                   Map<Integer, ProductSpecItem> specMap) {
        // Unlike refreshSpecState, this scans all of goods.products and not only the matches. A
        // product counts when it has every entry of specMap, which holds the other selections plus
        // this option in its own spec's place. Matching states are combined by the same
        // same-or-zero rule.
        int refreshStatus = 0;
        List<ProductItem>  productItems = goods.products;

        // 设置是否是一样的状态 {默认设置为同一状态}
        boolean isSameState = true;
        boolean isFirstMatch = true;
        int otherSpecLength = specMap.size();
        for(int productindex = 0; productindex < productItems.size(); productindex++){
            ProductItem productItem = productItems.get(productindex);
            List<ProductSpecItem> productSpecItems = productItem.spec_array;
            // 对产品规格和所选规格进行匹配
            int otherSpecMatchCount = 0;
            for(Map.Entry<Integer, ProductSpecItem> specItemMap : specMap.entrySet()) {
                for (int i = 0; i < productSpecItems.size(); i++) {
                    ProductSpecItem productSpecItem = productSpecItems.get(i);
                    if (productSpecItem.id == specItemMap.getKey()
                            && productSpecItem.value.equals(specItemMap.getValue().value)) {
                        // break stops at the first hit within a product, so each map entry adds at
                        // most one to the count.
                        otherSpecMatchCount++;
                        break;
                    }
                }
            }

            // 全部匹配时记录商品的开售提醒状态
            if (otherSpecMatchCount == otherSpecLength) {
                if (isFirstMatch) {
                    refreshStatus = productItem.arrival_notice;
                    isFirstMatch = false;
                } else {
                    if (refreshStatus != productItem.arrival_notice) {
                        isSameState = false;
                    }
                }
            }
        }

        // 规格设置为可选择状态
        if(!isSameState){
            refreshStatus = 0;
        }

        String vwSpecTag = specItem.id + "@" + specItem.value;
        View vwCurrent = selectSpecLayout.findViewWithTag(vwSpecTag);
        applySpecState(refreshStatus, vwCurrent);
    }
    /**
     * 刷新开售提醒的库存
     * 恢复购物按钮状态
     * */
    private void restockProduct(int storeNums) {
        // Needs at least one matched product, and only the first one is restored: its spec values
        // go back to state 0, its entries in goods.products get the new stock and notice 0, and
        // the button returns to the user's chosen action.
        ProductItem productItem = matchedProducts.get(0);
        // 重置匹配的商品的规格状态
        int specSize = productItem.spec_array.size();
        for(int i = 0; i < specSize; i++){
            ProductSpecItem specItem = productItem.spec_array.get(i);
            String vwSpecTag = specItem.id + "@" + specItem.value;
            View vwCurrent = selectSpecLayout.findViewWithTag(vwSpecTag);
            applySpecState(0, vwCurrent);
        }

        // 重置商品相关的库存信息
        for(int prdIndex = 0; prdIndex < goods.products.size(); prdIndex ++){
           ProductItem item = goods.products.get(prdIndex);
            if(item.id == productItem.id){
                item.arrival_notice = 0;
                item.store_nums = storeNums;
            }
        }

        nextStepTv.setText(R.string.common_next_step);
        nextAction = pendingAction;
    }

    /**
     * 设置开售提醒状态
     * */
    void setRemindState() {
        // Marks the first matched product as reminder-only. Its spec values show the remind-me
        // tip, its entries in goods.products get notice 1, and the next step becomes a reminder.
        // Needs a matched product.
        ProductItem productItem = matchedProducts.get(0);
        int specSize = productItem.spec_array.size();

        for(int i = 0; i < specSize; i++){
            ProductSpecItem specItem = productItem.spec_array.get(i);
            String vwSpecTag = specItem.id + "@" + specItem.value;
            View vwCurrent = selectSpecLayout.findViewWithTag(vwSpecTag);
            applySpecState(1, vwCurrent);
        }

        // 商品列表中该商品的开售提醒状态
        for(int prdIndex = 0; prdIndex < goods.products.size(); prdIndex ++){
            ProductItem item = goods.products.get(prdIndex);
            if(item.id == productItem.id){
                item.arrival_notice = 1;
            }
        }

        nextStepTv.setText(R.string.goods_remind);
        nextAction = 2;
    }

    /**
     * 将当前商品最后一个规格置为已提醒并取消选择
     * */
    void setSoldOutState(){
        // Runs after a reminder is added and needs a matched product. The loop acts only on the
        // last spec index, so only the last spec value is shown as reminded and dropped from the
        // selection. An empty spec_array changes no views.
        ProductItem currentItem = matchedProducts.get(0);
        int specSize = currentItem.spec_array.size();
        for(int i = 0; i < specSize; i++){
            if(i >= 0 && i == specSize - 1){
                ProductSpecItem specItem = currentItem.spec_array.get(i);
                String vwSpecTag = specItem.id + "@" + specItem.value;
                View vwCurrent = selectSpecLayout.findViewWithTag(vwSpecTag);
                applySpecState(2, vwCurrent);
                selectedSpecMap.remove(specItem.id);
            }
        }

        for(int prdIndex = 0; prdIndex < goods.products.size(); prdIndex ++){
            ProductItem item = goods.products.get(prdIndex);
            if(item.id == currentItem.id){
                item.arrival_notice = 2;
            }
        }

        // 清空匹配的商品列表
        matchedProducts.clear();

        // With matchedProducts cleared, the state methods have nothing to read until
        // updateProducts runs again. The label stays as a reminder when the user chose that
        // action; the button is disabled either way, because a spec is now unselected.
        if(pendingAction != 2){
            nextStepTv.setText(R.string.common_next_step);
        }

        nextStepTv.setEnabled(false);
    }

    /**
     * 将当前商品最后一个规格置为不可选并取消选择
     * */
    void setOffShelfState(){
        // Same steps as setSoldOutState, but with state 3, which disables the last spec value
        // without a tip, and notice 3 on the product.
        ProductItem currentItem = matchedProducts.get(0);
        int specSize = currentItem.spec_array.size();
        for(int i = 0; i < specSize; i++){
            if(i >= 0 && i == specSize - 1){
                ProductSpecItem specItem = currentItem.spec_array.get(i);
                String vwSpecTag = specItem.id + "@" + specItem.value;
                View vwCurrent = selectSpecLayout.findViewWithTag(vwSpecTag);
                applySpecState(3, vwCurrent);
                selectedSpecMap.remove(specItem.id);
            }
        }

        for(int prdIndex = 0; prdIndex < goods.products.size(); prdIndex ++){
            ProductItem item = goods.products.get(prdIndex);
            if(item.id == currentItem.id){
                item.arrival_notice = 3;
            }
        }

        // 清空匹配的商品列表
        matchedProducts.clear();

        nextStepTv.setText(R.string.common_next_step);
        nextStepTv.setEnabled(false);
    }

    /**
     * 获取同等商品规格ID的状态
     * @param currentSpec 当前的规格
     * */
    private int getSpecStatus(ProductSpecItem currentSpec){
        // The three lists are checked in order and each later hit overrides the earlier ones, so
        // reminded (2) beats can-remind (1), which beats sold out (3). A value in none of the
        // lists is 0. All three lists must be non-null.
        int specStatus = 0;

        // 判断当前规格是否售罄
        int soldOutSize = goods.sold_out_spec.size();
        for(int soldOutIndex = 0; soldOutIndex < soldOutSize; soldOutIndex ++){
            ProductSpecItem soldOutSpecItem = goods.sold_out_spec.get(soldOutIndex);
            if(soldOutSpecItem.id == currentSpec.id && soldOutSpecItem.value.equals(currentSpec.value)){
                specStatus = 3;
            }
        }

        // 判断规格是否可以开售提醒
        int arrivalNoticeSize = goods.arrival_spec.size();
        for(int arrivalNoticeIndex = 0; arrivalNoticeIndex < arrivalNoticeSize; arrivalNoticeIndex ++){
            ProductSpecItem arrivalNoticeSpecItem = goods.arrival_spec.get(arrivalNoticeIndex);
            if(arrivalNoticeSpecItem.id == currentSpec.id && arrivalNoticeSpecItem.value.equals(currentSpec.value)){
                specStatus = 1;
            }
        }

        // 判断规格是否已经设置开售提醒
        int remindedSize = goods.notice_spec.size();
        for(int remindIndex = 0; remindIndex < remindedSize; remindIndex ++){
            ProductSpecItem remindedSpecItem = goods.notice_spec.get(remindIndex);
            if(remindedSpecItem.id == currentSpec.id && remindedSpecItem.value.equals(currentSpec.value)){
                specStatus = 2;
            }
        }

        return specStatus;
    }

    /**
     * 更新下一步按钮
     * */
    void updateNextButton() {
        if(goods.spec != null && goods.spec.size() > 0){
            // The button is enabled once there is one choice per entry in goods.spec; with no
            // specs at all there is nothing to choose. The label reads as a reminder only when
            // nextAction is 2.
            if(selectedSpecMap.size() == goods.spec.size()){
                if(nextAction == 2){
                    nextStepTv.setText(R.string.goods_remind);
                }else{
                    nextStepTv.setText(R.string.common_next_step);
                }
                nextStepTv.setEnabled(true);
            }else{
                nextStepTv.setEnabled(false);
            }
        }else{
            nextStepTv.setEnabled(true);
        }
    }

    /**
     * 更新已选规格文字
     * */
    void updateSelectedText() {
        // Each type-1 value is quoted and followed by two spaces after the prefix, in HashMap
        // iteration order. An empty selection gives an empty line.
        String selectedText = "";
        if(selectedSpecMap.size() > 0){
            selectedText = "已选：";
        }

        for(Map.Entry<Integer, ProductSpecItem> entry : selectedSpecMap.entrySet()){
            if(selectedSpecMap.get(entry.getKey()).type == 1){
                selectedText += "\"" + selectedSpecMap.get(entry.getKey()).value + "\"  ";
            }
        }

        selectFinalTv.setText(selectedText);
    }

    /**
     * 更新和规格符合的真实商品信息
     * */
    void updateProducts() {
        List<ProductItem> productItems = goods.products;
        // With no products or no selection it returns at once, leaving matchedProducts, maxStock,
        // productId and the option styles from the previous call.
        if(productItems.size() == 0 || selectedSpecMap.size() == 0){
            return;
        }

        // 获取当前选择的产品规格数量
        int selectSpecLength = selectedSpecMap.size();
        // 获取商品所有的规格信息
        int productSpecLength = productItems.get(0).spec_array.size();
        List<Double> priceList = new ArrayList<Double>();
        // 先清空原来的匹配的商品列表，重新进行匹配
        matchedProducts.clear();

        // Example: with red chosen, products red/S (stock 3) and red/M (stock 0) both match, for a
        // total of 3. A total of 0 is raised to 1 below.
        int currentStoreNums = 0;
        for(int i = 0; i < productItems.size(); i++){
            ProductItem productItem = productItems.get(i);
            List<ProductSpecItem> productSpecItems = productItem.spec_array;

            // 对产品规格和所选规格进行匹配
            int specMatchCount = 0;
            for(Map.Entry<Integer, ProductSpecItem> specItemMap : selectedSpecMap.entrySet()) {
                for (int j = 0; j < productSpecItems.size(); j++) {
                    ProductSpecItem productSpecItem = productSpecItems.get(j);
                    if (productSpecItem.id == specItemMap.getKey()
                            && productSpecItem.value.equals(specItemMap.getValue().value)) {
                        specMatchCount++;
                        break;
                    }
                }
            }

            // 所选规格全部匹配时记录该商品
            if(specMatchCount == selectSpecLength){
                currentStoreNums = currentStoreNums + productItem.store_nums;
                priceList.add(productItem.sell_price);
                matchedProducts.add(productItem);
            }
        }

        // Raising 0 to 1 keeps the quantity at 1 or more even when every matched product is out of
        // stock.
        if(currentStoreNums <= 0){
            currentStoreNums = 1;
        }

        maxStock = currentStoreNums;
        updateQuantity();

        double maxPrice = 0;
        double minPrice = 0;
        // Each pass compares the next price with the running bounds. Example: prices 59, 49, 69
        // give min and max 59 at i=0, then min 49, then max 69. An empty list leaves both at 0,
        // which shows as one price.
        for(int i = 0; i < priceList.size(); i++){
           double priceItem = priceList.get(i);
            // 计算价格区间
            if(i == 0){
                maxPrice = priceItem;
                minPrice = priceItem;
            }
            if(i + 1 < priceList.size()){
                if(priceList.get(i + 1) > maxPrice){
                    maxPrice = priceList.get(i + 1);
                }
                if(priceList.get(i + 1) < minPrice){
                    minPrice = priceList.get(i + 1);
                }
            }
        }

        // The range is shown low to high: minPrice first, then maxPrice.
        if(minPrice != maxPrice){
            priceRangeText = context.getString(R.string.common_price_range,
                    DeviceInfo.formatTwoDecimals(minPrice), DeviceInfo.formatTwoDecimals(maxPrice));
        }else{
            priceRangeText = context.getString(R.string.common_price,
                    DeviceInfo.formatTwoDecimals(maxPrice));
        }

        selectPriceTv.setText(priceRangeText);
        // 如果当前匹配到商品数量的规格选择和所有规格一致
        // 当前商品就是经过产品规格筛选的最终商品
        if(productSpecLength == selectSpecLength && matchedProducts.size() > 0){
            // A full match is when the selection covers as many specs as the first product has.
            // productId then takes the first match; notice 1 turns the next step into a reminder,
            // and anything else returns it to pendingAction.
            productId = matchedProducts.get(0).id;

            if(matchedProducts.get(0).arrival_notice == 1){
                numTv.setText(String.valueOf(1));
                // 该商品只能开售提醒
                nextAction = 2;
            }else{
                nextAction = pendingAction;
            }
        }

        // 最后刷新各规格选项的状态
        for(int optionIndex = 0; optionIndex < specOptions.size(); optionIndex ++){
            // Options of a spec already chosen are judged by refreshSpecNotice against the other
            // choices, so the alternatives show the right state. Options of unchosen specs are
            // judged by refreshSpecState over the current matches.
            ProductSpecItem specItem = specOptions.get(optionIndex);
            if(selectedSpecMap.containsKey(specItem.id)){
                // tempSpecMap is one scratch map shared by all options, rebuilt from
                // selectedSpecMap for each option before the swap.
                tempSpecMap.clear();
                for(Map.Entry<Integer, ProductSpecItem> entry : selectedSpecMap.entrySet()){
                    tempSpecMap.put(entry.getKey(), entry.getValue());
                }

                // 在复制的map里清空选择的当前规格
                tempSpecMap.remove(specItem.id);
                // 当前规格选项即是需要检查的规格选项
                tempSpecMap.put(specItem.id, specItem);
                // 其他选择规格下进行开售提醒检查
                refreshSpecNotice(specItem, tempSpecMap);
            }else{
                refreshSpecState(specItem);
            }
        }
    }

    /**
     * 跟新商品数量，主要是－＋按钮的状态
     * */
    private void updateQuantity(){
        // Lowers quantity to maxStock and marks the plus button at its limit, so quantity 5 with
        // maxStock 3 becomes 3. Minus is enabled only above 1.
        if(quantity >= maxStock){
            quantity = maxStock;
            numTv.setText(String.valueOf(quantity));
            addTv.setSelected(true);
        }else{
            addTv.setSelected(false);
        }

        if(quantity > 1){
            reduceTv.setEnabled(true);
        }else{
            reduceTv.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 goes on to the order after login, 2 reloads the size suggestion after
        // the sizing page, 3 sends the reminder after login, 4 contacts the seller after login.
        // A login left without success goes on to nothing.
        if(requestCode != 2 && resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            // Mirrors the buy path of the next-step button: productId 0 orders the goods as a
            // whole.
            case 1:
                if(goods != null){
                    OrderService.getInstance().loadOrderEdit(productId == 0 ?
                            goods.id :
                            productId,
                            quantity,
                            productId == 0 ?
                                    "goods" :
                                    "product",
                            "{}",
                            null,
                            null,
                            null);
                }
                break;
            case 2:
                // After the sizing page only the suggestion is reloaded, through refreshGoods and
                // onGoodsUpdate.
                goodsManager.refreshGoods(goodsId);
                break;
            case 3:
                goodsManager.addRemind(productId == 0 ? goods.id : productId);
                break;
            case 4:
                contactSeller();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // 专属商品
            case R.id.special_rl:
                // specialShown stops a second opening, and both the close text and the mask hide
                // the panel again.
                if(!specialShown){
                    specialInfoRl.setVisibility(View.VISIBLE);
                    specialMaskView.setVisibility(View.VISIBLE);
                    specialShown = true;
                }
                break;
            // 关闭专属商品
            case R.id.special_close_tv:
            case R.id.special_mask_vw:
                if(specialShown){
                    specialInfoRl.setVisibility(View.GONE);
                    specialMaskView.setVisibility(View.GONE);
                    specialShown = false;
                }
                break;
            // 标题栏回退
            case R.id.title_back_ib:
                finish();
                break;
            // 标题栏购物车
            case R.id.title_cart_ib:
               ActivityRouter.start(new CartActivityConfig(context));
                Stats.trackEvent("click", "dp_cart_click");
                break;
            // 标题栏分享
            case R.id.title_share_ib:
                // Sharing starts only when goods and its share data are loaded; the chosen target
                // type goes to WechatHelper, and onResult ignores the result.
                if(goods != null && goods.share != null){
                    final ShareInfo shareInfo = new ShareInfo(goods.share.title, goods.share.description,
                            goods.share.link, goods.share.img);
                    ShareDialog shareDialog = new ShareDialog(context, true, new ShareChoiceListener() {
                        @Override
                        public void onChoose(int type) {
                            new WechatHelper(context).shareWebpage(shareInfo, type, new PayCallback() {
                                @Override
                                public void showMessage(int messageRes) {
                                    // An empty message is the share's success.
                                    if(!ObjectUtils.isEqual(context.getString(messageRes), "")){
                                        showMessageRes(messageRes);
                                    }
                                }

                                @Override
                                public void onResult(String result) {

                                }
                            });
                        }
                    });
                    shareDialog.show();
                }
                Stats.trackEvent("click", "dp_share_click");
                break;
            // TabLayout
            case R.id.goods_tab_detail_tv:
                showDetailTab();
                Stats.trackEvent("click", "dp_detailtab_click");
                break;
            case R.id.goods_tab_property_tv:
                showPropertyTab();
                Stats.trackEvent("click", "dp_parametertab_click");
                break;
            case R.id.goods_tab_recommend_tv:
                showRecommendTab();
                Stats.trackEvent("click", "dp_recommendationtab_click");
                break;
            case R.id.fix_goods_tab_detail_tv:
                showDetailTab();
                // A pinned tab also scrolls the page to fixTabOffset, one tab height above the
                // inline tab row.
                scrollView.smoothScrollTo(0, fixTabOffset);
                Stats.trackEvent("click", "dp_detailtab_click");
                break;
            case R.id.fix_goods_tab_property_tv:
                showPropertyTab();
                scrollView.smoothScrollTo(0, fixTabOffset);
                Stats.trackEvent("click", "dp_parametertab_click");
                break;
            case R.id.fix_goods_tab_recommend_tv:
                showRecommendTab();
                scrollView.smoothScrollTo(0, fixTabOffset);
                Stats.trackEvent("click", "dp_recommendationtab_click");
                break;
            // 底部Bar 联系卖家
            case R.id.im_iv:
                // A user who is not logged in goes to login first, and request code 4 brings the
                // flow back to contactSeller in onActivityResult.
                if(loginHelper.isLoggedIn()){
                    contactSeller();
                }else{
                    startActivityForResult(LoginActivityConfig
                        .createConfig(context, 3).getIntent(),
                        4);
                }

                Stats.trackEvent("click", "dp_contactbestie_click");
                break;
            // 底部Bar 加入购物车
            case R.id.goods_add_cart_tv:
                // Opening the sheet sets both actions, so next step knows what to do and
                // updateProducts can return to this choice later.
                setBottomMode(true);
                nextAction = 0;
                pendingAction = 0;

                Stats.trackEvent("click", "dp_cartadd_click");
                break;
            // 底部Bar 购买
            case R.id.goods_buy_tv:
            case R.id.goods_buy_full_tv:
                setBottomMode(true);
                nextAction = 1;
                pendingAction = 1;

                Stats.trackEvent("click", "dp_buy_click");
                break;
            // 底部Bar 规格选择下一步
            case R.id.next_step_tv:
                if(goods == null){
                    break;
                }

                switch (nextAction){
                    case 0:
                        // The cart request sends an empty JSON array and productId, which is 0
                        // while no full spec match exists.
                        goodsManager.joinCart("[]",
                                goods.id,
                                quantity,
                                productId);

                        Stats.trackEvent("click", "dp_cartadd_next_click");
                        break;
                    case 1:
                        // Ordering needs login. Otherwise login starts with request code 1, and
                        // onActivityResult places the same order.
                        if(loginHelper.isLoggedIn()){
                            OrderService.getInstance().loadOrderEdit(productId == 0 ?
                                            goods.id :
                                            productId,
                                    quantity,
                                    productId == 0 ?
                                            "goods" :
                                            "product",
                                    "{}",
                                    null,
                                    null,
                                    null);
                        }else{
                            startActivityForResult(LoginActivityConfig
                                    .createConfig(context, 3).getIntent(),
                                    1);
                        }

                        Stats.trackEvent("click", "dp_buy_next_click");
                        break;
                    // 开售提醒
                    case 2:
                        // 登录
                        if(loginHelper.isLoggedIn()){
                            goodsManager.addRemind(productId == 0 ? goods.id : productId);
                        }else{
                            startActivityForResult(LoginActivityConfig
                                            .createConfig(context, 3).getIntent(),
                                    3);
                        }
                        break;
                    default:
                        break;
                }

                // Counted for every tap on next step, including taps that send nothing.
                Stats.trackEvent("click", "dp_next_click");
                break;
            // 底部Bar 开售提醒
            case R.id.goods_remind_tv:
                setBottomMode(true);
                nextAction = 2;
                pendingAction = 2;
                break;
            // 隐藏选择规格界面
            case R.id.select_close_iv:
            case R.id.select_mask_vw:
                setBottomMode(false);
                break;
            // 尺码建议
            case R.id.suggest_rl:
                // Opens the sizing page for this goods id; request code 2 reloads the suggestion
                // on return whatever the result. It reads goods.id, so goods must be loaded.
                startActivityForResult(WebViewActivityConfig
                                .createConfig(context, AppConfig.getDomain() + "/shop/shape?goods_id=" + goods.id, "").getIntent(),
                        2);

                Stats.trackEvent("click", "dp_mysize_click");
                break;
            // 规格数量－
            case R.id.reduce_tv:
                // Minus acts only above 1, and it unmarks plus once quantity is back under
                // maxStock.
                if(quantity > 1){
                    quantity -= 1;
                    numTv.setText(String.valueOf(quantity));
                    if(quantity < maxStock){
                        addTv.setSelected(false);
                    }else{
                        addTv.setSelected(true);
                    }

                    if(quantity <= 1){
                        reduceTv.setEnabled(false);
                    }
                }
                break;
            // 规格数量＋
            case R.id.add_tv:
                // At the limit, plus shows a low-stock message instead of counting. Otherwise it
                // counts up and marks itself on reaching maxStock.
                if(quantity >= maxStock){
                    addTv.setSelected(true);
                    showMessageRes(R.string.goods_low_stocks);
                }else{
                    quantity += 1;
                    numTv.setText(String.valueOf(quantity));
                    if(quantity > 1){
                        reduceTv.setEnabled(true);
                    }else{
                        reduceTv.setEnabled(false);
                    }

                    if(quantity >= maxStock){
                        addTv.setSelected(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showDetailTab() {
        // Both tab rows are selected together so the pinned copy matches the inline one. The page
        // is set up on its first showing from goods.tab_link, which exists because bindGoods
        // attaches these listeners only when it does.
        detailTabTv.setSelected(true);
        fixDetailTabTv.setSelected(true);
        propertyTabTv.setSelected(false);
        fixPropertyTabTv.setSelected(false);
        recommendTabTv.setSelected(false);
        fixRecommendTabTv.setSelected(false);
        if(!detailLoaded){
            initDetailWeb(goods.tab_link.detail);
        }
        detailWebView.setVisibility(View.VISIBLE);
        propertyWebView.setVisibility(View.GONE);
        recommendWebView.setVisibility(View.GONE);
    }

    private void showPropertyTab() {
        detailTabTv.setSelected(false);
        fixDetailTabTv.setSelected(false);
        propertyTabTv.setSelected(true);
        fixPropertyTabTv.setSelected(true);
        recommendTabTv.setSelected(false);
        fixRecommendTabTv.setSelected(false);
        if(!propertyLoaded){
           initPropertyWeb(goods.tab_link.property);
        }
        detailWebView.setVisibility(View.GONE);
        propertyWebView.setVisibility(View.VISIBLE);
        recommendWebView.setVisibility(View.GONE);
    }

    private void showRecommendTab() {
        detailTabTv.setSelected(false);
        fixDetailTabTv.setSelected(false);
        propertyTabTv.setSelected(false);
        fixPropertyTabTv.setSelected(false);
        recommendTabTv.setSelected(true);
        fixRecommendTabTv.setSelected(true);
        if(!recommendLoaded){
            initRecommendWeb(goods.tab_link.recommend);
        }
        detailWebView.setVisibility(View.GONE);
        propertyWebView.setVisibility(View.GONE);
        recommendWebView.setVisibility(View.VISIBLE);
    }

    void computeFixTabOffset() {
        // Example: a tab row at top 1200 and 100 high gives 1100.
        fixTabOffset = tabLayout.getTop() - tabLayout.getHeight();
    }

    void onAddCartSuccess() {
        ToastHelper.create().showResource(context, R.string.goods_add_cart_success);
        // Reloading the count lets onCartNum update the badge.
        goodsManager.loadCartNum();
    }

    private void setBottomMode(boolean selected){
        // true hides the bar buttons and the IM icon and shows the spec sheet, its mask and the
        // next-step button.
        if(selected){
            addCartTv.setVisibility(View.GONE);
            buyTv.setVisibility(View.GONE);
            buyFullTv.setVisibility(View.GONE);
            soldOutTv.setVisibility(View.GONE);
            remindTv.setVisibility(View.GONE);
            selectRl.setVisibility(View.VISIBLE);
            selectMaskView.setVisibility(View.VISIBLE);
            nextStepTv.setVisibility(View.VISIBLE);
            imImageView.setVisibility(View.GONE);
        }else{
            // Closing restores the bar. Before goods load it shows cart and buy; during a timed
            // offer only full-width buy; otherwise it goes by arrival_notice, where 0 shows cart
            // and buy, 1 and 2 show sold out with reminder, and other values leave the buttons as
            // they were. soldOutFullTv is not touched.
            if(goods == null){
                addCartTv.setVisibility(View.VISIBLE);
                buyTv.setVisibility(View.VISIBLE);
                buyFullTv.setVisibility(View.GONE);
                soldOutTv.setVisibility(View.GONE);
                remindTv.setVisibility(View.GONE);
            }else{
                // 秒杀状态不能进行开售提醒
                if(goods.promotion_time != null && goods.promotion_time.award_price > 0){
                    addCartTv.setVisibility(View.GONE);
                    buyTv.setVisibility(View.GONE);
                    buyFullTv.setVisibility(View.VISIBLE);
                    soldOutTv.setVisibility(View.GONE);
                    remindTv.setVisibility(View.GONE);
                }else{
                    // 按开售提醒状态显示
                    switch (goods.arrival_notice){
                        case 0:
                            addCartTv.setVisibility(View.VISIBLE);
                            buyTv.setVisibility(View.VISIBLE);
                            buyFullTv.setVisibility(View.GONE);
                            soldOutTv.setVisibility(View.GONE);
                            remindTv.setVisibility(View.GONE);
                            break;
                        case 1:
                        case 2:
                            addCartTv.setVisibility(View.GONE);
                            buyTv.setVisibility(View.GONE);
                            buyFullTv.setVisibility(View.GONE);
                            soldOutTv.setVisibility(View.VISIBLE);
                            remindTv.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }
            selectRl.setVisibility(View.GONE);
            selectMaskView.setVisibility(View.GONE);
            nextStepTv.setVisibility(View.GONE);
            imImageView.setVisibility(View.VISIBLE);
        }
    }

    private void showSlides(List<String> slideImages) {
        // A null or empty list hides the pager and leaves the indicator as it was.
        if(slideImages == null || slideImages.size() < 1){
            slidePager.setVisibility(View.GONE);
        }else{
            slidePager.setVisibility(View.VISIBLE);
            slideAdapter = new SlideAdapter(context, slideImages);
            slidePager.setAdapter(slideAdapter);
            // Height is the width times 4/3 in integer math, so 1080 px wide gives 1440 px.
            LinearLayout.LayoutParams layoutParams
                    = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DeviceInfo.getScreenWidth(context) * 4 / 3);
            slidePager.setLayoutParams(layoutParams);

            // 显示指示器
            if(slideImages.size() > 1){
                slideIndicator.setVisibility(View.VISIBLE);
                slideIndicator.setPageCount(slideImages.size());
                slideIndicator.setCurrentPage(0);
            }else{
                // A single image needs no indicator.
                slideIndicator.setVisibility(View.GONE);
            }

            slidePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    slideIndicator.setCurrentPage(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void bindSuggest(Goods goods) {
        // Without size text, status 1 hides the row, and 2 and 3 show the no-suggestion or failed
        // text alone. With a size, only status 1 shows it, together with the tip. Other statuses
        // leave the row as it was, and a null suggest hides it.
        if(goods.suggest != null){
            int status = goods.suggest.status;
            if(TextUtils.isEmpty(goods.suggest.size)){
                switch (status){
                    case 1:
                        suggestRl.setVisibility(View.GONE);
                        break;
                    case 2:
                        suggestFailTv.setText(R.string.goods_suggest_none);
                        suggestRl.setVisibility(View.VISIBLE);
                        suggestFailTv.setVisibility(View.VISIBLE);
                        suggestTv.setVisibility(View.GONE);
                        suggestSizeTv.setVisibility(View.GONE);
                        suggestTipTv.setVisibility(View.GONE);
                        break;
                    case 3:
                        suggestFailTv.setText(R.string.goods_suggest_fail);
                        suggestRl.setVisibility(View.VISIBLE);
                        suggestFailTv.setVisibility(View.VISIBLE);
                        suggestTv.setVisibility(View.GONE);
                        suggestSizeTv.setVisibility(View.GONE);
                        suggestTipTv.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }else{
                switch (status){
                    case 1:
                        suggestSizeTv.setText(context.getResources().getString(R.string.goods_suggest_size, goods.suggest.size));
                        suggestRl.setVisibility(View.VISIBLE);
                        suggestFailTv.setVisibility(View.GONE);
                        suggestTv.setVisibility(View.VISIBLE);
                        suggestSizeTv.setVisibility(View.VISIBLE);
                        suggestTipTv.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

        }else{
            suggestRl.setVisibility(View.GONE);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 初始化相关WebView
    ///////////////////////////////////////////////////////////////////////////
    private void initDetailWeb(String url){
        // The helper gets its view, URL and clients before init and reload. Detail leaves
        // hideWebView off, unlike the other two tabs, and the loaded flag blocks a second setup.
        detailWebHelper = new WebViewHelper(this);
        detailWebHelper.webView = detailWebView;
        detailWebHelper.url = url;
        detailWebHelper.chromeClient = new GoodsWebChromeClient(detailWebHelper);
        detailWebHelper.viewClient = new GoodsWebClient(this, detailWebHelper);
        detailWebHelper.setUpdateTitle(false);
        detailWebHelper.init();
        detailWebHelper.reload();
        detailLoaded = true;
    }

    private void initPropertyWeb(String url){
        propertyWebHelper = new WebViewHelper(this);
        propertyWebHelper.webView = propertyWebView;
        propertyWebHelper.url = url;
        // hideWebView makes GoodsWebChromeClient call showWebContent once loading reaches 100.
        propertyWebHelper.hideWebView = true;
        propertyWebHelper.chromeClient = new GoodsWebChromeClient(propertyWebHelper);
        propertyWebHelper.viewClient = new GoodsWebClient(this, propertyWebHelper);
        propertyWebHelper.setUpdateTitle(false);
        propertyWebHelper.init();
        propertyWebHelper.reload();
        propertyLoaded = true;
    }

    private void initRecommendWeb(String url){
        recommendWebHelper = new WebViewHelper(this);
        recommendWebHelper.webView = recommendWebView;
        recommendWebHelper.url = url;
        recommendWebHelper.hideWebView = true;
        recommendWebHelper.chromeClient = new GoodsWebChromeClient(recommendWebHelper);
        recommendWebHelper.viewClient = new GoodsWebClient(this, recommendWebHelper);
        recommendWebHelper.setUpdateTitle(false);
        recommendWebHelper.init();
        recommendWebHelper.reload();
        recommendLoaded = true;
    }

    /**
     * 刷新规格提醒状态信息
     * */
    private void applySpecState(int status, View containerView){
        // containerView must be a non-null value container from vw_spec_value_item that holds
        // these three children.
        final TextView vwSpecValueTv = (TextView) containerView.findViewById(R.id.spec_value_tv);
        final TextView vwSpecTipTv = (TextView) containerView.findViewById(R.id.spec_tip_tv);
        final View vwSpecDividerVw = containerView.findViewById(R.id.spec_divider_vw);
        // States: 0 is selectable with no tip, 1 selectable with the remind-me tip, 2 disabled
        // with the reminded tip, and 3 disabled with no tip. Other values change nothing.
        switch (status){
            case 0:
                containerView.setEnabled(true);
                vwSpecValueTv.setEnabled(true);
                vwSpecTipTv.setVisibility(View.GONE);
                vwSpecDividerVw.setVisibility(View.GONE);
                break;
                // 可以进行库存开售提醒
            case 1:
                containerView.setEnabled(true);
                vwSpecValueTv.setEnabled(true);
                vwSpecTipTv.setEnabled(true);
                vwSpecTipTv.setVisibility(View.VISIBLE);
                vwSpecTipTv.setText(context.getResources().getString(R.string.goods_remind_me));
                vwSpecDividerVw.setVisibility(View.VISIBLE);
                break;
                // 已经进行库存开售提醒
            case 2:
                containerView.setEnabled(false);
                vwSpecValueTv.setEnabled(false);
                vwSpecTipTv.setEnabled(false);
                vwSpecTipTv.setVisibility(View.VISIBLE);
                vwSpecTipTv.setText(context.getResources().getString(R.string.goods_remind_done));
                vwSpecDividerVw.setVisibility(View.VISIBLE);
                break;
            case 3:
                containerView.setEnabled(false);
                vwSpecValueTv.setEnabled(false);
                vwSpecTipTv.setVisibility(View.GONE);
                vwSpecDividerVw.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 在动画层的指定位置放置View
     * */
    private View placeViewAt(ViewGroup parent, View view, int[] position){
        // Clears the layer, adds the view and places it by left and top margins at the given
        // position, sized ds120 by ds160.
        parent.removeAllViews();
        int x = position[0];
        int y = position[1];
        parent.addView(view);
        int w = (int) context.getResources().getDimension(R.dimen.ds120);
        int h = (int) context.getResources().getDimension(R.dimen.ds160);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        view.setLayoutParams(layoutParams);

        return view;
    }

    /**
     * 商品图片飞入标题栏购物车的动画
     * */
    private void flyImageToCart(String imageUrl, int[] position){
        // The image is loaded into a fresh view placed at the start position; the three animations
        // below share 800 ms and run together in one set.
        final ImageView imageView = new ImageView(context);
        Glide.with(context).load(imageUrl).error(R.drawable.bg_default_goods)
                .placeholder(R.drawable.bg_default_goods).into(imageView);

        placeViewAt(animationFl, imageView, position);
        animationFl.setVisibility(View.VISIBLE);

        Animation rotateAnim = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(800);

        // Shrinks the image to nothing about a point 10 percent in from its left and top edges.
        Animation scaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.1f);
        scaleAnim.setDuration(800);

        int[] cartPosition = new int[2];
        titleCartButton.getLocationInWindow(cartPosition);
        int startX = position[0];
        int startY = position[1];
        int endX = cartPosition[0];
        int endY = cartPosition[1];
        // Moves the image by the difference between its start position and the cart button's
        // window location.
        Animation translateAnimation = new TranslateAnimation(0, endX - startX, 0, endY - startY);
        translateAnimation.setDuration(800);

        AnimationSet animationSet = new AnimationSet(true);
        // fillAfter keeps the end state until onAnimationEnd clears and hides the layer.
        animationSet.setFillAfter(true);
        animationSet.addAnimation(rotateAnim);
        animationSet.addAnimation(scaleAnim);
        animationSet.addAnimation(translateAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationFl.removeAllViews();
                animationFl.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(animationSet);
    }

    /**
     * 联系卖家
     * */
    private void contactSeller() {
        // The waiting dialog is dismissed by the startImLogin callbacks, or by imInfoLoad when
        // loading the IM info fails.
        loadingDialog.setMessageRes(R.string.im_contact_ing);
        loadingDialog.show();

        // Without stored IM info, it is loaded first. Its result then calls startImLogin.
        if(imManager.hasImInfo()){
            startImLogin();
        }else{
            ucenterManager.loadImInfo();
        }
    }

    void startImLogin() {
        // Login results arrive in this callback, and both success and error dismiss the waiting
        // dialog.
        imManager.login(new IWxCallback() {
            @Override
            public void onSuccess(Object... results) {
                loadingDialog.dismiss();
                // The chat opens with the bestie account and carries this goods as a card.
                YWIMKit imKit = imManager.getImKit();
                imManager.setBestieInfo(imManager.getBestieAccount());
                imManager.toggleCustomView(context);
                EServiceContact contact = new EServiceContact(imManager.getBestieAccount(), imManager.getBestieGroupId());
                contact.setNeedByPass(false);
                Intent intent = imKit.getChattingActivityIntent(contact);
                if(goods != null){
                    GoodsMessage goodsMessage = new GoodsMessage();
                    goodsMessage.id = goods.id;
                    // Image and link come from the share data and are null when it is absent.
                    goodsMessage.img = goods.share == null ? null : goods.share.img;
                    goodsMessage.name = goods.name;
                    goodsMessage.price = goods.sell_price;
                    goodsMessage.link = goods.share == null ? null : goods.share.link;
                    intent.putExtra(YImChattingPageOperation.TYPE, YImChattingPageOperation.KEY_GOODS);
                    intent.putExtra(YImChattingPageOperation.KEY_GOODS, goodsMessage);
                }
                // The chat opens even when goods is null, only without the goods card.
                startActivity(intent);
                Stats.trackEvent("im", "chat");
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String info) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        setTitleBarVisible(false);
        // context, the managers and the handler are set before bindViews and loadGoods, so the
        // handler is registered before any result arrives and the views exist when one does.
        context = this;
        loginHelper = UserSessionManager.getInstance();
        goodsManager = GoodsManager.getInstance();
        ucenterManager = UcenterManager.getInstance();
        eventHandler = new GoodsEventHandler(context);
        eventHandler.register();
        imManager = ImManager.getInstance();
        loadingDialog = WaitingDialog.createWaiting(context);

        bindViews();
        loadGoods();
        slideHeight = DeviceInfo.getScreenWidth(context) * 4 / 3;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate, so no results reach this activity after it is
        // destroyed.
        eventHandler.unregister();
    }
}
