/*
 * Parses the semicolon-separated string returned by PayTask.pay into a success flag and a memo.
 * The constructor scans each token for resultStatus, result and memo values written as
 * key={value}. It sets success only when the status is 9000 and the result contains
 * success="true".
 */
package com.eldatix.yidianr.common.sdk;

import android.text.TextUtils;

public class PayResult {

    private boolean success;
    private String memo;

    public PayResult(String resultStr) {
        memo = "";
        success = false;
        // A null or empty string leaves memo empty and success false.
        if (!TextUtils.isEmpty(resultStr)) {
            String[] resultParams = resultStr.split(";");
            String resultCode = "";
            String result = "";
            for (String tokenStr : resultParams) {
                if (tokenStr.startsWith("resultStatus")) {
                    resultCode = extractValue(tokenStr, "resultStatus");
                }
                if (tokenStr.startsWith("result")) {
                    result = extractValue(tokenStr, "result");
                }
                if (tokenStr.startsWith("memo")) {
                    memo = extractValue(tokenStr, "memo");
                }
            }
            if (resultCode.equals("9000") && result.contains("success=\"true\"")) {
                success = true;
            }
        }
    }

    /**
     * Returns the text between "key={" and the last "}". For example, "memo={ok}" gives start 6
     * and end 8, so the value is "ok".
     */
    private String extractValue(String tokenStr, String key) {
        key = key + "={";
        int keyPos = tokenStr.indexOf(key);
        int endPos = tokenStr.lastIndexOf("}");
        return tokenStr.substring(keyPos + key.length(), endPos);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMemo() {
        return memo;
    }
}
