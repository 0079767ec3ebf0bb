/*
 * Starts the system handler for the APK at the given Uri, using a VIEW intent with the
 * package-archive MIME type.
 */
package com.eldatix.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * @file UriOpener.java
 * @brief <p>用系统安装程序打开下载好的安装包</p>
 */
public class UriOpener {
    public static void open(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // A context that is not an activity needs this flag to start an activity; it is added for
        // every context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
