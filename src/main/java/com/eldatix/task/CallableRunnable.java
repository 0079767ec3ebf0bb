/*
 * Runs a Callable and settles its TaskCompletionSource with the result, with a cancellation, or
 * with the exception thrown.
 */
package com.eldatix.task;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

final class CallableRunnable<T> implements Runnable {
  final CancellationToken ct;
  final TaskCompletionSource<T> tcs;
  final Callable<T> callable;

  CallableRunnable(CancellationToken ct, TaskCompletionSource<T> tcs, Callable<T> callable) {
    this.ct = ct;
    this.tcs = tcs;
    this.callable = callable;
  }

  @Override
  public void run() {
    // A cancellation requested before the run cancels the task without calling the callable; a
    // null token never cancels.
    if (ct != null && ct.isCancellationRequested()) {
      tcs.setCancelled();
      return;
    }

    try {
      T result = callable.call();
      tcs.setResult(result);
    } catch (CancellationException cancelEx) {
      tcs.setCancelled();
    } catch (Exception ex) {
      tcs.setException(ex);
    }
  }
}
