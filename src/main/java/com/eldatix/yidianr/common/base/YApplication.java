/*
 * Installs a crash handler for every process. In the main process only, it wires up the app's
 * services in a fixed order: config, page schemes, web interceptor, preferences, data managers,
 * download receiver, install records, storage, statistics channel, updates, push, instant
 * messaging and log upload. Preferences are set up before recordFirstInstall and initWebCore,
 * which read install data and cookies from SettingsStore. Memory pressure and ViewInflater retries
 * both trim Glide's cache and request a garbage collection. onTerminate undoes the main-process
 * registrations.
 */
package com.eldatix.yidianr.common.base;

import android.content.ComponentCallbacks2;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.baidu.android.procmo.ProcessMonitor;
import com.baidu.android.pushservice.PushManager;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.eldatix.task.TaskRunner;
import com.eldatix.kv.SettingsStore;
import com.eldatix.kv.combine.KvSyncStore;
import com.eldatix.kv.combine.KvSourceMerger;
import com.eldatix.kv.prefs.SharedPrefsKvStore;
import com.eldatix.common.util.DeviceInfo;
import com.eldatix.common.util.RetryCallback;
import com.eldatix.common.util.StringUtils;
import com.eldatix.common.util.ViewInflater;
import com.eldatix.disk.StorageConfig;
import com.eldatix.log.upload.LogScheduler;
import com.eldatix.log.upload.SdkContext;
import com.eldatix.stat.StatUploader;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.contents.DataManagerFactory;
import com.eldatix.yidianr.common.enums.EnumValueMapper;
import com.eldatix.yidianr.common.enums.SimpleNameValueFilter;
import com.eldatix.yidianr.common.history.PageStack;
import com.eldatix.yidianr.common.im.ImManager;
import com.eldatix.yidianr.common.im.YImChattingPageOperation;
import com.eldatix.yidianr.common.im.YImChattingPageUI;
import com.eldatix.yidianr.common.im.YImNotification;
import com.eldatix.yidianr.common.network.WebRequestInterceptor;
import com.eldatix.yidianr.common.preferences.CommonPreferences;
import com.eldatix.yidianr.common.receiver.DownloadReceiver;
import com.eldatix.yidianr.common.user.UserSessionManager;
import com.qihoo.appstore.updatelib.UpdateManager;

import java.util.concurrent.Callable;

/**
 * @file YApplication.java
 * @brief <p>业务入口类</p>
 */
public class YApplication extends BaseApplication implements RetryCallback {

    static YApplication appInstance;

