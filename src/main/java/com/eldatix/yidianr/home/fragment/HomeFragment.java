/*
 * Builds the home tab: a pull-to-refresh list whose header holds a slide carousel, rows of
 * shortcut buttons, theme banners, zone tiles and two feed tabs, with a second copy of those tabs
 * pinned over the list once the header scrolls away. onCreate registers HomeEventHandler and takes
 * the HomeLoader singleton; initView then wires the views and asks the loader for home info and
 * the first goods page. Results come back through the handler's callbacks, which fill the header
 * via bindSlides and bindHomeInfo or feed the list adapter. Binding the buttons can mark one icon
 * as the target of a one-time guide overlay, tracked through a stored mask.
 */
package com.eldatix.yidianr.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.eldatix.common.event.EventHandler;
import com.eldatix.common.router.ActivityRouter;
import com.eldatix.common.util.DeviceInfo;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.common.util.ViewInflater;
import com.eldatix.kv.SettingsStore;
import com.eldatix.stat.Stats;
import com.eldatix.widget.ToastHelper;
import com.eldatix.widget.guide.GuideBuilder;
import com.eldatix.widget.guide.GuideOverlay;
import com.eldatix.widget.guide.OnGuideClickListener;
import com.eldatix.widget.scroller.AutoScrollViewPager;
import com.eldatix.widget.view.PageIndicator;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.common.atom.ZoneActivityConfig;
import com.eldatix.yidianr.common.base.TitleFragment;
import com.eldatix.yidianr.common.contents.model.GoodsPair;
import com.eldatix.yidianr.common.model.HomeInfo;
import com.eldatix.yidianr.common.widget.LoadStateListener;
import com.eldatix.yidianr.common.widget.PullListView;
import com.eldatix.yidianr.home.adapter.HomeTabPageAdapter;
import com.eldatix.yidianr.home.adapter.SlideAdapter;
import com.eldatix.yidianr.home.data.HomeLoader;
import com.eldatix.yidianr.home.event.EventHomeGoodsLoad;
import com.eldatix.yidianr.home.event.EventHomeInfoLoad;
import com.eldatix.yidianr.index.activity.TabSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as a TabSpec, so the same class supplies the tab icon, title and position and
 * creates its own instances.
 */
public class HomeFragment extends TitleFragment implements TabSpec {
    /**
     * Set in onCreate from getActivity(); every inflation, Glide load and stats call below uses
     * it, so views must not be built before onCreate has run.
     */
    Context context;
    private HomeEventHandler eventHandler;
    HomeLoader homeDataManager;

    PullListView homeListView;
    private ViewGroup headerView;
    ImageView goTopView;
    private AutoScrollViewPager slideViewPager;
    PageIndicator pageIndicator;
    private LinearLayout buttonLayout;
    private LinearLayout themeLayout;
    private LinearLayout zoneLayout;
    TextView latestTab;
    TextView hotTab;
    LinearLayout fixTabLayout;
    TextView fixLatestTab;
    TextView fixHotTab;

    HomeTabPageAdapter feedAdapter;
    SlideAdapter slideAdapter;

    /**
     * Built lazily by the pre-draw listener in showGuideIfNeeded and detached when the user taps
     * it.
     */
    GuideOverlay guideOverlay;
    /**
     * Icon of the shortcut button whose URL contains "/shop/quiz"; when it stays null no guide is
     * shown.
     */
    View exclusiveView;
    /**
     * Per-instance flag so repeated home-info loads build the guide overlay at most once.
     */
    boolean guideShown;

    /**
     * Replaced by the list from the latest home-info response that has at least one slide;
     * bindSlides reads it.
     */
    List<HomeInfo.SlideItem> slideItems = new ArrayList();

    /**
     * Receives the loader's results once registered in onCreate and until unregistered in
     * onDestroy.
     */
    class HomeEventHandler extends EventHandler implements EventHomeGoodsLoad, EventHomeInfoLoad {
        public HomeEventHandler(Context context) {
            super(context);
        }

