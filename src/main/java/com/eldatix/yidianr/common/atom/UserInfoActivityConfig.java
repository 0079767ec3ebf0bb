/*
 * A thin ActivityConfig subclass; its factory only calls the constructor and puts nothing into the
 * Intent.
 */
package com.eldatix.yidianr.common.atom;

import android.content.Context;

import com.eldatix.common.b.ActivityConfig;

public class UserInfoActivityConfig extends ActivityConfig{

    public UserInfoActivityConfig(Context context) {
        super(context);
    }

    public static UserInfoActivityConfig createConfig(Context context) {
        return new UserInfoActivityConfig(context);
    }
}
