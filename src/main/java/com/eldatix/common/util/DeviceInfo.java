/*
 * Static, lazily filled cache of device and package facts, plus a few unrelated helpers. Display
 * metrics and package info are each loaded once on first need, guarded by metricsLoaded and
 * infoLoaded, from the Context passed in or from the application instance. After loading, calls
 * with any other Context reuse the cached values. Service and process lookups instead ask
 * ActivityManager afresh on every call.
 */
package com.eldatix.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.eldatix.common.base.CommonBaseApplication;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceInfo {
    /**
     * Set only when a Context with resources was available, so a failed load is tried again on the
     * next call.
     */
    private static boolean metricsLoaded = false;
    /**
     * Set in the finally block of loadPackageInfo even when the lookup fails, so the version
     * fields then keep their defaults (null and 0) and are not fetched again.
     */
    private static boolean infoLoaded = false;
    /**
     * Holds the last computed result; each isDebuggable call recomputes it rather than reading it.
     */
    private static boolean debuggable = false;
    private static float density;
    private static int screenWidth;
    private static int screenHeight;
    private static String packageName;
    private static String versionName;
    private static int versionCode;
    private static DisplayMetrics displayMetrics;

    public static int dpToPx(float dp) {
        if(!DeviceInfo.metricsLoaded) {
            DeviceInfo.loadDisplayMetrics(CommonBaseApplication.getInstance());
        }

        // Rounds to the nearest pixel: with density 2.75 and 10 dp, 27.5 + 0.5 = 28.0 gives 28.
        // For negative dp the cast truncates toward zero instead. If metrics never loaded, density
        // is 0 and every result is 0.
        return (int)(DeviceInfo.density * dp + 0.5F);
    }

    public static String formatTwoDecimals(double v) {
        // Always two decimals, rounded half-even, so 0.125 gives "0.12"; the decimal separator
        // follows the default locale.
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(v);
    }

    public static Map<String, String> parseKeyValues(String str, String itemSeparator) {
        HashMap values = null;
        // Null or empty input gives an empty map, never null.
        if(TextUtils.isEmpty(str)) {
            values = new HashMap();
        } else {
            values = new HashMap();
            // The separator is a regular expression and whitespace after each one is dropped:
            // "a=1, b=2" split on "," gives "a=1" and "b=2". Whitespace before a separator stays
            // in the value.
            String[] items = str.split(itemSeparator + "\\s*");
            int itemCount = items.length;

            for(int index = 0; index < itemCount; ++index) {
                String item = items[index];
                String[] pair = item.split("=");
                // Items without exactly two parts are skipped, such as "a=" and "a=b=c"; "=x" is
                // kept with an empty key, and a later duplicate key overwrites an earlier one.
                if(pair.length == 2) {
                    values.put(pair[0], pair[1]);
                }
            }
        }

        return values;
    }

    public static boolean isDebuggable() {
        return isDebuggable(CommonBaseApplication.getInstance());
    }

    public static boolean isDebuggable(Context context) {
        // A null Context reports false.
        if(context == null) {
            debuggable = false;
        } else {
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        return debuggable;
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at no more than 100 running services.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);
        if(serviceList.size() <= 0) {
            return isRunning;
        } else {
            for(int i = 0; i < serviceList.size(); ++i) {
                // Compares full class names; ObjectUtils.isEqual tolerates a null name.
                if(ObjectUtils.isEqual(serviceList.get(i).service.getClassName(), serviceClassName)) {
                    isRunning = true;
                    break;
                }
            }

            return isRunning;
        }
    }

    public static int getVersionCode() {
        return getVersionCode(CommonBaseApplication.getInstance());
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns "" when the process list is null or holds no entry with this pid.
        if(activityManager.getRunningAppProcesses() != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();

            while(iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo proc = iterator.next();
                if(proc.pid == pid) {
                    return proc.processName;
                }
            }
        }

        return "";
    }

    public static int getVersionCode(Context context) {
        if(!infoLoaded) {
            loadPackageInfo(context);
        }

        return versionCode;
    }

    public static String getVersionName() {
        return getVersionName(CommonBaseApplication.getInstance());
    }

    public static String getVersionName(Context context) {
        if(!infoLoaded) {
            loadPackageInfo(context);
        }

        return versionName;
    }

    public static int getNetworkQualityScore() {
        // Only distinguishes Wi-Fi or Ethernet (100) from everything else (90), including having
        // no connection at all.
        return NetworkUtils.isWifiConnected()?100:90;
    }

    public static int getPushServiceStatus() {
        // 1 when isServiceRunning finds the named service class among running services, otherwise
        // 0.
        return isServiceRunning(CommonBaseApplication.getInstance(), "com.baidu.android.pushservice.PushService")?1:0;
    }

    public static int getScreenWidth(Context context) {
        if(!metricsLoaded) {
            loadDisplayMetrics(context);
        }

        return screenWidth;
    }

    private static void loadPackageInfo(Context context) {
        // A null Context throws NullPointerException here, before the try, so infoLoaded stays
        // false and the next call tries again.
        PackageManager packageManager = context.getPackageManager();

        try {
            if(packageManager == null) {
                return;
            }

            // Only the package name and version fields are read from the result.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            packageName = packageInfo.packageName;
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (Exception ignored) {
            ;
        } finally {
            infoLoaded = true;
        }

    }

    private static void loadDisplayMetrics(Context context) {
        // Without resources nothing is cached and metricsLoaded stays false.
        if(context != null && context.getResources() != null) {
            displayMetrics = context.getResources().getDisplayMetrics();
            density = displayMetrics.density;
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            metricsLoaded = true;
        }
    }
}
