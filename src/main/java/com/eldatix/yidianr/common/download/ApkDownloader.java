/*
 * Starts downloads in two ways: downloadFile runs an in-app DownloadTask after checking the
 * network, and enqueueDownload hands the URL to the system DownloadManager. Each queued download's
 * id is stored with a DownloadType in a static map, which getCallback reads and removeCallback
 * clears, so a later lookup by download id returns the type it was queued with.
 */
package com.eldatix.yidianr.common.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.eldatix.common.util.DeviceInfo;
import com.eldatix.common.util.NetworkUtils;
import com.eldatix.disk.task.FileOperation;
import com.eldatix.disk.task.StorageFile;
import com.eldatix.widget.ResultCallback;
import com.eldatix.widget.ToastHelper;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.base.YApplication;

import java.io.File;
import java.util.Map;

public class ApkDownloader {

	/**
	 * Download id to type, filled only by enqueueDownload; entries stay until removeCallback is
	 * called.
	 */
	private static Map<Long, DownloadType> callbacks = new LinkedTreeMap<Long, DownloadType>();

	public static void downloadFile (String url, String path, ResultCallback<File> listener) {
		// With no network a toast is shown and the listener is never called.
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastHelper.create().showResource(R.string.common_net_error);
			return;
		}

		DownloadTask task = new DownloadTask(url, path, listener);
		task.execute();
	}

	public static void enqueueDownload(String url, String title, DownloadType item) {
		Context context = YApplication.getInstance();
		// DownloadManager is not available before API 9: let a viewer handle the URL
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent);
			return;
		}
		
		try {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

		Uri source = Uri.parse(url);

		DownloadManager.Request req = new DownloadManager.Request(source);
		// File name is the text after the last slash, so .../pkg/app.apk gives app.apk; with no
		// slash, start is -1 and the whole URL is used.
		int start = url.lastIndexOf("/");
		String fileName = url.substring(start+1, url.length());
		
		if (TextUtils.isEmpty(title)) {
			title = "download";
		}
		StorageFile sf = new StorageFile(title, fileName,
				FileOperation.WRITE_FORCE);
		sf.getPath();
		File dest = sf.getCache().getFile(
				sf.getDir(), sf.getKey(), true, sf.isExternal());
		// An old file at the destination is deleted first; if no destination is found, the request
		// keeps DownloadManager's own location.
		if (dest != null && dest.exists()) {
			dest.delete();
		}
		if (dest != null) {
			req.setDestinationUri(Uri.fromFile(dest));
		}

		long id = dm.enqueue(req);
		callbacks.put(id, item);
		} catch (SecurityException e) {
			// A missing download permission throws SecurityException; the message appears only on
			// debuggable builds, otherwise nothing is shown.
			if (DeviceInfo.isDebuggable()) {
				ToastHelper.create().showText("无权限下载失败！");
			}
		}
		
	}

	public static DownloadType getCallback(long id) {
		// Unknown ids give null.
		if (callbacks.containsKey(id)) {
			return callbacks.get(id);
		} else {
			return null;
		}
	}

	public static void removeCallback(long id) {
		callbacks.remove(id);
	}
}
