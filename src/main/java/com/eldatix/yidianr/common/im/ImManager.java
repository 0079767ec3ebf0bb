/*
 * Process-wide holder for the IM SDK kit and the IM account data kept in SettingsStore. init
 * registers the app key with YWAPI at startup and builds a kit when a uid is already saved.
 * getImKit builds one lazily. login rebuilds the kit from the stored uid before logging in with
 * the stored uid and password. setBestieInfo installs SDK callbacks that give the bestie account a
 * fixed profile and open a web page when its avatar is tapped. toggleCustomView shows a tip view
 * only outside the 9:00–21:59 window.
 */
package com.eldatix.yidianr.common.im;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.eldatix.kv.SettingsStore;
import com.eldatix.common.util.DateUtils;
import com.eldatix.common.util.ViewInflater;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.WebViewActivityConfig;
import com.eldatix.yidianr.common.config.AppConfig;

import java.util.Date;

public class ImManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before
     * construction is visible to other threads.
     */
    private static volatile ImManager sInstance;

    private YWIMKit mImKit;

    public static ImManager getInstance() {
        if (sInstance == null) {
            synchronized (ImManager.class) {
                if (sInstance == null) {
                    sInstance = new ImManager();
                }
            }
        }
        return sInstance;
    }

    /**获取关联的闺蜜账号*/
    public String getBestieAccount() {
        return SettingsStore.getString("IM_BESTIE_ACCOUNT", "");
    }

    /**获取闺蜜群ID*/
    public int getBestieGroupId() {
        // Always returns 0; nothing here stores or reads a group id.
        return 0;
    }

    /**获取IM服务的Kit*/
    public YWIMKit getImKit() {
        // Lazy build uses the stored uid, which is the empty string when none has been saved yet.
        if (mImKit == null) {
            initImKit(getUid(), AppConfig.appId);
        }
        return mImKit;
    }

    /**获取IM密码*/
    public String getPassword() {
        return SettingsStore.getString("IM_PASSWORD", "");
    }

    /**获取IM用户名*/
    public String getUid() {
        return SettingsStore.getString("IM_UID", "");
    }

    /**是否存在IM信息（用户名、密码和闺蜜账号均不为空）*/
    public boolean hasImInfo() {
        final String uid = getUid();
        final String pw = getPassword();
        final String bestieAccount = getBestieAccount();
        // True only when all three stored values are non-empty; any missing value means IM cannot
        // be used.
        return (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(pw) && !TextUtils.isEmpty(bestieAccount));
    }

    /**全局初始化（在Application中使用，用于注册应用）*/
    public void init(Application application) {
        // Registers the app key with the SDK before any kit is requested, so it must run ahead of
        // every other call here.
        YWAPI.init(application, AppConfig.appId);
        //获取保存的记录初始化IMKit
        final String uid = getUid();
        final String appId = AppConfig.appId;
        // With no saved uid, the kit is left null and built later by getImKit or login.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(appId)) {
           initImKit(uid, appId);
        }
    }

    /**IMKit初始化*/
    public void initImKit(String uid, String appId) {
        // Replaces any existing kit, so callbacks registered on the previous kit by setBestieInfo
        // do not carry over.
        mImKit = YWAPI.getIMKitInstance(uid, appId);
    }

    /**登录*/
    public void login(IWxCallback callback) {
        // the kit of the account stored now, not that of a user logged out before
        initImKit(getUid(), AppConfig.appId);
        // Credentials are read again here, so they must be saved to SettingsStore before login is
        // called.
        mImKit.getLoginService().login(
                YWLoginParam.createLoginParam(getUid(), getPassword()), callback);
    }

    /**登出*/
    public void logout(IWxCallback callback) {
        // getImKit already builds the kit when it is null, so this check only avoids a redundant
        // call.
        if (mImKit == null) {
            mImKit = getImKit();
        }
        mImKit.getLoginService().logout(callback);
    }

    /**
     * 设置闺蜜信息（联系人资料及点击头像后打开的页面）.
     */
    public void setBestieInfo(final String bestieAccount) {
        if (mImKit == null) {
            mImKit = getImKit();
        }
        IYWContactService contactService = mImKit.getContactService();
        // Profile callback: only the bestie account gets a contact, with a fixed avatar and its
        // account as both id and display name; every other user gets null.
        contactService.setCrossContactProfileCallback(new IYWCrossContactProfileCallback() {
            @Override
            public IYWContact onFetchContactInfo(String anotherUserId, String anotherAppKey) {
                IYWContact contact = new IYWContact() {
                    @Override
                    public String getAppKey() {
                        return AppConfig.appId;
                    }
                    @Override
                    public String getAvatarPath() {
                        return "http://shop.example/static/img/avatar-bestie.png";
                    }
                    @Override
                    public String getShowName() {
                        return bestieAccount;
                    }
                    @Override
                    public String getUserId() {
                        return bestieAccount;
                    }
                };
                // The contact object is built on every call but is returned only when the
                // requested user id equals the bestie account.
                if (anotherUserId.equals(bestieAccount)) {
                    return contact;
                } else {
                    return null;
                }
            }
            @Override
            public Intent onShowProfileActivity(String anotherUserId, String anotherAppKey) {
                return null;
            }
            @Override
            public void updateContactInfo(Contact contact) {
            }
        });
        //处理点击头像的逻辑
        contactService.setContactHeadClickCallback(new IYWContactHeadClickCallback() {
            @Override
            public Intent onDisposeProfileHeadClick(Context context, String anotherUID, String appKey) {
                // Tapping the bestie's avatar opens the shop's bestie page in a web view; for
                // other users, null is returned.
                if (anotherUID.equals(bestieAccount)) {
                    WebViewActivityConfig config = WebViewActivityConfig.createConfig(context,
                            AppConfig.getDomain() + "/shop/bestie",
                            R.string.bestie);
                    return config.getIntent();
                } else {
                    return null;
                }
            }
            @Override
            public Intent onShowProfileActivity(String anotherUID, String appKey) {
                return null;
            }
        });
    }

    /**切换自定义视图*/
    public void toggleCustomView(Context context) {
        if (mImKit == null) {
            mImKit = getImKit();
        }
        TextView tv = (TextView) ViewInflater.getInstance().inflate(context, R.layout.vw_im_tip, null);
        tv.setText(R.string.im_online_tip);
        // Formatting the current time and parsing it back drops seconds; date stays null if
        // parsing fails, which leaves hour at 0.
        Date date = DateUtils.parseDate("yyyy-MM-dd HH:mm", DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
        int hour = 0;
        if (date != null) {
            hour = date.getHours();
        }
        // The tip is hidden from 9:00 through 21:59. For example, 21:30 gives hour 21 and hides
        // it, while 22:05 gives hour 22 and 08:40 gives hour 8, and both show it.
        if (hour >= 9 && hour <= 21) {
            mImKit.hideCustomView();
        } else {
            mImKit.showCustomView(tv);
        }
    }

}
