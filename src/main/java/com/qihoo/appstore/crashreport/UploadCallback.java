/*
 * Receives from HttpUploader.readResponse the response body, which is null unless the status was
 * 200, and whether the status was 200.
 */
package com.qihoo.appstore.crashreport;

public interface UploadCallback {
    void onResult(String result, boolean status);
}
