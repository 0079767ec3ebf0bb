/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), which no registry
 * serves. The WeChat app is not rebuilt; the IWXAPI made here answers each request the way the
 * WeChat app does, by starting the calling app's entry activity with the response:
 *
 *   SendMessageToWX.Req  -> <package>.wxapi.WXEntryActivity,    errCode ERR_OK (shared)
 *   PayReq               -> <package>.wxapi.WXPayEntryActivity, errCode ERR_USER_CANCEL (unpaid),
 *                           or ERR_OK only after a test's own call to setPaidForTest(true)
 *
 * The entry activity is started from the main looper (as a later answer) with FLAG_ACTIVITY_NEW_TASK
 * and the int extra "wx_answer", the number of an answer kept here; handleIntent hands that answer,
 * once, to the handler's onResp. An intent that this stand-in did not start carries no answer, so
 * only a test's own setPaidForTest(true) makes a pay answer paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WXAPIFactory {

    private static final String EXTRA_ANSWER = "wx_answer";

    private static volatile boolean paidForTest;

    /** The error codes of the answers started and not yet handled, by their number. */
    private static final Map<Integer, Integer> answers = new ConcurrentHashMap<Integer, Integer>();
    private static final AtomicInteger lastAnswer = new AtomicInteger();

    /**
     * For tests only: true makes every later pay request answer paid, false (the default)
     * cancelled.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * This stub ignores appId and checkSignature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context.getApplicationContext());
    }

    private static class WXApi implements IWXAPI {

        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            // This stub always returns true, whereas the SDK's registerApp returns false when
            // WeChat is not installed.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            final String entry;
            final int errCode;
            if (req instanceof PayReq) {
                entry = ".wxapi.WXPayEntryActivity";
                errCode = paidForTest ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            } else if (req instanceof SendMessageToWX.Req) {
                entry = ".wxapi.WXEntryActivity";
                errCode = BaseResp.ErrCode.ERR_OK;
            } else {
                // Only pay and share requests are answered here; any other request returns false,
                // unlike the SDK.
                return false;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClassName(context, context.getPackageName() + entry);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    int answer = lastAnswer.incrementAndGet();
                    answers.put(answer, errCode);
                    intent.putExtra(EXTRA_ANSWER, answer);
                    context.startActivity(intent);
                }
            });
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Integer errCode = intent == null ? null : answers.remove(intent.getIntExtra(EXTRA_ANSWER, 0));
            if (errCode == null) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = errCode;
            handler.onResp(resp);
            return true;
        }
    }
}
