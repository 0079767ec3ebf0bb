/*
 * Completes tcs with null when run, and does nothing if tcs is already completed.
 */
package com.eldatix.task;

final class NullResultRunnable implements Runnable {
  TaskCompletionSource tcs;

  @SuppressWarnings("unchecked")
  @Override
  public void run() {
    tcs.trySetResult(null);
  }
}
