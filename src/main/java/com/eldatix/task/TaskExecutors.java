package com.eldatix.task;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The pool that BaseTask runs on. It counts every task from execute until it has run, queued
 * behind a serial TaskParallel or not.
 */
public class TaskExecutors {
  private static final TaskExecutors instance = new TaskExecutors();
  private final Executor pool = IoExecutors.create();
  private final AtomicInteger count = new AtomicInteger();

  public static TaskExecutors getInstance() {
    return instance;
  }

  /**
   * Running plus queued tasks.
   */
  public int size() {
    return count.get();
  }

  Runnable track(final Runnable task) {
    // Counted when wrapped, before queueing, so tasks still waiting to run are included.
    count.incrementAndGet();
    return new Runnable() {
      @Override
      public void run() {
        try {
          task.run();
        } finally {
          count.decrementAndGet();
        }
      }
    };
  }

  void execute(Runnable task) {
    pool.execute(task);
  }
}
