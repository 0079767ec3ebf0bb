/*
 * Callback for pay and share flows: resource-id messages and result strings.
 */
package com.eldatix.yidianr.common.sdk;

public interface PayCallback {

    public abstract void showMessage(int messageId);

    public abstract void onResult(String result);
}
