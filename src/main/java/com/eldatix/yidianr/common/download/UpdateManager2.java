/*
 * Checks the server for a newer app version and offers it to the user. checkUpdate sends the
 * channel asynchronously, compares the returned version with the installed version code, and on
 * the main thread either downloads at once on Wi-Fi or first shows a dialog asking. The immediate
 * path uses ApkDownloader.downloadFile and then shows a dialog whose confirm button opens the
 * saved file; the dialog path queues the package with the system DownloadManager. Both dialogs use
 * the same layout, filled by fillUpdateView.
 */
package com.eldatix.yidianr.common.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.common.util.DeviceInfo;
import com.eldatix.common.util.NetworkUtils;
import com.eldatix.common.util.UriOpener;
import com.eldatix.common.util.ViewInflater;
import com.eldatix.request.HttpResult;
import com.eldatix.request.ResponseListener;
import com.eldatix.widget.ResultCallback;
import com.eldatix.widget.ToastHelper;
import com.eldatix.widget.dialog.AlertDialogBuilder;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.access.ManagerAccess;
import com.eldatix.yidianr.common.config.AppConfig;
import com.eldatix.yidianr.common.model.CheckUpdate;
import com.eldatix.yidianr.common.model.request.CheckUpdateRequest;

import java.io.File;

public class UpdateManager2 extends ManagerAccess {

	private UpdateManager2() {
	}

	private static UpdateManager2 instance = null;

	/**
	 * Lazy singleton: the second null check inside the lock keeps two racing threads from each
	 * building an instance.
	 */
	public static UpdateManager2 getInstance() {
		if (instance == null) {
			synchronized (UpdateManager2.class) {
				if (instance == null) {
					instance = new UpdateManager2();
				}
			}
		}
		return instance;
	}

	public void checkUpdate(final Context context) {
		CheckUpdateRequest request = new CheckUpdateRequest(
				AppConfig.getChannel());

		request.sendAsync(new ResponseListener<CheckUpdate>() {

			@Override
			public void onResponse(HttpResult<CheckUpdate> result) {
				// A failed response, or a server version not above the installed one, ends here
				// with no message: server 12 against installed 11 goes on, 11 against 11 does
				// nothing.
				if (result.isSuccess()) {
					final CheckUpdate ckUpdate = result.value;
					int version = DeviceInfo.getVersionCode();
					if (ckUpdate.version > version) {
						// The answer arrives on a background thread; dialogs need the main thread.
						new Handler(Looper.getMainLooper()).post(new Runnable() {

							@Override
							public void run() {
								// On Wi-Fi the new package is fetched right away, otherwise the user is asked first
								if (NetworkUtils.isWifiConnected()) {
									startDownload(context, ckUpdate, null);
								} else {
									showUpdateDialog(context, ckUpdate, null);
								}
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Fills the shared update layout with the version name, size and one gray 14sp TextView per
	 * release-note line. download true hides the size and advice lines and shows the
	 * already-downloaded line; false does the reverse.
	 */
	final void fillUpdateView(Context context, View dialog, CheckUpdate update, boolean download) {
		TextView versionTv = (TextView) dialog
				.findViewById(R.id.update_version_tv);
		TextView sizeTv = (TextView) dialog.findViewById(R.id.update_size_tv);
		TextView downloadAlreadyTv = (TextView) dialog
				.findViewById(R.id.update_download_already_tv);
		LinearLayout contentV = (LinearLayout) dialog
				.findViewById(R.id.update_content_ll);
		TextView adviceTv = (TextView) dialog
				.findViewById(R.id.update_advice_tv);

		versionTv.setText(context.getResources().getString(R.string.update_version) + update.version_name);
		sizeTv.setText(context.getResources().getString(R.string.update_size)
				+ update.size);
		if (download) {
			sizeTv.setVisibility(View.GONE);
			downloadAlreadyTv.setVisibility(View.VISIBLE);
			adviceTv.setVisibility(View.GONE);
		} else {
			sizeTv.setVisibility(View.VISIBLE);
			downloadAlreadyTv.setVisibility(View.GONE);
			adviceTv.setVisibility(View.VISIBLE);
		}
		// Notes are appended, not replaced, so each call needs a freshly inflated view, as both
		// callers here supply.
		if (update.content_list != null && update.content_list.size() > 0) {
			for (int i = 0; i < update.content_list.size(); i++) {
				String content = update.content_list.get(i);
				TextView tv = new TextView(context);
				tv.setText(content);
				tv.setTextColor(context.getResources().getColor(
						R.color.common_middle_gray));
				tv.setTextSize(14);
				contentV.addView(tv);
			}
		}
	}

	/**
	 * Downloads the package from the configured domain followed by apk_url; title is the storage
	 * directory name, and null falls back to download. If the download fails the result is null
	 * and no dialog appears.
	 */
	final void startDownload(final Context context, final CheckUpdate update,
			String title) {
		
		ApkDownloader.downloadFile(AppConfig.getDomain()
				+ update.apk_url, title,
				new ResultCallback<File>() {

					@Override
					public void onResult(final File result) {
						if (result != null) {
							AlertDialogBuilder builder = new AlertDialogBuilder(
									context);
							builder.setTitle(context.getResources().getString(
									R.string.update_title));
							View dialog = ViewInflater.getInstance()
									.inflate(context,
											R.layout.vw_dialog_update, null);
							fillUpdateView(context, dialog, update, true);
							builder.setView(dialog);
							builder.setPositiveButton(context.getResources()
									.getString(R.string.common_confirm),
									new OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											try {
												// Opens the downloaded file; any exception shows a
												// generic error toast instead.
												UriOpener
														.open(context, Uri.fromFile(result));
											} catch (Exception e) {
												ToastHelper.create().showResource(R.string.common_unknown_error);
											}
										}
									});
							// Not cancelable, so back presses and outside taps do not dismiss it
							// and confirm is the only way out.
							builder.setCancelable(false);
							builder.show();
						}
					}
				});
	}

	/**
	 * fileName is passed on as the storage directory name; checkUpdate passes null, which
	 * ApkDownloader turns into download.
	 */
	final void showUpdateDialog(Context context, final CheckUpdate update,
			final String fileName) {
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setTitle(context.getResources().getString(R.string.update_title));
		View dialog = ViewInflater.getInstance().inflate(context,
				R.layout.vw_dialog_update, null);
		fillUpdateView(context, dialog, update, false);
		builder.setView(dialog);
		builder.setPositiveButton(context.getResources().getString(R.string.update_download_immediately), new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The package is queued with DownloadManager and recorded as APK under its id;
				// nothing here waits for it to finish.
				ApkDownloader.enqueueDownload(AppConfig.getDomain() + update.apk_url, fileName, DownloadType.APK);
			}
		});
		builder.setNegativeButton(context.getResources().getString(
				R.string.update_next_time), new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only dismisses; the offer comes back the next time checkUpdate finds a newer
				// version.
				dialog.dismiss();
			}
		});
		// Not cancelable, so the user has to choose one of the two buttons.
		builder.setCancelable(false);
		builder.show();
	}
}
