/*
 * Reacts to two system broadcasts. When a package is added whose data string equals this app's
 * package name, it clears the update notification. When a download finishes, it looks up the type
 * that ApkDownloader registered for the download id and reads the file's local URI from
 * DownloadManager. For APK downloads it then opens that URI and unregisters the id.
 */
package com.eldatix.yidianr.common.receiver;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.eldatix.common.util.DeviceInfo;
import com.eldatix.common.util.UriOpener;
import com.eldatix.widget.ToastHelper;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.download.ApkDownloader;
import com.eldatix.yidianr.common.download.DownloadType;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {

            String dataString = intent.getDataString();
            if (context.getPackageName().equals(dataString)) {
                // 取消安装通知
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(R.id.update_notification_id);
            }

        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            long refId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadType type = ApkDownloader.getCallback(refId);
            // Downloads that have no type registered through ApkDownloader give a null type and
            // are ignored here.
            if (type == null) {
                return;
            }

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(refId);

            Cursor c = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);

            String filePath = null;
            if (c != null) {
                try {
                    // The query filters by a single id, so only the first row is read. If reading
                    // it fails or the local URI is null, a toast appears in debuggable builds
                    // only, and the method returns before removeCallback, so the id stays
                    // registered.
                    c.moveToFirst();
                    filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (filePath == null) {
                        if (DeviceInfo.isDebuggable()) ToastHelper.create().showText("下载文件失败！");
                        return;
                    }
                } catch (Exception e) {
                    if (DeviceInfo.isDebuggable()) ToastHelper.create().showText("下载文件失败！");
                    return;
                } finally {
                    // Runs on every exit from the try, including the early returns, so the cursor
                    // is always closed.
                    c.close();
                }

                switch (type) {
                    case APK:
                        try {
                            UriOpener.open(context, Uri.parse(filePath));
                        } catch (Exception e) {
                        }
                        break;
                }

                ApkDownloader.removeCallback(refId);
            }
        }
    }

}
