/*
 * Hook that ViewInflater calls before each retry of a failed layout inflation.
 */
package com.eldatix.common.util;

public interface RetryCallback {
    void onRetry();
}
