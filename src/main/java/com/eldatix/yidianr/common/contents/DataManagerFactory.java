/*
 * Lazily created singleton that builds and caches one instance of each BaseDataManager subclass,
 * initialising each with the application context and the uid current at creation. The uid comes
 * from the session at first access, or 0 when nobody is logged in. On onAppUserChanged it compares
 * the session's uid with the previous one. A change to a non-zero uid calls onLogin on every
 * cached manager. A change to 0 calls onLogout on each, then broadcasts a login-state change with
 * an empty string. Managers created later get the current uid through init instead.
 */
package com.eldatix.yidianr.common.contents;

import android.content.Context;
import android.os.Looper;

import com.eldatix.common.event.EventHandler;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.injector.api.EventCenterHelper;
import com.eldatix.yidianr.common.base.BaseApplication;
import com.eldatix.yidianr.common.event.EventSystemReset;
import com.eldatix.yidianr.common.event.EventUserStateChange;
import com.eldatix.yidianr.common.user.UserSessionManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * DataManager工厂类
 */
public class DataManagerFactory extends EventHandler implements EventSystemReset {
	/**
	 * 单例对象
	 */
	private static DataManagerFactory sInstance = null;

	/**
	 * 相关引用
	 */
	private Context mContext;

	/**
	 * 管理器缓存
	 */
	private Map<Class< ? extends BaseDataManager>, BaseDataManager> mCache;
	/**
	 * 当前用户uid
	 */
	private volatile int mCurrentLoginUid = 0;

	private DataManagerFactory(Context appcontext, int uid) {
		super(appcontext, Looper.getMainLooper());
		mContext = appcontext;
		mCache = new HashMap<Class< ? extends BaseDataManager>, BaseDataManager>();
		mCurrentLoginUid = uid;
	}

	/**
	 * 获取单例
	 */
	public static DataManagerFactory getInstance() {
		if (sInstance == null) {
			synchronized (DataManagerFactory.class) {
				if (sInstance == null) {
					int uid = UserSessionManager.getInstance().isLoggedIn()
							? UserSessionManager.getInstance().getUserId()
							: 0;
					sInstance = new DataManagerFactory(BaseApplication.getInstance(),uid);
				}
			}
		}
		return sInstance;
	}

	/**
	 * 根据需要，获取对应的DataManager
	 * @param aDataManagerClass 需要获取的DataManager的类
	 * @return 该DataManager的实例
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T extends BaseDataManager> T createDataManager(Class<T> aDataManagerClass) {
		BaseDataManager dataManager = mCache.get(aDataManagerClass);
		if (dataManager == null) {
			try {
				// newInstance needs an accessible no-argument constructor; if it fails the
				// exception is printed, nothing is cached and null is returned, so a later call
				// tries again.
				dataManager = aDataManagerClass.newInstance();
				dataManager.init(mContext,mCurrentLoginUid);
				mCache.put(aDataManagerClass, dataManager);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return (T) dataManager;
	}

	@Override
	public void onAppUserChanged() {
		int prevUid = mCurrentLoginUid;
		mCurrentLoginUid = UserSessionManager.getInstance().getUserId();
		Set<BaseDataManager> dataManagers = new HashSet<BaseDataManager>(
				mCache.values());
		// Example: prev 5, new 0 gives onLogout(0) on each manager plus the broadcast; prev 5, new
		// 7 gives onLogin(7); prev 0, new 0 does nothing.
		if (!ObjectUtils.isEqual(mCurrentLoginUid, prevUid)) {
			// A uid of 0 means the user logged out.
			if (!ObjectUtils.isEqual(mCurrentLoginUid, 0)) {
				for (BaseDataManager dataManager : dataManagers) {
					dataManager.onLogin(mCurrentLoginUid);
				}
			} else {

				for (BaseDataManager dataManager : dataManagers) {
					dataManager.onLogout(mCurrentLoginUid);
				}
				EventCenterHelper.notifyAll(EventUserStateChange.class).onUserLoginStateChange("");
			}
		}
	}

}
