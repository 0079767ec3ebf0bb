/*
 * Names the parallelism modes; TaskParallel treats SERIAL on its own and handles all others alike.
 */
package com.eldatix.task;

public enum ParallelMode {
  MAX_PARALLEL, TWO_PARALLEL,
  THREE_PARALLEL, FOUR_PARALLEL,
  CUSTOM_PARALLEL, SERIAL
}
