/*
 * Uploads pending crash logs from the app's UpdateLib/CrashLog folder at most once every 12 hours.
 * startReport checks the running flag, the last report time and whether any non-empty .newlog file
 * exists, then starts an AsyncTask whose background step uploads the first matching file with
 * HttpUploader. The upload callback calls onUploadFinished, which on success deletes the pending
 * logs and stores the current time in shared preferences. running is cleared by that callback, or
 * when the task finishes or is cancelled.
 */
package com.qihoo.appstore.crashreport;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.File;
import java.io.FilenameFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashLogUploader {
    /**
     * Matches only existing, non-empty regular files whose names end in .newlog; the same filter
     * decides which files are checked, uploaded and deleted.
     */
    private static FilenameFilter crashLogFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            File file = new File(dir, filename);
            return file.exists() && file.isFile() && (file.length() > 0) && filename.endsWith(".newlog");
        }
    };

    private AsyncTask<Void, Void, Void> task;
    /**
     * Set by startReport before the task starts; cleared by onUploadFinished on the worker thread
     * and by onPostExecute or onCancelled on the main thread.
     */
    boolean running;

    Context context;

    public CrashLogUploader(Context context) {
        this.context = context;
    }

    public static String getErrorLogUrl(Context context) {
        // The sign parameter is the lower-cased hash of the m2 value with "errorlog" appended;
        // identity and version query parameters follow it.
        return "http://openbox.mobilem.360.cn/intf/getErrorLog" + "?sign=" + HashUtils.hash(AppInfo.getM2(context) + "errorlog").toLowerCase() + "&m=" + AppInfo.getM(context) + "&m2=" + AppInfo.getM2(context) + "&v=" + AppInfo.getVersionName(context) + "&vc=" + AppInfo.getVersionCode(context);
    }

    /**
     * Called from doInBackground; any Throwable is printed, so the background step still returns
     * and onPostExecute clears running.
     */
    private void uploadSafely(final Context context, File file) {
        try {
            uploadLogs(file, context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from the upload callback on the worker thread. On success, the uploaded file is deleted
     * and then deleteCrashLogs removes every other pending .newlog file, even though only one file
     * was sent. The stored time keeps isReportDue false for the next 12 hours. On failure the logs
     * stay in place for a later report.
     */
    final void onUploadFinished(final Context context, File log, boolean success) {
        if (success) {
            if (log.exists()) {
                log.delete();
            }
            deleteCrashLogs();

            //update report time.
            context.getSharedPreferences("key_crash_last_report", Context.MODE_PRIVATE).edit()
                    .putLong("crash_last_report", System.currentTimeMillis()).commit();
        }

        running = false;
    }

    private void uploadLogs(File pathFile, final Context context) {
        try {
            // Only files[0] is sent per report, and the order comes from File.listFiles unsorted.
            File[] files = pathFile.listFiles(crashLogFilter);
            final String url = getErrorLogUrl(context);
            if (files != null && files.length > 0) {
                final File file = files[0];
                // The constructor opens the connection, so a network failure here goes to the
                // outer catch and no callback runs.
                HttpUploader uploader = new HttpUploader(url, new UploadCallback() {
                    @Override
                    public void onResult(String result, boolean status) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        boolean bStatus = false;
                        if (json != null) {
                            // Success needs both HTTP 200 (status) and an errno of "0" in the JSON
                            // body; a body without errno counts as "-1".
                            bStatus = json.optString("errno", "-1").equals("0");
                        }
                        onUploadFinished(CrashLogUploader.this.context, files[0], status && bStatus);
                    }
                });
                try {
                    uploader.sendFile(file, "data=");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // readResponse is called after a send error too, so the callback can still
                    // report that attempt as a failure.
                    uploader.readResponse();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private boolean hasPendingLogs(Context context) {
        if (context != null) {
            try {
                // The folder sits beside the files directory inside the app's data directory; any
                // error while listing counts as no logs.
                File dir = new File(context.getFilesDir().getParent(), "UpdateLib/CrashLog");
                File[] files = dir.listFiles(crashLogFilter);
                return files != null && files.length > 0;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    private boolean deleteCrashLogs() {
        boolean isDeleted = false;
        File dir = new File(context.getFilesDir().getParent(), "UpdateLib/CrashLog");
        File[] files = dir.listFiles(crashLogFilter);
        if (files != null && files.length > 0) {
            for (File file : files) {
                file.delete();
            }
            isDeleted = true;
        }
        return isDeleted;
    }

    private boolean isReportDue(Context context) {
        SharedPreferences sp = context.getSharedPreferences("key_crash_last_report", Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first check is due. For example, with a last report 11
        // hours ago, 39600000 is below 43200000 and no report runs.
        long lastReport = sp.getLong("crash_last_report", 0);
        // report at most every 12 hours
        return (System.currentTimeMillis() - lastReport) >= 43200000L;
    }

    public void startReport() {
        if (running) {
            return;
        }
        if (!isReportDue(context)) {
            return;
        }
        if (!hasPendingLogs(context)) {
            return;
        }
        running = true;
        // The upload and its callback run on the AsyncTask worker thread, while onPostExecute and
        // onCancelled run on the main thread.
        task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                File crashDir = new File(context.getFilesDir().getParent(), "UpdateLib/CrashLog");
                if (crashDir.exists() && crashDir.isDirectory()) {
                    uploadSafely(context, crashDir);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                running = false;
            }

            @Override
            protected void onCancelled() {
                // onPostExecute is skipped for a cancelled task.
                running = false;
            }
        }.execute();
    }

    public void cancelReport() {
        if (task != null) {
            // Interrupts the worker thread if it is running; onCancelled, onPostExecute or the
            // upload callback clears running.
            task.cancel(true);
        }
    }
}
