/*
 * Process-wide singleton that inflates layouts through the Context's LayoutInflater, trying up to
 * three times. After a first or second failure with OutOfMemoryError or a RuntimeException, it
 * runs the registered RetryCallback, if any, and tries again. The third failure is rethrown. A
 * null Context returns null without trying.
 */
package com.eldatix.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewInflater {
    private static ViewInflater instance = new ViewInflater();
    /**
     * Shared by every caller of the singleton; setting it replaces any earlier callback.
     */
    private RetryCallback retryCallback;

    private ViewInflater() {
    }

    private LayoutInflater getLayoutInflater(Context context) {
        return context == null?null:(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static ViewInflater getInstance() {
        return instance;
    }

    public View inflate(Context context, int resId, ViewGroup root) {
        View view = null;
        if(context != null) {
            for(int i = 0; i < 3; ++i) {
                try {
                    // With a non-null root the new view is attached to root, and LayoutInflater
                    // then returns root rather than the new view.
                    view = this.getLayoutInflater(context).inflate(resId, root);
                    break;
                } catch (OutOfMemoryError error) {
                    // Attempts are numbered 0, 1 and 2, so the callback runs at most twice and the
                    // last error reaches the caller unchanged.
                    if(i == 2) {
                        throw error;
                    }

                    // The callback runs on the calling thread before the next attempt.
                    this.invokeRetryCallback();
                } catch (RuntimeException e) {
                    if(i == 2) {
                        throw e;
                    }

                    this.invokeRetryCallback();
                }
            }
        }

        return view;
    }

    public View inflate(Context context, int resId, ViewGroup root, boolean attachToRoot) {
        View view = null;
        if(context != null) {
            for(int i = 0; i < 3; ++i) {
                try {
                    // Same retry rules as the three-argument overload; attachToRoot decides
                    // whether the view is added to root.
                    view = this.getLayoutInflater(context).inflate(resId, root, attachToRoot);
                    break;
                } catch (OutOfMemoryError error) {
                    if(i == 2) {
                        throw error;
                    }

                    this.invokeRetryCallback();
                } catch (RuntimeException e) {
                    if(i == 2) {
                        throw e;
                    }

                    this.invokeRetryCallback();
                }
            }
        }

        return view;
    }

    public void setRetryCallback(RetryCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

    public void invokeRetryCallback() {
        // Without a registered callback, a retry simply tries again.
        if(this.retryCallback != null) {
            this.retryCallback.onRetry();
        }

    }
}
