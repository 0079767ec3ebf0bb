package com.eldatix.task;

import java.security.InvalidParameterException;

/**
 * Holds a pool and a ParallelMode.
 */
public class TaskParallel {

  private TaskExecutors pool = null;
  private ParallelMode mode = ParallelMode.MAX_PARALLEL;
  private int parallelism = 1;

  /**
   * A null pool throws InvalidParameterException, but a null mode is accepted.
   */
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
}
