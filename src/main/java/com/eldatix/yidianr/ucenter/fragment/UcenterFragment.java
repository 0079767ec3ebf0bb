/*
 * Shows the signed-in user's center tab: name, member group, points, sign-in state, order and
 * asset counters, and entry rows that open native or web pages. UcenterManager loads the data
 * asynchronously, and the result comes back through the nested event handler. On success the
 * handler binds the result into the views; on failure it opens the login page. The bestie row
 * starts an IM chat: stored credentials go straight to login, and otherwise credentials are
 * fetched, saved by the handler, and login follows. The handler is registered in onCreate and
 * unregistered in onDestroy, and data is requested again on each resume.
 */
package com.eldatix.yidianr.ucenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.eldatix.common.event.EventHandler;
import com.eldatix.common.router.ActivityRouter;
import com.eldatix.common.util.DeviceInfo;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.kv.SettingsStore;
import com.eldatix.stat.Stats;
import com.eldatix.log.upload.LogScheduler;
import com.eldatix.widget.waiting.WaitingDialog;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.ArrivalActivityConfig;
import com.eldatix.yidianr.common.atom.FeedbackActivityConfig;
import com.eldatix.yidianr.common.atom.LoginActivityConfig;
import com.eldatix.yidianr.common.atom.OrderListActivityConfig;
import com.eldatix.yidianr.common.atom.SettingActivityConfig;
import com.eldatix.yidianr.common.atom.UserInfoActivityConfig;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.common.base.TitleFragment;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.im.ImManager;
import com.eldatix.yidianr.common.model.ImInfo;
import com.eldatix.yidianr.common.model.Ucenter;
import com.eldatix.yidianr.common.user.UserSessionManager;
import com.eldatix.yidianr.index.activity.TabSpec;
import com.eldatix.yidianr.ucenter.data.UcenterManager;
import com.eldatix.yidianr.ucenter.event.EventImInfoLoad;
import com.eldatix.yidianr.ucenter.event.EventUcenterLoad;

/**
 * Besides handling clicks, supplies the icon, title, index and fresh instance that the TabSpec
 * interface asks for.
 */
public class UcenterFragment extends TitleFragment implements View.OnClickListener, TabSpec {
    /**
     * Receives the center and IM-credential load callbacks; it is created and registered in
     * onCreate and unregistered in onDestroy.
     */
    private UcenterEventHandler eventHandler;
    /**
     * Shared singleton taken in onCreate; it starts both the center load and the IM credential
     * load, whose results arrive through eventHandler.
     */
    UcenterManager ucenterLoader;
    ImManager imManager;
    /**
     * One waiting dialog shared by startBestieChat, the IM login callbacks and the credential-load
     * failure path, which together must show and dismiss it.
     */
    WaitingDialog loadingDialog;
    /**
     * Host activity, set in onCreate; bindUcenter and every click handler use it, so they rely on
     * onCreate having run first.
     */
    Context context;
    // 控件
    ScrollView      scrollView;
    private RelativeLayout  userInfoLayout;                 // 用户信息
    private TextView        userNameText;
    private TextView        groupNameText;
    private TextView        pointText;                      // 积分
    private TextView        signTipText;
    private TextView        infoGuideText;                  // 信息引导
    private RelativeLayout  orderLayout;                    // 我的订单
    private RelativeLayout  pendingPaymentLayout;
    private TextView        pendingPaymentNumText;
    private RelativeLayout  pendingShipmentLayout;
    private TextView        pendingShipmentNumText;
    private RelativeLayout  shippedLayout;
    private TextView        shippedNumText;
    private RelativeLayout  refundLayout;
    private TextView        refundNumText;
    private TextView        assetsText;                     // 我的资产
    private RelativeLayout  pointLayout;
    private RelativeLayout  couponLayout;
    private TextView        couponNumText;
    private RelativeLayout  giftLayout;
    private TextView        giftNumText;
    private RelativeLayout  inviteLayout;                   // 邀请
    private RelativeLayout  arrivalLayout;                  // 到货通知
    private TextView        arrivalText;
    private RelativeLayout  bestieLayout;                   // 闺蜜团
    private RelativeLayout  helpLayout;                     // 帮助中心
    private RelativeLayout  feedbackLayout;                 // 意见反馈
    private RelativeLayout  settingLayout;                  // 设置

