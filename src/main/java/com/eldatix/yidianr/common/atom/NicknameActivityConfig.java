/*
 * An ActivityConfig subclass with a plain factory and one that stores a String under
 * INPUT_NICKNAME.
 */
package com.eldatix.yidianr.common.atom;

import android.content.Context;

import com.eldatix.common.b.ActivityConfig;

public class NicknameActivityConfig extends ActivityConfig {

    public static final String INPUT_NICKNAME = "nickname";

    public NicknameActivityConfig(Context context) {
        super(context);
    }

    public static NicknameActivityConfig createConfig(Context context) {
        return new NicknameActivityConfig(context);
    }

    public static NicknameActivityConfig createConfig(Context context, String nickname) {
        NicknameActivityConfig config = new NicknameActivityConfig(context);
        // A null nickname is still put under the key as a null String. The plain factory leaves
        // the key out altogether.
        config.getIntent().putExtra(INPUT_NICKNAME, nickname);
        return config;
    }
}