    static {
        // Glide keeps its request under an id of its own, so adapters may keep holders in the plain tag of the views it loads into.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    /**
     * Kept so onTerminate can unregister the same instance. It stays null when registration never
     * ran.
     */
    private DownloadReceiver downloadReceiver;

    private void initPreferences() {
        final KvSourceMerger merger = new KvSourceMerger();
        // Settings live in a SharedPreferences store combined with the merger, and the migration
        // below adds sources to that merger.
        final KvSyncStore syncStore = new KvSyncStore(SharedPrefsKvStore.create(YApplication.appInstance).createStore(), merger);
        SettingsStore.setStore(syncStore);
        SettingsStore.setVersion(UserSessionManager.getInstance().getUserId());

        // The migration runs once. The flag is set only after flush returns, and any Throwable is
        // swallowed, so a failed run leaves the flag false and is retried on the next main-process
        // start.
        if (!SettingsStore.getBoolean("HAS_PREFERENCE_MIGRATE", false)) {
            TaskRunner.submit(new Callable<Void>() {
                public Void migratePreferences() {
                    try {
                        // Old values are taken by the names in CommonPreferences, and the enum
                        // mapper gets no classes to map.
                        SimpleNameValueFilter nameValueFilter = new SimpleNameValueFilter(YApplication.appInstance, new Class[]{
                                CommonPreferences.class
                        });
                        EnumValueMapper enumValueMapper = new EnumValueMapper(new Class[0]);
                        merger.addSource(nameValueFilter);
                        merger.addSource(enumValueMapper);
                        syncStore.flush();
                        SettingsStore.putBoolean("HAS_PREFERENCE_MIGRATE", true);
                    } catch (Throwable ignored) {
                    }
                    return null;
                }

                public Void call() {
                    return migratePreferences();
                }

            });
        }
    }

    private void initIm() {
        AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, YImNotification.class);
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, YImChattingPageUI.class);
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, YImChattingPageOperation.class);
        ImManager.getInstance().init(this);
        YWAPI.enableSDKLogOutput(DeviceInfo.isDebuggable());
    }

    private void initWebCore() {
        final String cookie = SettingsStore.getString("WEBVIEW_COOKIE", "");
        final String ydrussString = SettingsStore.getString("COOKIE_YDRUSS", "");
        final String webCookie;
        // A stored YDRUSS value wins and becomes "YDRUSS=<value>", ignoring WEBVIEW_COOKIE.
        // Without it, the stored web cookie is used, or an empty string. Example: COOKIE_YDRUSS
        // "abc" gives "YDRUSS=abc" whatever the other key holds.
        if (TextUtils.isEmpty(ydrussString)) {
            webCookie = TextUtils.isEmpty(cookie) ? "" : cookie;
        } else {
            webCookie = "YDRUSS=" + ydrussString;
        }
        // The upload and strategy URLs are both built on AppConfig.getDomain(), and the cookie
        // chosen above is handed to the uploader.
        StatUploader.getInstance().init(this, AppConfig.getDomain() + AppConfig.gifPath, AppConfig.getDomain() + AppConfig.strategyPath, AppConfig.getChannel(), AppConfig.getChannelContent(), webCookie);
        // The uploader is registered with LogScheduler before its init. mainProcess is always true
        // here, because onCreate calls this only in the main process.
        LogScheduler.getInstance().register(StatUploader.getInstance()).init(this, "yidianr", mainProcess);
        LogScheduler.getInstance().setUserId(UserSessionManager.getInstance().getUserId());
    }

    private void registerDownloadReceiver() {

        downloadReceiver = new DownloadReceiver();

        IntentFilter intentFilter = new IntentFilter();
        // Both are system DownloadManager broadcast actions: one for a finished download and one
        // for a tap on its notification.
        intentFilter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
        intentFilter.addAction("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");

        registerReceiver(downloadReceiver, intentFilter);
    }

    private void unregisterDownloadReceiver() {
        // Skips unregistering when registerDownloadReceiver never ran.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
    }

    private void recordFirstInstall() {
        // Install data and the monitor below are both limited to non-debuggable builds.
        if (!DeviceInfo.isDebuggable()) {
            final long firstInstallTime = SettingsStore.getLong("FIRST_INSTALL_TIME", -1L);
            final int firstInstallVersion = SettingsStore.getInt("FIRST_INSTALL_VERSION", -1);

            // The record is rewritten when none exists or the stored version is older, so each
            // upgrade resets it. Example: stored version 10 with version code 11 stores the
            // current time and 11.
            if (firstInstallTime == -1 || firstInstallVersion < DeviceInfo.getVersionCode()) {
                SettingsStore.putLong("FIRST_INSTALL_TIME", System.currentTimeMillis());
                SettingsStore.putInt("FIRST_INSTALL_VERSION", DeviceInfo.getVersionCode());
            }

            // start a monitor process that reports the uninstall of the app
            new Handler().postDelayed(new Runnable() {
                // Runs 1000 ms later on the looper of the thread that called onCreate, which is
                // the main thread.
                public void run() {
                    String cmd = StringUtils.md5(getPackageName());
                    // The it[] value joins the user id, cached network type, current epoch
                    // seconds, the word uninstall and FIRST_INSTALL_TIME with commas. The monitor
                    // is keyed by the MD5 of the package name.
                    final String uploadUrl = String.format(AppConfig.getDomain() + "/v.gif?sid=%s&d=%s&s=%s&c=%s&fr=android&sv=%s&o=%s&vc=%d&m=%s&vn=%s&it[]=%s",
                            AppConfig.getCookie(), AppConfig.getChannel(), com.eldatix.log.upload.DeviceInfo.getScreenSize(), AppConfig.getChannelContent(), android.os.Build.VERSION.RELEASE, com.eldatix.log.upload.DeviceInfo.getCarrier(),
                            DeviceInfo.getVersionCode(), android.os.Build.MODEL, DeviceInfo.getVersionName(),
                            (new StringBuilder()).append(SettingsStore.getInt("USER_ID", 0)).append(",").append(SdkContext.getInstance().getCachedNetworkType()).append(",").append(System.currentTimeMillis() / 1000L)
                                    .append(",uninstall,").append(SettingsStore.getLong("FIRST_INSTALL_TIME", -1L)).toString());
                    try {
                        ProcessMonitor processMonitor = new ProcessMonitor(getApplicationContext(), cmd, uploadUrl, null, 0);
                        processMonitor.start();
                    } catch (Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage())) {
                            Log.e("YApplication", e.getMessage());
                        }
                    }
                }
            }, 1000L);
        }

    }

    @Override
    public void onRetry() {
        // Called through the retry callback that onCreate registers with ViewInflater. It trims
        // Glide's memory to the background level and asks for a garbage collection.
        Glide.get(this).trimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        Runtime.getRuntime().gc();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Installed before the main-process check, so every process of the app uses
            // CrashHandler. A failure to install is ignored.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        } catch (Exception e) {
            // ignore
        }
        // An empty process name counts as main. Any other name skips all of the initialisation
        // below.
        mainProcess = TextUtils.isEmpty(processName) || processName.equals("com.eldatix.yidianr");
        appInstance = this;
        AppConfig.init(this);
        if (mainProcess) {
            PageStack.loadScheme(this);
            WebRequestInterceptor.init(this);
            initPreferences();
            DataManagerFactory.getInstance().register();
            registerDownloadReceiver();
            recordFirstInstall();
            StorageConfig.init(this);
            // The statistics channel is set on a background task rather than inline in onCreate.
            TaskRunner.submit(new Callable<Void>() {
                public Void setAppChannel() {
                    StatService.setAppChannel(YApplication.this, AppConfig.getChannelContent(), true);
                    return null;
                }

                public Void call() {
                    return setAppChannel();
                }
            });
            BDAutoUpdateSDK.silenceUpdateAction(this);
            PushManager.startWork(getApplicationContext(), 0, AppConfig.appSecret);
            initIm();
            initWebCore();
            ViewInflater.getInstance().setRetryCallback(this);
            UpdateManager.a(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        // Only the main process registered these, so only it unregisters them.
        if (mainProcess) {
            DataManagerFactory.getInstance().unregister();
            unregisterDownloadReceiver();
        }
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Levels from TRIM_MEMORY_RUNNING_LOW upward, including the background levels, trim Glide
        // just as onRetry does. TRIM_MEMORY_RUNNING_MODERATE reaches only the superclass.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            Glide.get(this).trimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
            Runtime.getRuntime().gc();
        }
    }

}
