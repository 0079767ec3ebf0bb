package com.eldatix.task;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One background thread, so commands run one at a time in the order given.
 */
final class SerialExecutors {
  static Executor create() {
    // A task that throws does not stop later tasks; the pool replaces its thread.
    return Executors.newSingleThreadExecutor();
  }
}
