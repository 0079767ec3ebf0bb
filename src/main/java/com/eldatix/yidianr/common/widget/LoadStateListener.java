/*
 * Declares callbacks to toggle a refresh indicator and to ask for a retry.
 */
package com.eldatix.yidianr.common.widget;

public interface LoadStateListener {

    void onRefreshing(boolean show);

    void onRetry();

}
