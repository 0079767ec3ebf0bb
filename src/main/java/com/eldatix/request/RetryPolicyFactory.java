package com.eldatix.request;

import android.content.Context;

import com.eldatix.common.util.NetworkUtils;

/**
 * 重连策略
 *
 */
public class RetryPolicyFactory {
    /**
     * Uses the device state and not a passed Context.
     */
    public static com.a.a.e forType(RequestType type) {
        return forTypeAndContext(type, null);
    }

    public static com.a.a.e forTypeAndContext(RequestType type, Context context) {
        boolean isWifiConnected;
        if (context == null) {
            isWifiConnected = NetworkUtils.isWifiConnected();
        } else {
            isWifiConnected = NetworkUtils.isWifiConnected(context);
        }
        // All timeouts are in milliseconds; the policy uses zero retries and a backoff of 1.0.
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

        return new com.a.a.e(timeOut, 0, 1.0f);
    }
}
