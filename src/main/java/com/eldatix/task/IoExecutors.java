package com.eldatix.task;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Background work: a cached pool that grows with the number of waiting tasks.
 */
final class IoExecutors {
  static Executor create() {
    // Makes a new thread whenever none is idle; there is no upper bound.
    return Executors.newCachedThreadPool();
  }
}
