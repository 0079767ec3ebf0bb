/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves. Billing is
 * not rebuilt: pay answers at once, and the answer is "cancelled, unpaid" in the reply format that
 * the app's PayResult reads (key={value} parts joined by ';'). Only a test's own call to
 * setPaidForTest(true) makes it answer paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: true makes every later pay answer paid, false (the default) cancelled.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Answers at once on any thread, unlike Alipay's PayTask, whose pay blocks while its payment
     * screen is open.
     */
    public String pay(String orderInfo) {
        if (paidForTest) {
            return "resultStatus={9000};result={" + orderInfo + "&success=\"true\"};memo={}";
        }
        return "resultStatus={6001};result={};memo={用户取消支付}";
    }
}
