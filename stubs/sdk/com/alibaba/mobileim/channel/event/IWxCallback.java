/*
 * Stand-in for the Alibaba IM SDK's IWxCallback (com.alibaba.mobileim.channel.event), which no
 * registry serves: how the IM stand-in answers login, logout and sending.
 */
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {

    void onSuccess(Object... results);

    void onProgress(int progress);

    void onError(int code, String info);
}
