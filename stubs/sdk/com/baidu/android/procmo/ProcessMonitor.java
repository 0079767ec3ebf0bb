/*
 * Stand-in for the Baidu process monitor (com.baidu.android.procmo), which no registry serves.
 * It starts no monitor process and reports nothing.
 */
package com.baidu.android.procmo;

import android.content.Context;

public class ProcessMonitor {

    public ProcessMonitor(Context context, String cmd, String uploadUrl, Object extra, int flags) {
    }

    public void start() {
    }
}
