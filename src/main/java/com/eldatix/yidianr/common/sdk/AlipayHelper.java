/*
 * Starts an Alipay payment for a signed order string and reports the outcome through PayCallback.
 * The blocking PayTask call is submitted to TaskRunner, and a continuation on
 * TaskRunner.mainExecutor turns the PayResult into one callback: an empty string on success,
 * otherwise the memo.
 */
package com.eldatix.yidianr.common.sdk;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.eldatix.task.Continuation;
import com.eldatix.task.TaskRunner;

import java.util.concurrent.Callable;

public class AlipayHelper {

    Activity activity;

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * orderInfo is passed unchanged to PayTask.pay, and the PayTask is built on the activity given
     * to the constructor.
     */
    public void pay(final String orderInfo, final PayCallback callback) {
        TaskRunner.submit(new Callable<PayResult>() {

            public PayResult doPay() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(orderInfo);
                return new PayResult(result);
            }

            @Override
            public PayResult call() {
                return doPay();
            }

        }).continueWith(new Continuation<PayResult, Void>() {
            // Runs on mainExecutor so the callback can touch views directly.
            @Override
            public Void then(TaskRunner<PayResult> t) {
                PayResult payResult = t.getResult();
                if (payResult.isSuccess()) {
                    callback.onResult("");
                } else {
                    callback.onResult(payResult.getMemo());
                }
                return null;
            }
        }, TaskRunner.mainExecutor);
    }
}
