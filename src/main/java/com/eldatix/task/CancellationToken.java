package com.eldatix.task;

/**
 * Asked before a callable or continuation starts; a null token means never cancelled.
 */
public interface CancellationToken {
  /**
   * Should not block, since it is asked before each callable or continuation starts.
   */
  boolean isCancellationRequested();
}