        @Override
        public void onHomeGoodsLoad(String error, List<GoodsPair> result, boolean hasMore, boolean reload, int page, String tab) {
            if (ObjectUtils.isEqual(error, "")) {
                feedAdapter.setData(result, hasMore, reload, page);
            } else {
                // On failure, a list that already shows goods keeps them and only gets a toast and
                // adapter state 3; an empty list instead receives the error text through
                // setKeyword.
                if (!feedAdapter.isEmpty()) {
                    ToastHelper.create().showResource(R.string.common_net_error);
                    feedAdapter.setState(3);
                } else {
                    feedAdapter.setKeyword(error);
                }
            }
        }

        @Override
        public void onHomeInfoLoad(String error, HomeInfo homeInfo) {
            if (ObjectUtils.isEqual(error, "") && homeInfo != null) {
                // An empty or missing slide list leaves the current carousel as it is rather than
                // hiding it.
                if(homeInfo.slide != null && homeInfo.slide.size() > 0) {
                    slideItems = homeInfo.slide;
                    bindSlides();
                }
                bindHomeInfo(homeInfo);
            }
        }
    }

    /**
     * Rebuilds the three header sections from scratch on every call: each section with items is
     * cleared and refilled, and a missing or empty list hides its section. Ends by checking
     * whether the guide overlay should appear, since only now is the guide target known.
     */
    private void bindHomeInfo(HomeInfo homeInfo) {
        if(homeInfo.btns != null && homeInfo.btns.size() > 0) {
            buttonLayout.setVisibility(View.VISIBLE);
            buttonLayout.removeAllViews();
            for(int i = 0; i < homeInfo.btns.size(); i++) {
                final HomeInfo.ButtonItem item = homeInfo.btns.get(i);
                // One-based position used in the stats event names, e.g. the third button logs
                // hp_btn3_click.
                final int number = i+1;
                final View buttonItemView = ViewInflater.getInstance().inflate(context, R.layout.vw_home_button_item, null);
                ImageView buttonIv = (ImageView)buttonItemView.findViewById(R.id.button_iv);
                TextView buttonTv = (TextView)buttonItemView.findViewById(R.id.button_tv);
                Glide.with(context).load(item.icon).placeholder(R.drawable.bg_default_icon).error(R.drawable.bg_default_icon).into(buttonIv);
                buttonTv.setText(item.name);
                // Zero width with weight 1 splits the row equally, so four buttons each take a
                // quarter of the width.
                buttonItemView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                // When several buttons match, the last one bound becomes the guide target.
                if(item.url.contains("/shop/quiz")) {
                    exclusiveView = buttonIv;
                }
                buttonItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 opens the URL in the in-app web view; type 2 joins the app's
                        // scheme domain with the URL and fires an ACTION_VIEW intent; any other
                        // type only records the click events.
                        if(item.type == 1) {
                            String url = item.url;
                            if(url.contains("/shop/sign")) {
                                // Sign-in pages receive the push-service status as an enable query
                                // parameter.
                                url += "?enable=" + DeviceInfo.getPushServiceStatus();
                            }
                            ActivityRouter.start(WebViewActivityConfig.createConfig(context, url, item.name));
                        } else if(item.type == 2) {
                            Uri uri = Uri.parse(context.getResources().getString(R.string.common_scheme_domain) + item.url);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }
                        StatService.onEvent(context, "hp_btn"+number+"_click", "首页按钮点击"+number);
                        Stats.trackEvent("click", "hp_button" + number + "_click");
                    }
                });
                buttonLayout.addView(buttonItemView);
            }
        } else {
            buttonLayout.setVisibility(View.GONE);
        }
        if(homeInfo.theme != null && homeInfo.theme.size() > 0) {
            themeLayout.setVisibility(View.VISIBLE);
            themeLayout.removeAllViews();
            for(int i = 0; i < homeInfo.theme.size(); i++) {
                final HomeInfo.ThemeItem item = homeInfo.theme.get(i);
                final int number = i+1;
                final View buttonItemView = ViewInflater.getInstance().inflate(context, R.layout.vw_home_theme_item, null);
                ImageView imageView = (ImageView)buttonItemView.findViewById(R.id.theme_iv);
                // Banner width is the screen width less the ds16 margin; height keeps the 124:367
                // ratio of that width, e.g. 1048 px wide gives 1048*124/367 = 354 px high.
                int w = DeviceInfo.getScreenWidth(context) - (int)context.getResources().getDimension(R.dimen.ds16);
                int h = w*124/367;
                // The width sent in the image URL is capped at 734 px; the capped value is only
                // used for the query string.
                if(w > 734) {
                    w = 734;
                }
                // The image URL carries the requested width and the current network quality score
                // as query parameters.
                String img = item.img + "?w=" + w + "&q=" + DeviceInfo.getNetworkQualityScore();
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
                Glide.with(context).load(img).placeholder(R.drawable.bg_default_theme).error(R.drawable.bg_default_theme).into(imageView);
                buttonItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRouter.start(WebViewActivityConfig.createConfig(context, item.url, item.name));
                        StatService.onEvent(context, "hp_subject" + number + "_click", "首页专题位置点击"+number);
                        // Each banner click is logged twice to StatService, once by position and
                        // once by theme id, and once to Stats by position with the id attached.
                        StatService.onEvent(context, "hp_subject" + item.id + "_click", "首页专题ID点击"+item.id);
                        Stats.trackEvent("click", "hp_subject" + number + "_click", "id", item.id);
                    }
                });
                themeLayout.addView(buttonItemView);
            }
        } else {
            themeLayout.setVisibility(View.GONE);
        }
        if(homeInfo.zone != null && homeInfo.zone.size() > 0) {
            zoneLayout.setVisibility(View.VISIBLE);
            zoneLayout.removeAllViews();
            // Zones are laid out two per row, stepping by two; with five zones rows start at
            // indices 0, 2 and 4, and the last row gets only a left image.
            for(int i = 0; i < homeInfo.zone.size(); i += 2) {
                final HomeInfo.ZoneItem item = homeInfo.zone.get(i);
                View buttonItemView = ViewInflater.getInstance().inflate(context, R.layout.vw_home_zone_item, null);
                ImageView leftImageView = (ImageView)buttonItemView.findViewById(R.id.zone_left_iv);
                // Each tile takes half the screen width less the ds12 margin, capped at 545 px,
                // and the same width goes into both tiles' image URLs.
                int w = DeviceInfo.getScreenWidth(context)/2 - (int)context.getResources().getDimension(R.dimen.ds12);
                if(w > 545) {
                    w = 545;
                }
                String imgUrl = item.img + "?w=" + w + "&q=" + DeviceInfo.getNetworkQualityScore();
                Glide.with(context).load(imgUrl).placeholder(R.drawable.bg_default_zone).error(R.drawable.bg_default_zone).into(leftImageView);
                // Left tile is numbered i+1 and the right one i+2, so the second row logs
                // partitions 3 and 4.
                final int number = i+1;
                leftImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRouter.start(ZoneActivityConfig.createConfig(context, item.id, item.name));
                        StatService.onEvent(context, "hp_partition" + number + "_click", "首页专区点击"+number);
                        Stats.trackEvent("click", "hp_partition" + number + "_click");
                    }
                });
                // The right tile is bound only when a partner item exists; otherwise the right
                // image view is left without an image or click listener.
                if(i+1 < homeInfo.zone.size()) {
                    final HomeInfo.ZoneItem item2 = homeInfo.zone.get(i + 1);
                    ImageView rightImageView = (ImageView) buttonItemView.findViewById(R.id.zone_right_iv);
                    String imgUrl2 = item2.img + "?w=" + w + "&q=" + DeviceInfo.getNetworkQualityScore();
                    Glide.with(context).load(imgUrl2).placeholder(R.drawable.bg_default_zone).error(R.drawable.bg_default_zone).into(rightImageView);
                    final int rightNumber = number+1;
                    rightImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityRouter.start(ZoneActivityConfig.createConfig(context, item2.id, item2.name));
                            StatService.onEvent(context, "hp_partition" + rightNumber + "_click", "首页专区点击"+rightNumber);
                            Stats.trackEvent("click", "hp_partition" + rightNumber + "_click");
                        }
                    });
                }
                zoneLayout.addView(buttonItemView);
            }
        } else {
            zoneLayout.setVisibility(View.GONE);
        }
        showGuideIfNeeded();
    }

    /**
     * Relies on context and homeDataManager from onCreate. Finds the list and the pinned tab bar
     * in the fragment layout, inflates the header and attaches it to the list, then installs the
     * refresh, scroll and go-to-top handlers.
     */
    private void initViews() {
        showTitleBar();

        homeListView = (PullListView) findView(R.id.home_plv);
        goTopView = (ImageView)findView(R.id.go_top_iv);
        fixTabLayout = (LinearLayout)findView(R.id.fix_list_tab_ll);
        fixLatestTab = (TextView)findView(R.id.fix_tab_latest_tv);
        fixHotTab = (TextView)findView(R.id.fix_tab_hot_tv);

        headerView = (ViewGroup)ViewInflater.getInstance().inflate(getActivity(), R.layout.vw_home_header, null);
        homeListView.setHeaderView(headerView);
        slideViewPager = (AutoScrollViewPager)headerView.findViewById(R.id.slide_vp);
        pageIndicator = (PageIndicator)headerView.findViewById(R.id.page_indicator);
        buttonLayout = (LinearLayout)headerView.findViewById(R.id.button_ll);
        themeLayout = (LinearLayout)headerView.findViewById(R.id.theme_ll);
        zoneLayout = (LinearLayout)headerView.findViewById(R.id.zone_ll);
        latestTab = (TextView)headerView.findViewById(R.id.tab_latest_tv);
        hotTab = (TextView)headerView.findViewById(R.id.tab_host_tv);
        // The feed adapter is created before any load starts, so the goods callback always has an
        // adapter to fill.
        feedAdapter = new HomeTabPageAdapter(context);
        homeListView.setAdapter(feedAdapter);
        homeListView.setOnUpdateListener(new LoadStateListener() {
            @Override
            public void onRetry() {

            }

            @Override
            public void onRefreshing(boolean isLoadMore) {
                if (!isLoadMore) {
                    homeDataManager.loadHomeInfo();
                    return;
                }
            }
        });
        homeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                if(0 == firstVisibleItem){
                    enable = true;
                }
                View firstChildView = view.getChildAt(0);
                if(firstChildView!=null){
                    int itemHeight = DeviceInfo.dpToPx(firstChildView.getHeight());
                    int itemTopHeight = DeviceInfo.dpToPx(firstChildView.getTop());
                    int deviationHeight = DeviceInfo.dpToPx(context.getResources().getDimension(R.dimen.ds88));
                    if(firstVisibleItem > 0 || (itemTopHeight + itemHeight) <= deviationHeight){
                        enable = false;
                    }
                }

                if (!enable) {
                    goTopView.setVisibility(View.VISIBLE);
                    fixTabLayout.setVisibility(View.VISIBLE);
                } else {
                    goTopView.setVisibility(View.GONE);
                    fixTabLayout.setVisibility(View.GONE);
                }
            }
        });
        goTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumping to position 0 brings the header back, which hides the pinned bar on the
                // next scroll callback.
                homeListView.setSelection(0);
            }
        });
    }

    private void showTitleBar() {
        setTitleBarVisible(true);
        setTitleIconVisible(true);
    }

    /**
     * Header info and the feed are requested together; their results arrive through separate
     * handler callbacks in any order.
     */
    private void loadHomeData() {
        homeDataManager.loadHomeInfo();
        loadFeedTab();
    }

    /**
     * Shows the guide only when a target icon exists and the stored EXCLUSIVE_MASK is still 0. The
     * overlay is built in a pre-draw callback because the target must be laid out before its
     * position on screen is known.
     */
    private void showGuideIfNeeded() {
        if(exclusiveView == null) return;
        int mask = SettingsStore.getInt("EXCLUSIVE_MASK", 0);
        if(mask != 0) return;
        ViewTreeObserver vto = exclusiveView.getViewTreeObserver();
        // The pre-draw listener removes itself at its first frame, so loads that call this again
        // leave none behind; the guideShown flag keeps it from building more than one overlay. It
        // must return true, or the frame would be cancelled.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                exclusiveView.getViewTreeObserver().removeOnPreDrawListener(this);
                if(!guideShown) {
                    // Offsets passed to the guide builder, placing the overlay image relative to
                    // the target.
                    int[] offset = new int[2];
                    offset[0] = 160;
                    offset[1] = -120;
                    // The overlay is attached three levels above the fragment's root layout so it
                    // can cover more than the list.
                    guideOverlay = new GuideBuilder(context)
                            .setParent((ViewGroup) HomeFragment.this.getRootLayout().getParent().getParent().getParent())
                            .setTarget(exclusiveView)
                            .setBitmapResource(R.drawable.ic_exclusive)
                            .setOffsets(offset)
                            .setImageResource(R.drawable.bg_home_guide)
                            .build();
                    guideOverlay.setClickListener(new OnGuideClickListener() {
                        @Override
                        public void onGuideClick() {
                            guideOverlay.detach();
                            // Dismissing the guide stores 1 in the mask, so later loads and
                            // launches return early and never show it again.
                            SettingsStore.putInt("EXCLUSIVE_MASK", 1);
                        }
                    });
                    guideShown = true;
                }
                return true;
            }
        });
    }

    /**
     * Hides the carousel when there are no slides; otherwise binds a new SlideAdapter and sizes
     * the pager to the screen width at a 375:140 ratio, e.g. 1080*140/375 = 403 px high.
     */
    final void bindSlides() {
        if(slideItems == null || slideItems.size() < 1){
            slideViewPager.setVisibility(View.GONE);
            return;
        }
        slideViewPager.setVisibility(View.VISIBLE);
        slideAdapter = new SlideAdapter(getActivity(), slideItems);
        slideViewPager.setAdapter(slideAdapter);
        slideViewPager.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.getScreenWidth(context) * 140 / 375);
        slideViewPager.setLayoutParams(lp);
        // The indicator and auto-scroll are used only with two or more slides; a single slide
        // shows no indicator and does not scroll.
        if (slideItems.size() > 1) {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setPageCount(slideItems.size());
            pageIndicator.setCurrentPage(0);
        } else {
            pageIndicator.setVisibility(View.GONE);
        }
        slideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pagerPosition) {
                // The adapter maps the pager position to a slide index, which drives the indicator
                // and the one-based number in the show event.
                int position =  slideAdapter.getRealPosition(pagerPosition);
                pageIndicator.setCurrentPage(position);
                final int number = position+1;
                StatService.onEvent(context, "hp_carousel" + number + "_show", "轮播图展示" + number);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        slideAdapter.notifyDataSetChanged();
        // Auto-scroll is started or stopped on every bind, so a later response with one slide
        // halts scrolling left over from an earlier one.
        if (slideItems.size() > 1) {
            slideViewPager.startAutoScroll();
        } else {
            slideViewPager.stopAutoScroll();
        }
    }

    /**
     * Restores the stored tab choice, requests page 1 with 20 items for it, and wires the four tab
     * views. Any stored value other than "hot" selects "latest".
     */
    private void loadFeedTab() {
        String cur = SettingsStore.getString("USER_SELECTED_HOME_TAB", "latest");
        if(cur.equals("hot")){
            // Header and pinned tabs are kept in step, so both copies always show the same
            // selection.
            hotTab.setSelected(true);
            fixHotTab.setSelected(true);
        } else {
            latestTab.setSelected(true);
            fixLatestTab.setSelected(true);
        }
        homeDataManager.loadHomeGoods(1, 20, cur, true);

        latestTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab already selected does nothing; otherwise both copies switch and
                // page 1 of the new tab is requested with reload set.
                if(!latestTab.isSelected()) {
                    latestTab.setSelected(true);
                    fixLatestTab.setSelected(true);
                    hotTab.setSelected(false);
                    fixHotTab.setSelected(false);

                    homeDataManager.loadHomeGoods(1, 20, "latest", true);

                    StatService.onEvent(context, "hp_popularnew_tab_click", "流行新品tab点击");

                    Stats.trackEvent("click", "hp_popularnew_click");
                }
            }
        });
        hotTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!hotTab.isSelected()) {
                    latestTab.setSelected(false);
                    fixLatestTab.setSelected(false);
                    hotTab.setSelected(true);
                    fixHotTab.setSelected(true);

                    homeDataManager.loadHomeGoods(1, 20, "hot", true);

                    StatService.onEvent(context, "hp_hot_tab_click", "人气热销tab点击");

                    Stats.trackEvent("click", "hp_hot_click");
                }
            }
        });
        fixLatestTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!fixLatestTab.isSelected()) {
                    latestTab.setSelected(true);
                    fixLatestTab.setSelected(true);
                    hotTab.setSelected(false);
                    fixHotTab.setSelected(false);

                    homeDataManager.loadHomeGoods(1, 20, "latest", true);

                    // Clicking a pinned tab also scrolls the list to position 1 so the new feed
                    // starts at the top of the view.
                    homeListView.setSelection(1);

                    StatService.onEvent(context, "hp_popularnew_tab_click", "流行新品tab点击");

                    Stats.trackEvent("click", "hp_popularnew_click");
                }
            }
        });
        fixHotTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!fixHotTab.isSelected()) {
                    latestTab.setSelected(false);
                    fixLatestTab.setSelected(false);
                    hotTab.setSelected(true);
                    fixHotTab.setSelected(true);

                    homeDataManager.loadHomeGoods(1, 20, "hot", true);

                    homeListView.setSelection(1);

                    StatService.onEvent(context, "hp_hot_tab_click", "人气热销tab点击");

                    Stats.trackEvent("click", "hp_hot_click");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(ViewGroup viewGroup, Bundle savedInstanceState) {
        initViews();

        loadHomeData();
    }

    /*
     * TabSpec related interface
     */
    @Override
    public int getIconRes() { return R.drawable.ic_home_selector; }

    @Override
    public int getTitleRes() {
        return R.string.home;
    }

    /**
     * Returns a fresh instance each time; no state is shared with the instance answering the
     * TabSpec calls.
     */
    @Override
    public Fragment createFragment() {
        return new HomeFragment();
    }

    @Override
    public int getIndex() {
        // Fixed position of this tab in the host's tab bar.
        return 0;
    }

    /*
     * Fragment Life Cycle
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        eventHandler = new HomeEventHandler(context);
        // Registered before any load is requested, so no callback from the first loads can be
        // missed.
        eventHandler.register();
        homeDataManager = HomeLoader.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further callbacks from touching views of a destroyed fragment;
        // auto-scroll is stopped only if the views were ever built.
        eventHandler.unregister();
        if(null != slideViewPager){
            slideViewPager.stopAutoScroll();
        }
    }
}
