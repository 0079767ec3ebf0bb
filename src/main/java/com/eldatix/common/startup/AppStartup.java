/*
 * Fills the process-wide registries once: the UserSession provider in ServiceRegistry, the
 * IndexActivity tab modules in ManagerRegistry, the config-to-activity table in ActivityRouter,
 * and the page-view name for IndexActivity in Stats. ActivityConfig's constructor looks its own
 * class up in the ActivityRouter table, so this must run before any config is built. A config
 * built earlier, or one whose class is not listed here, gets an intent with no activity class set.
 * Later calls return at once because of the started flag.
 */
package com.eldatix.common.startup;

import com.eldatix.common.module.ManagerRegistry;
import com.eldatix.common.router.ActivityRouter;
import com.eldatix.common.service.ServiceRegistry;
import com.eldatix.stat.Stats;
import com.eldatix.yidianr.common.atom.IndexActivityConfig;
import com.eldatix.yidianr.cart.fragment.CartFragment;
import com.eldatix.yidianr.category.fragment.CategoryFragment;
import com.eldatix.yidianr.common.atom.LatestActivityConfig;
import com.eldatix.yidianr.common.atom.CartActivityConfig;
import com.eldatix.yidianr.common.atom.GoodsActivityConfig;
import com.eldatix.yidianr.common.atom.LoginActivityConfig;
import com.eldatix.yidianr.common.atom.OrderActivityConfig;
import com.eldatix.yidianr.common.atom.OrderEditActivityConfig;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.common.atom.OrderListActivityConfig;
import com.eldatix.yidianr.common.atom.ZoneActivityConfig;
import com.eldatix.yidianr.common.atom.UserInfoActivityConfig;
import com.eldatix.yidianr.common.atom.NicknameActivityConfig;
import com.eldatix.yidianr.common.atom.JobActivityConfig;
import com.eldatix.yidianr.common.atom.ArrivalActivityConfig;
import com.eldatix.yidianr.common.atom.FeedbackActivityConfig;
import com.eldatix.yidianr.common.atom.SettingActivityConfig;
import com.eldatix.yidianr.common.atom.SexActivityConfig;
import com.eldatix.yidianr.cart.activity.CartActivity;
import com.eldatix.yidianr.goods.activity.GoodsActivity;
import com.eldatix.yidianr.common.user.DefaultUserSession;
import com.eldatix.yidianr.common.user.UserSession;
import com.eldatix.yidianr.common.web.WebViewActivity;
import com.eldatix.yidianr.home.activity.LatestActivity;
import com.eldatix.yidianr.home.activity.ZoneActivity;
import com.eldatix.yidianr.home.fragment.HomeFragment;
import com.eldatix.yidianr.index.activity.IndexActivity;
import com.eldatix.yidianr.index.activity.TabSpec;
import com.eldatix.yidianr.order.activity.OrderActivity;
import com.eldatix.yidianr.order.activity.OrderListActivity;
import com.eldatix.yidianr.order.activity.OrderEditActivity;
import com.eldatix.yidianr.passport.activity.LoginActivity;
import com.eldatix.yidianr.ucenter.activity.UserInfoActivity;
import com.eldatix.yidianr.ucenter.activity.NicknameActivity;
import com.eldatix.yidianr.ucenter.activity.JobActivity;
import com.eldatix.yidianr.ucenter.activity.ArrivalActivity;
import com.eldatix.yidianr.ucenter.activity.FeedbackActivity;
import com.eldatix.yidianr.ucenter.activity.SettingActivity;
import com.eldatix.yidianr.ucenter.fragment.UcenterFragment;
import com.eldatix.yidianr.passport.activity.SexActivity;

/**
 * @file AppStartup.java
 * @brief <p>应用启动时的登记：服务、首页标签模块、启动配置对应的界面。在设置存储就绪前执行，不读写设置。</p>
 */
public class AppStartup {

	/**
	 * Read and written only inside the synchronized start, so the registrations happen once per
	 * process.
	 */
	private static boolean started = false;

	/**
	 * Synchronized on the class, so two threads calling at the same time cannot both pass the
	 * started check.
	 */
	public static synchronized void start() {
		// The registries are process wide; an application created again in the same process
		// finds them filled.
		if (started) {
			return;
		}
		started = true;

		// Only the provider is stored here; each ServiceRegistry.get(UserSession.class) call asks
		// it for the session.
		ServiceRegistry.getInstance().register(UserSession.class, DefaultUserSession.sessionFactory());

		// IndexActivity's tabs (TabSpec modules), in this order: home 0, category 1, cart 2, ucenter 3.
		ManagerRegistry.getInstance().register(TabSpec.class, new HomeFragment());
		// ManagerRegistry returns modules in registration order, so the order of these four lines
		// sets the tab order; a second run would append all four again.
		ManagerRegistry.getInstance().register(TabSpec.class, new CategoryFragment());
		ManagerRegistry.getInstance().register(TabSpec.class, new CartFragment());
		ManagerRegistry.getInstance().register(TabSpec.class, new UcenterFragment());

		// Config -> activity, since @Bind is not kept at run time.
		ActivityRouter.register(IndexActivityConfig.class, IndexActivity.class);
		// Each pair is a HashMap put keyed by the config class; registering a config class again
		// replaces its activity instead of adding a second one.
		ActivityRouter.register(OrderActivityConfig.class, OrderActivity.class);
		ActivityRouter.register(OrderListActivityConfig.class, OrderListActivity.class);
		ActivityRouter.register(OrderEditActivityConfig.class, OrderEditActivity.class);
		ActivityRouter.register(WebViewActivityConfig.class, WebViewActivity.class);
		ActivityRouter.register(LoginActivityConfig.class, LoginActivity.class);
		ActivityRouter.register(ZoneActivityConfig.class, ZoneActivity.class);
		ActivityRouter.register(LatestActivityConfig.class, LatestActivity.class);
		ActivityRouter.register(UserInfoActivityConfig.class, UserInfoActivity.class);
		ActivityRouter.register(NicknameActivityConfig.class, NicknameActivity.class);
		ActivityRouter.register(JobActivityConfig.class, JobActivity.class);
		ActivityRouter.register(ArrivalActivityConfig.class, ArrivalActivity.class);
		ActivityRouter.register(FeedbackActivityConfig.class, FeedbackActivity.class);
		ActivityRouter.register(SettingActivityConfig.class, SettingActivity.class);
		ActivityRouter.register(SexActivityConfig.class, SexActivity.class);
		ActivityRouter.register(GoodsActivityConfig.class, GoodsActivity.class);
		// An ActivityConfig subclass missing from this list gets null from getActivityClass, so
		// its intent is left without a component.
		ActivityRouter.register(CartActivityConfig.class, CartActivity.class);

		// Page views (Stats.trackView in BaseActivity/BaseFragment.onResume) are sent for the
		// screens named here, under these names.
		Stats.registerView(IndexActivity.class, "index");
	}

}
