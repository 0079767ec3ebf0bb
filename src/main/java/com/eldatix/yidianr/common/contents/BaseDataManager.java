/*
 * Contract for per-user data managers: initialised with a context and uid, then told of login and
 * logout.
 */
package com.eldatix.yidianr.common.contents;

import android.content.Context;

public abstract class BaseDataManager {
	public abstract void init(Context aContext, int uid);

	public abstract void onLogin(int uid);

	public abstract void onLogout(int uid);

}
