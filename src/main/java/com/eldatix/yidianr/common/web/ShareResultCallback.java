/*
 * Reports the outcome of a share started from the share dialog, reusing the owning
 * ShareDialogCallback's helper and callback name. Payment cancel and failure ids become the share
 * wording, and the resolved text goes to the page's script function.
 */
package com.eldatix.yidianr.common.web;

import android.text.TextUtils;

import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.sdk.PayCallback;

class ShareResultCallback implements PayCallback {
    final ShareDialogCallback owner;

    ShareResultCallback(ShareDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String result) {

    }

    @Override
    public void showMessage(int textId) {
        // The callback name is optional for dialog shares, so an empty or null name skips the
        // report entirely.
        if (!TextUtils.isEmpty(owner.callbackName)) {
            if (textId == R.string.pay_cancel)
                textId = R.string.share_cancel;
            else if (textId == R.string.pay_failed) textId = R.string.share_failed;

            String message = owner.helper.activity.getResources().getString(textId);
            owner.helper.callNativeWithArg(owner.callbackName, message);
        }
    }
}
