/*
 * On an uncaught exception, a debuggable build that had a prior default handler writes the stack
 * trace as UTF-8 to a forced-write storage file named by "MM-dd HH:mm" time and exception class,
 * then hands the crash to that prior handler. The constructor captures whichever default handler
 * is installed at that moment, so it must be built before being set as the default.
 */
package com.eldatix.yidianr.common.base;

import android.os.Process;
import android.util.Log;

import com.eldatix.common.util.CharsetHolder;
import com.eldatix.common.util.DateUtils;
import com.eldatix.common.util.DeviceInfo;
import com.eldatix.disk.task.FileOperation;
import com.eldatix.disk.task.StorageFile;

import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        if (DeviceInfo.isDebuggable() && defaultHandler != null) {
            StorageFile crashLog = new StorageFile("debug",
                    DateUtils.formatDate("MM-dd HH:mm", new Date()) + "-"
                            + e.getClass().getSimpleName(), FileOperation.WRITE_FORCE);
            crashLog.setContent(Log.getStackTraceString(e).getBytes(CharsetHolder.UTF_8));
            crashLog.save();
            defaultHandler.uncaughtException(thread, e);
        } else {
            // Release builds, or builds with no prior handler, end the process directly without
            // writing any log.
            Process.killProcess(Process.myPid());
        }
    }
}
