package com.eldatix.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs each command on the main looper, after the commands posted before it.
 */
final class MainExecutors {
  static Executor create() {
    // Bound to the main looper, so it may be created from any thread.
    final Handler handler = new Handler(Looper.getMainLooper());
    return new Executor() {
      @Override
      public void execute(Runnable command) {
        handler.post(command);
      }
    };
  }
}
