/*
 * Adapts a user continuation into the Continuation<E, Void> that TaskRunner stores while its
 * antecedent is unfinished. When completion calls then, the wrapper does not run the continuation
 * itself. It schedules a ContinuationRunnable on the saved executor, and that runnable settles the
 * follow-up task.
 */
package com.eldatix.task;

import java.util.concurrent.Executor;

class ContinuationWrapper<E, T> implements Continuation<E, Void> {
  final TaskRunner<E> task;
  final TaskCompletionSource<T> tcs;
  final Continuation<E, T> continuation;
  final Executor executor;
  final CancellationToken ct;

  ContinuationWrapper(TaskRunner<E> task, TaskCompletionSource<T> tcs, Continuation<E, T> continuation, Executor executor,
      CancellationToken ct) {
    this.task = task;
    this.tcs = tcs;
    this.continuation = continuation;
    this.executor = executor;
    this.ct = ct;
  }

  @Override
  public Void then(TaskRunner<E> task) {
    return runContinuation(task);
  }

  public Void runContinuation(TaskRunner<E> antecedent) {
    TaskRunner.dispatchContinuation(tcs, continuation, antecedent, executor, ct);
    return null;
  }
}
