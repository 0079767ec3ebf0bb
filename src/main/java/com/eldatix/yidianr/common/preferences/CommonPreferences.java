/*
 * Collects the string keys under which app-wide values are saved and read back; each value equals
 * its constant's name.
 */
package com.eldatix.yidianr.common.preferences;

public interface CommonPreferences {

    /**
     * These strings are written to persistent storage, so changing one makes values already saved
     * under the old string unreachable.
     */
    public final static String FIRST_INSTALL_VERSION = "FIRST_INSTALL_VERSION";

    /**
     * YPushReceiver.onBind writes the push channel id under this key after a successful bind.
     */
    public final static String CHANNEL_ID = "CHANNEL_ID";

    public final static String IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH";

    public final static String IS_ADD_SHORTCUT = "IS_ADD_SHORTCUT";

    /**
     * 上次检查更新时间
     */
    public final static String LAST_CHECK_UPDATE_TIME = "LAST_CHECK_UPDATE_TIME";

    /**
     * 首次安装时间
     */
    public final static String FIRST_INSTALL_TIME = "FIRST_INSTALL_TIME";


    /**
     * 是否进行过偏好设置迁移的标识
     */
    public final static String HAS_PREFERENCE_MIGRATE = "HAS_PREFERENCE_MIGRATE";

    /**
     * 登录的user_id
     */
    public final static String USER_ID = "USER_ID";

    /**
     * 登录的user_name
     */
    public final static String USER_NAME = "USER_NAME";

    /**
     * 登录的IM UID
     */
    public final static String IM_UID = "IM_UID";

    /**
     * 登录的IM密码
     */
    public final static String IM_PASSWORD = "IM_PASSWORD";

    /**
     * 对应的闺蜜账号
     */
    public final static String IM_BESTIE_ACCOUNT = "IM_BESTIE_ACCOUNT";

    /**
     * Webview的Cookie
     */
    public final static String WEBVIEW_COOKIE = "WEBVIEW_COOKIE";

    public final static String COOKIE_YDRUSS = "COOKIE_YDRUSS";

    public final static String COOKIE_YDRL = "COOKIE_YDRL";
}
