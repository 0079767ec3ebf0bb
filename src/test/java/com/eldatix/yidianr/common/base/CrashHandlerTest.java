/*
 * Checks the crash handler that the application installs as the default uncaught-exception
 * handler. overRecorder puts a recording handler in place and then builds a new CrashHandler over
 * it, so the tests can see what gets passed on. With the debuggable flag set, the crash is written
 * to a file and handed to the previous handler. Without it, nothing is handed on and the process
 * is killed. The application's handler is put back after each test.
 */
package com.eldatix.yidianr.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import com.eldatix.disk.DirStorage;
import com.eldatix.yidianr.AppTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class CrashHandlerTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /** The handler that the application installed. */
    private final Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Every throwable that a CrashHandler passes to the handler below it.
     */
    private final List<Throwable> handedOn = new ArrayList<Throwable>();

    @After
    public void restoreInstalledHandler() {
        Thread.setDefaultUncaughtExceptionHandler(installed);
    }

    /** A CrashHandler created over a previous handler that records what reaches it. */
    private CrashHandler overRecorder() {
        // The recorder must be the default before the constructor runs, because that is the
        // handler the new CrashHandler passes crashes to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        return new CrashHandler();
    }

    @Test
    public void debuggableBuildWritesTheCrashFileThenHandsOn() throws Exception {
        assertTrue(installed instanceof CrashHandler);
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        IllegalStateException crash = new IllegalStateException("checkout broke");
        overRecorder().uncaughtException(Thread.currentThread(), crash);
        // The flag is cleared again at once, so the rest of the run behaves as a release build.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;

        assertEquals(crash, handedOn.get(0));
        // The crash file's name ends with the exception's simple class name, which picks out this
        // crash's log in the debug directory.
        File[] logs = new DirStorage("yidianr").getDir("debug", false, true).listFiles(
                (dir, name) -> name.endsWith("-IllegalStateException"));
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8).contains("checkout broke"));
    }

    @Test
    public void releaseBuildEndsTheProcess() {
        overRecorder().uncaughtException(Thread.currentThread(), new IllegalStateException());
        // A release build kills the process without passing the crash on.
        assertTrue(handedOn.isEmpty());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
