/*
 * Runs a continuation against its finished antecedent task and settles the follow-up task from the
 * outcome, the same way CallableRunnable handles a Callable.
 */
package com.eldatix.task;

import java.util.concurrent.CancellationException;

final class ContinuationRunnable<E, T> implements Runnable {
  final CancellationToken ct;
  final TaskCompletionSource<T> tcs;
  final Continuation<E, T> continuation;
  final TaskRunner<E> task;

  ContinuationRunnable(CancellationToken ct, TaskCompletionSource<T> tcs,
      Continuation<E, T> continuation, TaskRunner<E> task) {
    this.ct = ct;
    this.tcs = tcs;
    this.continuation = continuation;
    this.task = task;
  }

  @Override
  public void run() {
    // The token is checked only once, before running, so a cancellation requested later does not
    // stop the continuation.
    if (ct != null && ct.isCancellationRequested()) {
      tcs.setCancelled();
      return;
    }


    try {
      T result = continuation.then(task);
      tcs.setResult(result);
    } catch (CancellationException cancelEx) {
      tcs.setCancelled();
    } catch (Exception ex) {
      tcs.setException(ex);
    }
  }
}
