/*
 * Background task that downloads one URL in full over HTTP GET, writes the bytes to a StorageFile
 * under the given directory name and hands the saved File to the listener. doInBackground does the
 * network and disk work; onPostExecute passes on its result, which is null when any step of the
 * download or save fails.
 */
package com.eldatix.yidianr.common.download;

import android.text.TextUtils;
import android.util.Log;

import com.eldatix.task.BaseTask;
import com.eldatix.common.util.StreamUtils;
import com.eldatix.disk.task.FileOperation;
import com.eldatix.disk.task.StorageFile;
import com.eldatix.widget.ResultCallback;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class DownloadTask extends BaseTask<String, Integer, File> {

	private String url;
	private String path;
	private ResultCallback<File> listener;
	private ResultCallback<Integer[]> progressListener;
	
	public DownloadTask (String url, String path, ResultCallback<File> listener) {
		this.url = url;
		this.path = path;
		this.listener = listener;
	}
	
	@Override
	protected File doInBackground(String... params) {
		File download = null;
		HttpURLConnection conn = null;

		try {
			URL url = new URL(this.url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(false);
			// Connect and read each time out after 10 seconds (10 * 1000 ms).
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
			conn.connect();
			InputStream is = conn.getInputStream();
			// Asking for compression by hand means the body arrives compressed: decode it here.
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				is = new GZIPInputStream(is);
			} else if ("deflate".equalsIgnoreCase(conn.getContentEncoding())) {
				is = new InflaterInputStream(is);
			}
			// The whole body is held in memory before it is written.
			byte[] data = StreamUtils.readAllBytes(is);
			
			// Same naming as in ApkDownloader: the text after the last slash, or the whole URL if
			// it has none.
			int start = this.url.lastIndexOf("/");
			String fileName = this.url.substring(start+1, this.url.length());
			
			// A null or empty path falls back to the download directory, and the field keeps that
			// value.
			if (TextUtils.isEmpty(path)) {
				path = "download";
			}
			StorageFile sf = new StorageFile(path, fileName, FileOperation.WRITE_FORCE);
			sf.setContent(data);
			sf.save();
			download = sf.getFile();
		} catch (Exception e) {
			// Any failure, including an HTTP error status thrown by getInputStream, is logged and
			// leaves download null.
			Log.w("DownloadTask", "download failed: " + this.url, e);
		} finally {
			// Runs on success and failure alike, so the connection is always released.
			if (conn != null) {
				conn.disconnect();
			}
		}

		return download;
	}
	
	@Override
	protected void onPostExecute(File result) {
		if (listener != null) {
			// The listener gets null when the download failed.
			listener.onResult(result);
		}
	}
	
	@Override
	protected void updateProgress(Integer... progress) {
		if (progressListener != null) {
			progressListener.onResult(progress);
		}
	}
}
