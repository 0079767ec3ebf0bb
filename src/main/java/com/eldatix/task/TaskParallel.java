/*
 * Runs tasks on a TaskExecutors pool, either straight away or, in SERIAL mode, one after another
 * through a private FIFO queue. The running flag and the waiting deque are touched only inside
 * synchronized methods, so at most one serial task is with the pool at a time.
 */
package com.eldatix.task;

import java.security.InvalidParameterException;
import java.util.ArrayDeque;

public class TaskParallel {

  private TaskExecutors pool = null;
  private ParallelMode mode = ParallelMode.MAX_PARALLEL;
  private int parallelism = 1;
  private final ArrayDeque<Runnable> waiting = new ArrayDeque<>();
  private boolean running;

  public TaskParallel(ParallelMode mode, TaskExecutors pool) {
    if (pool == null) {
      throw new InvalidParameterException("TaskParallel parameter null");
    }

    this.mode = mode;
    this.pool = pool;
  }

  public int getParallelism() {
    return parallelism;
  }

  public int getPoolSize() {
    return pool.size();
  }

  public ParallelMode getMode() {
    return mode;
  }

  /**
   * SERIAL hands the tasks to the pool one at a time, in order; other modes hand them on at once.
   */
  synchronized void execute(final Runnable task) {
    if (mode != ParallelMode.SERIAL) {
      pool.execute(task);
      return;
    }
    waiting.offer(new Runnable() {
      @Override
      public void run() {
        try {
          task.run();
        } finally {
          // finally starts the next task even if this one throws. After execute(A) and execute(B),
          // A runs, then B, and then an empty poll clears running.
          scheduleNext();
        }
      }
    });
    if (!running) {
      scheduleNext();
    }
  }

  private synchronized void scheduleNext() {
    Runnable next = waiting.poll();
    running = next != null;
    if (next != null) {
      pool.execute(next);
    }
  }
}
