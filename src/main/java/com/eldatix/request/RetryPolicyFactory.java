/*
 * Builds Volley retry policies whose timeout depends on the request type and, for NORMAL only, on
 * Wi-Fi. NORMAL gets 10 s on Wi-Fi and 20 s otherwise, IMAGE gets 10 s, and MULTIPART and DOWNLOAD
 * get 30 s.
 */
package com.eldatix.request;

import android.content.Context;

import com.eldatix.common.util.NetworkUtils;

/**
 * 重连策略
 *
 */
public class RetryPolicyFactory {
    public static com.android.volley.DefaultRetryPolicy forType(RequestType type) {
        return forTypeAndContext(type, null);
    }

    public static com.android.volley.DefaultRetryPolicy forTypeAndContext(RequestType type, Context context) {
        boolean isWifiConnected;
        // Without a Context, the Wi-Fi check uses the no-argument form of NetworkUtils.
        if (context == null) {
            isWifiConnected = NetworkUtils.isWifiConnected();
        } else {
            isWifiConnected = NetworkUtils.isWifiConnected(context);
        }
        int timeOut = 10000;
        switch (type) {

            case NORMAL:
                if (isWifiConnected) {
                    timeOut = 10000;
                } else {
                    timeOut = 20000;
                }
                break;

            case IMAGE:
                if (isWifiConnected) {
                    timeOut = 10000;
                } else {
                    timeOut = 10000;
                }
                break;

            case MULTIPART:
                if (isWifiConnected) {
                    timeOut = 30000;
                } else {
                    timeOut = 30000;
                }
                break;

            case DOWNLOAD:
                if (isWifiConnected) {
                    timeOut = 30000;
                } else {
                    timeOut = 30000;
                }
                break;

            default:
                if (isWifiConnected) {
                    timeOut = 10000;
                } else {
                    timeOut = 20000;
                }

                break;

        }

        // Zero retries with backoff 1.0 mean a single attempt; for example, NORMAL off Wi-Fi gives
        // up after 20000 ms with no second try.
        return new com.android.volley.DefaultRetryPolicy(timeOut, 0, 1.0f);
    }
}
