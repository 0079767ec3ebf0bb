/*
 * Answers connectivity questions from the active network reported by ConnectivityManager, using
 * the application instance when no Context is given. A null Context or a missing
 * ConnectivityManager yields false in both checks.
 */
package com.eldatix.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.eldatix.common.base.CommonBaseApplication;

public class NetworkUtils {
    private static int lastNetworkType = -1;
    private static boolean cacheEnabled = true;
    public static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(CommonBaseApplication.getInstance());
    }

    public static boolean isNetworkAvailable(Context context) {
        if(context == null) {
            return false;
        } else {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(cm == null) {
                return false;
            } else {
                boolean isNetworkAvailable = false;

                // A failing lookup is treated as an available network.
                try {
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if(info != null) {
                        // With no active network the result stays false.
                        isNetworkAvailable = info.isConnected();
                    }
                } catch (NullPointerException ex) {
                    // Only these three exceptions are caught; any other exception propagates to
                    // the caller.
                    isNetworkAvailable = true;
                } catch (ClassCastException ex) {
                    isNetworkAvailable = true;
                } catch (StringIndexOutOfBoundsException ex) {
                    isNetworkAvailable = true;
                }

                return isNetworkAvailable;
            }
        }
    }

    public static boolean isWifiConnected() {
        return isWifiConnected(CommonBaseApplication.getInstance());
    }

    public static boolean isWifiConnected(Context context) {
        if(context == null) {
            return false;
        } else {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(cm == null) {
                return false;
            } else {
                boolean isConnected = false;

                try {
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if(info != null) {
                        int networkType = info.getType();
                        // A wired connection also counts here.
                        if(networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_ETHERNET) {
                            // Mobile and other network types stay false even when connected.
                            isConnected = info.isConnected();
                        }
                    }

                    return isConnected;
                } catch (Exception ex) {
                    return false;
                }
            }
        }
    }
}
