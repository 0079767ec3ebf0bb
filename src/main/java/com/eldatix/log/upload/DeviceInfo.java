/*
 * Process-wide holder of device and app facts. init gathers them once from the Context, the Build
 * constants, /proc/meminfo and the package manager, and stores them in public fields for
 * StatUploader to read. The static getters all read the static context, so each of them needs init
 * to have assigned it first. isReady becomes true only at the end of init.
 */
package com.eldatix.log.upload;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 设备信息收集
 */
public class DeviceInfo {

    private static DeviceInfo instance;

    public static DeviceInfo getInstance() {
        if (instance==null){
            synchronized (DeviceInfo.class){
                if (instance==null){
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    private boolean ready = false;
    /**
     * Assigned by init. Every static getter below dereferences it.
     */
    private static Context context;

    //屏幕尺寸
    public String screenSize;
    //最大内存
    public long maxMemory;
    //系统版本
    public String osVersion;
    //手机型号
    public String model;
    //生产厂家
    public String manufacturer;
    //内部版本
    public int versionCode;
    //外部版本
    public String versionName;
    //App key
    public String appKey;
    //渠道信息
    public String channel;
    //运营商
    public String carrier;
    //总内存
    public long totalMemory;

    public String cookie;

    //收集屏幕尺寸
    public static String getScreenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Produces width*height in pixels, for example "1080*1920".
        return String.format("%d*%d", metrics.widthPixels, metrics.heightPixels);//手机屏幕尺寸
    }

    //收集最大内存
    public static long getMaxMemory() {
        // When the runtime reports no heap limit (Long.MAX_VALUE), falls back to the current heap
        // size.
        return Runtime.getRuntime().maxMemory() != Long.MAX_VALUE
                ? Runtime.getRuntime().maxMemory()
                : Runtime.getRuntime().totalMemory();//获取最大可用内存
    }

    //收集总内存
    public static long getTotalMemory() {
        // Reads only the first line of /proc/meminfo and takes its second whitespace-separated
        // token. For example, "MemTotal: 3809036 kB" gives 3809036, in kB. An IOException yields
        // 0, while a null line or an unparsable number throws.
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            String line = reader.readLine();
            String[] items = line.split("\\s+");
            return Long.parseLong(items[1]);  //返回KB数
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return 0;
    }

    //收集运营商
    public static String getCarrier() {
        // Returns the TelephonyManager network operator string (MCC followed by MNC), or "" when
        // the lookup throws.
        String carrier = "";//获取运营商信息
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);//获取TelephonyManager服务
            carrier = telephonyManager.getNetworkOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carrier;
    }

    //收集版本名
    public static String getVersionName() {
        // On any failure these return "" and 0 respectively.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;//获取当前应用版本号
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    //收集版本号
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * context is assigned before the getters run because they read it. ready is set last. init
     * does not check isReady itself, so a second call overwrites every field.
     */
    public void init(Context context, String appKey, String channel, String cookie) {
        this.context = context;
        this.screenSize = getScreenSize();
        this.maxMemory = getMaxMemory();
        this.versionName = getVersionName();
        this.versionCode = getVersionCode();
        this.appKey = appKey;
        this.channel = channel;
        this.carrier = getCarrier();
        this.totalMemory = getTotalMemory();
        this.osVersion = android.os.Build.VERSION.RELEASE;
        this.model = android.os.Build.MODEL;
        this.manufacturer = android.os.Build.MANUFACTURER;
        this.cookie = cookie;
        this.ready = true;
    }

    public boolean isReady() {
        return ready;
    }
}