    /**
     * Looks up every view in the inflated layout and routes most taps to onClick, which tells them
     * apart by view id. Each result is cast and then used, so a missing or mismatched id fails
     * here rather than later.
     */
    private void initViews() {
        scrollView = (ScrollView) findView(R.id.ucenter_sv);
        userInfoLayout = (RelativeLayout) findView(R.id.user_info_rl);
        userNameText = (TextView) findView(R.id.user_name_tv);
        groupNameText = (TextView) findView(R.id.group_name_tv);
        pointText = (TextView) findView(R.id.my_point_tv);
        signTipText = (TextView) findView(R.id.sign_tip_tv);
        infoGuideText = (TextView) findView(R.id.info_guide_tv);
        orderLayout = (RelativeLayout) findView(R.id.my_order_rl);
        pendingPaymentLayout = (RelativeLayout) findView(R.id.order_pending_payment_rl);
        pendingPaymentNumText = (TextView) findView(R.id.order_pending_payment_num_tv);
        pendingShipmentLayout = (RelativeLayout) findView(R.id.order_pending_shipment_rl);
        pendingShipmentNumText = (TextView) findView(R.id.order_pending_shipment_num_tv);
        shippedLayout = (RelativeLayout) findView(R.id.order_shipped_rl);
        shippedNumText = (TextView) findView(R.id.order_shipped_num_tv);
        refundLayout = (RelativeLayout) findView(R.id.order_refund_rl);
        refundNumText = (TextView) findView(R.id.order_refund_num_tv);
        assetsText = (TextView) findView(R.id.my_assets_tv);
        pointLayout = (RelativeLayout) findView(R.id.point_rl);
        couponLayout = (RelativeLayout) findView(R.id.coupon_rl);
        couponNumText = (TextView) findView(R.id.coupon_num_tv);
        giftLayout = (RelativeLayout) findView(R.id.gift_rl);
        giftNumText = (TextView) findView(R.id.gift_num_tv);
        inviteLayout = (RelativeLayout) findView(R.id.invite_rl);
        arrivalLayout = (RelativeLayout) findView(R.id.arrival_rl);
        arrivalText = (TextView) findView(R.id.arrival_tv);
        bestieLayout = (RelativeLayout) findView(R.id.bestie_rl);
        helpLayout = (RelativeLayout) findView(R.id.help_rl);
        feedbackLayout = (RelativeLayout) findView(R.id.feedback_rl);
        settingLayout = (RelativeLayout) findView(R.id.setting_rl);
        // Every view registered here needs a matching case in onClick, or the tap falls into
        // default and does nothing. infoGuideText is wired in bindUcenter instead, because its
        // target depends on the loaded data.
        userInfoLayout.setOnClickListener(this);
        groupNameText.setOnClickListener(this);
        pointText.setOnClickListener(this);
        signTipText.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        pendingPaymentLayout.setOnClickListener(this);
        pendingShipmentLayout.setOnClickListener(this);
        shippedLayout.setOnClickListener(this);
        refundLayout.setOnClickListener(this);
        pointLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        arrivalLayout.setOnClickListener(this);
        bestieLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        // long-pressing "my assets" opens the channel id input page
        assetsText.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        String link = AppConfig.getDomain() + "/simple/fill_channel_id";
                        ActivityRouter.start(WebViewActivityConfig.createConfig(context, link, "输入渠道号"));
                        // Returning false leaves the long press unconsumed; this view has no click
                        // listener, so nothing further runs.
                        return false;
                    }
                }
        );
    }

    /**
     * Only starts the request; the response is bound later in UcenterEventHandler.onUcenterLoad,
     * not here.
     */
    private void loadData() {
        ucenterLoader.loadUcenter();
    }

    /**
     * Account name from the last successful bind; it starts empty and is also persisted under
     * USER_NAME.
     */
    private String userName = "";

    /**
     * Writes one Ucenter response into the views. Each counter badge shows its number only when
     * the count is above zero and is hidden otherwise; for example, pending_payment 0 hides the
     * badge and 3 shows "3".
     */
    private void bindUcenter(Ucenter data) {
        userName = data.user_name;
        SettingsStore.putString("USER_NAME", userName);
        // Falls back to the account name when the nickname is null or empty.
        userNameText.setText(TextUtils.isEmpty(data.nickname) ? userName : data.nickname);
        groupNameText.setText(data.group_name);
        if (data.pending_payment > 0) {
            pendingPaymentNumText.setText(String.valueOf(data.pending_payment));
            pendingPaymentNumText.setVisibility(View.VISIBLE);
        } else {
            pendingPaymentNumText.setVisibility(View.GONE);
        }
        if (data.pending_shipment > 0) {
            pendingShipmentNumText.setText(String.valueOf(data.pending_shipment));
            pendingShipmentNumText.setVisibility(View.VISIBLE);
        } else {
            pendingShipmentNumText.setVisibility(View.GONE);
        }
        if (data.shipped > 0) {
            shippedNumText.setText(String.valueOf(data.shipped));
            shippedNumText.setVisibility(View.VISIBLE);
        } else {
            shippedNumText.setVisibility(View.GONE);
        }
        if (data.refund > 0) {
            refundNumText.setText(String.valueOf(data.refund));
            refundNumText.setVisibility(View.VISIBLE);
        } else {
            refundNumText.setVisibility(View.GONE);
        }
        if (data.coupon > 0) {
            couponNumText.setText(String.valueOf(data.coupon));
            couponNumText.setVisibility(View.VISIBLE);
        } else {
            couponNumText.setVisibility(View.GONE);
        }
        if (data.gift > 0) {
            giftNumText.setText(String.valueOf(data.gift));
            giftNumText.setVisibility(View.VISIBLE);
        } else {
            giftNumText.setVisibility(View.GONE);
        }
        pointText.setText(context.getResources().getString(R.string.ucenter_point, data.point));
        // Any positive today_signed counts as signed today; zero or below shows the sign-in
        // prompt.
        if (data.today_signed > 0) {
            signTipText.setText(context.getResources().getString(R.string.sign_done));
        } else {
            signTipText.setText(context.getResources().getString(R.string.sign));
        }
        // With task bonus points, the guide line advertises them and opens the user-info page;
        // otherwise it becomes a link to address management. The listener is replaced on every
        // bind, so it always matches the latest data.
        if (data.task_point > 0) {
            String numString = "+" + data.task_point;
            String value = context.getResources().getString(R.string.ucenter_info_guide, numString);
            SpannableString infoGuideSpannable = new SpannableString(value);
            SpannableStringBuilder builder = new SpannableStringBuilder(infoGuideSpannable);
            // highlight the bonus points
            builder.setSpan(
                    new ForegroundColorSpan(
                            context.getResources().getColor(R.color.uc_yellow)
                    ),
                    4, 4 + numString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );
            infoGuideText.setText(builder);
            infoGuideText.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityRouter.start(UserInfoActivityConfig.createConfig(context));
                        }
                    }
            );
        } else {
            infoGuideText.setText(R.string.address_manager);
            infoGuideText.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String link = AppConfig.getDomain() + "/ucenter/address_list/view_type/select";
                            ActivityRouter.start(WebViewActivityConfig.createConfig(context, link, "管理收货地址"));
                        }
                    }
            );
        }
        // Only the exact value 1 shows the notice label; any other value clears the text.
        if (data.arrival_notice == 1) {
            arrivalText.setText(R.string.ucenter_arrival);
        } else {
            arrivalText.setText(R.string.common_empty);
        }
    }

    /**
     * Shows the waiting dialog before choosing a branch, so each path must end in a dismiss: in
     * imLogin's callbacks or in the failure branch of imInfoLoad.
     */
    private void startBestieChat() {
        loadingDialog.setMessageRes(R.string.im_contact_ing);
        loadingDialog.show();
        // without stored IM credentials, fetch them first; the event handler logs in afterwards
        if (imManager.hasImInfo()) {
            imLogin();
        } else {
            ucenterLoader.loadImInfo();
        }
    }

    /**
     * Logs into IM and, on success, opens the chat screen for the bestie account and group. It is
     * called from startBestieChat when credentials exist, and from the handler once fresh
     * credentials have been saved.
     */
    final void imLogin() {
        imManager.login(
                new IWxCallback() {
                    @Override
                    public void onSuccess(Object... results) {
                        YWIMKit imKit = imManager.getImKit();
                        imManager.setBestieInfo(imManager.getBestieAccount());
                        imManager.toggleCustomView(context);
                        // The chat target is built from the bestie account and group id that
                        // ImManager holds after login.
                        EServiceContact contact = new EServiceContact(imManager.getBestieAccount(), imManager.getBestieGroupId());
                        contact.setNeedByPass(false);
                        Intent intent = imKit.getChattingActivityIntent(contact);
                        startActivity(intent);
                        // The dialog is dismissed only after startActivity, so it covers the whole
                        // wait until the chat intent is sent.
                        loadingDialog.dismiss();
                        Log.d("im", "im_login_success");
                    }

                    @Override
                    public void onProgress(int progress) {
                        Log.d("im", "progress:" + progress);
                    }

                    @Override
                    public void onError(int code, String info) {
                        // Dismisses first, then acts by code. Code -4 only logs out. Code 1 logs
                        // out and fetches credentials again, and a successful fetch reaches
                        // imLogin once more through imInfoLoad. Other codes are only logged. On
                        // the code 1 path the dialog is already closed while the second login
                        // runs.
                        loadingDialog.dismiss();
                        switch (code) {
                            case -4:
                                imManager.logout(null);
                                break;
                            case 1:
                                imManager.logout(null);
                                ucenterLoader.loadImInfo();
                                break;
                            default:
                                break;
                        }
                        Log.d("im", "im_login_fail: [code]" + code + " [info]" + info);
                    }
                }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity() ;
        eventHandler = new UcenterEventHandler(this, context);
        eventHandler.register();
        ucenterLoader = UcenterManager.getInstance();
        imManager = ImManager.getInstance();
        loadingDialog = WaitingDialog.createWaiting(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ucenter;
    }

    @Override
    protected void initView(ViewGroup viewGroup, Bundle savedInstanceState) {
        setTitleBarVisible(false);
        initViews();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventHandler.unregister();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_rl:
                ActivityRouter.start(UserInfoActivityConfig.createConfig(context));
                break;
            case R.id.group_name_tv: {
                String link = AppConfig.getDomain() + "/site/help?id=26";
                ActivityRouter.start(WebViewActivityConfig.createConfig(context, link, "会员等级"));
                Stats.trackEvent("click", "checkuserlevel");
            }
            break;
            // The point text in the header and the point row fall through to the same page and the
            // same tracking event.
            case R.id.my_point_tv:
            case R.id.point_rl: {
                String link = AppConfig.getDomain() + "/shop/ucenter_point";
                ActivityRouter.start(WebViewActivityConfig.createConfig(context, link, "我的积分"));
                Stats.trackEvent("click", "checkpoints");
            }
            break;
            case R.id.sign_tip_tv: {
                // Appends the push service status as the enable query parameter of the sign-in
                // page link.
                String link = AppConfig.getDomain() + "/shop/sign?enable=" + DeviceInfo.getPushServiceStatus();
                ActivityRouter.start(WebViewActivityConfig.createConfig(context, link, "签到"));
            }
            break;
            case R.id.my_order_rl:
                ActivityRouter.start(OrderListActivityConfig.createConfig(context));
                Stats.trackEvent("click", "checkallorders");
                break;
            case R.id.order_pending_payment_rl:
                // The second argument selects the list for the tapped row: 1 for pending payment,
                // 2 pending shipment, 3 shipped and 4 refund.
                ActivityRouter.start(OrderListActivityConfig.createConfig(context, 1));
                Stats.trackEvent("click", "checkwaitpay");
                break;
            case R.id.order_pending_shipment_rl:
                ActivityRouter.start(OrderListActivityConfig.createConfig(context, 2));
                Stats.trackEvent("click", "checkwaitship");
                break;
            case R.id.order_shipped_rl:
                ActivityRouter.start(OrderListActivityConfig.createConfig(context, 3));
                Stats.trackEvent("click", "checkshipped");
                break;
            case R.id.order_refund_rl:
                ActivityRouter.start(OrderListActivityConfig.createConfig(context, 4));
                Stats.trackEvent("click", "checkordercompleted");
                break;
            case R.id.coupon_rl:
                String couponLink = AppConfig.getDomain() + "/ucenter/coupon_list";
                ActivityRouter.start(WebViewActivityConfig.createConfig(context, couponLink, "我的代金券"));
                Stats.trackEvent("click", "checkcoupon");
                break;
            case R.id.gift_rl:
                String giftLink = AppConfig.getDomain() + "/ucenter/gift_list";
                ActivityRouter.start(WebViewActivityConfig.createConfig(context, giftLink, "我的礼物"));
                Stats.trackEvent("click", "checkgift");
                break;
            // Only records the tap; no page opens.
            case R.id.invite_rl:
                Stats.trackEvent("click", "uc_invitation_click");
                break;
            case R.id.arrival_rl:
                ActivityRouter.start(ArrivalActivityConfig.createConfig(context));
                break;
            case R.id.bestie_rl:
                // startBestieChat returns before the IM login finishes, so the event is tracked
                // whether or not the chat opens.
                startBestieChat();
                Stats.trackEvent("click", "uc_bestie_click");
                break;
            case R.id.help_rl: {
                String link = AppConfig.getDomain() + "/shop/article?id=96";
                ActivityRouter.start(WebViewActivityConfig.createConfig(context, link, "帮助中心"));
                Stats.trackEvent("click", "checkhelp");
            }
            break;
            case R.id.feedback_rl:
                ActivityRouter.start(FeedbackActivityConfig.createConfig(context));
                Stats.trackEvent("click", "checkfeedback");
                break;
            case R.id.setting_rl:
                ActivityRouter.start(SettingActivityConfig.createConfig(context));
                Stats.trackEvent("click", "checksetup");
                break;
            default:
                break;
        }
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_ucenter_selector;
    }

    @Override
    public int getTitleRes() {
        return R.string.ucenter;
    }

    @Override
    public Fragment createFragment() {
        // Returns a new instance on each call rather than this one.
        return new UcenterFragment();
    }

    @Override
    public int getIndex() {
        // Fixed tab index reported through TabSpec.
        return 3;
    }

    /**
     * Static nested class that reaches the fragment only through the explicit field, using its
     * package-visible fields and methods. It receives both the center load result and the IM
     * credential result.
     */
    static class UcenterEventHandler extends EventHandler implements EventUcenterLoad, EventImInfoLoad {
        final UcenterFragment fragment;

        public UcenterEventHandler(UcenterFragment fragment, Context context) {
            super(context);
            this.fragment = fragment;
        }

        @Override
        public void imInfoLoad(String error, ImInfo data) {
            // Success requires error to equal "" and data to be non-null; a null error takes the
            // failure branch.
            if (ObjectUtils.isEqual(error, "") && data != null) {
                // Saves the fetched credentials under three keys as strings, then retries the
                // login that startBestieChat deferred.
                SettingsStore.putString("IM_UID", String.valueOf(data.im_uid));
                SettingsStore.putString("IM_PASSWORD", String.valueOf(data.im_password));
                SettingsStore.putString("IM_BESTIE_ACCOUNT", String.valueOf(data.bestie_account));
                fragment.imLogin();
            } else {
                // Shows the error text and closes the dialog opened by startBestieChat, leaving no
                // login attempt running.
                fragment.lifecycleHelper.showText(fragment.context, error);
                fragment.loadingDialog.dismiss();
            }
        }

        @Override
        public void onUcenterLoad(String error, Ucenter data) {
            // Any error, or null data, sends the user to the login page with REQUEST_LOGOUT
            // instead of binding the view.
            if (ObjectUtils.isEqual(error, "") && data != null) {
                fragment.bindUcenter(data);
                // USER_ID is stored before LogScheduler takes the user id, so the id read from
                // UserSessionManager may come from this stored value; keep this order.
                SettingsStore.putString("USER_ID", String.valueOf(data.user_id));
                LogScheduler.getInstance().setUserId(UserSessionManager.getInstance().getUserId());
                // Resets the scroll position to the top after each successful bind.
                fragment.scrollView.scrollTo(0, 0);
            } else {
                ActivityRouter.start(LoginActivityConfig.createConfig(fragment.context, LoginActivityConfig.REQUEST_LOGOUT));
            }
        }
    }
}
