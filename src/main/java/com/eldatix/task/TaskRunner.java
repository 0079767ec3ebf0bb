/*
 * Implements a promise-style task that is settled once through a TaskCompletionSource and chained
 * with continueWith. All of completed, cancelled, result, error and the continuation list are
 * guarded by lock. Completion calls notifyContinuations while holding that lock.
 */
package com.eldatix.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class TaskRunner<T> {
  public static final Executor ioExecutor = IoExecutors.create();
  public static final Executor mainExecutor = MainExecutors.create();
  final static Executor serialExecutor = SerialExecutors.create();
  public static final TaskExecutors sharedPool = TaskExecutors.getInstance();
  final static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

  /**
   * Because the constructor is private, tasks are created only through createSource or submit.
   */
  private TaskRunner() {
  }

  public static <T> TaskRunner<T> submit(Callable<T> callable) {
    return submit(callable, ioExecutor, null);
  }

  public static <T> TaskRunner<T> submit(Callable<T> callable, Executor executor) {
    return submit(callable, executor, null);
  }

  public static <T> TaskRunner<T> submit(Callable<T> callable, Executor executor,
      CancellationToken ct) {
    TaskCompletionSource<T> tcs = createSource();
    Runnable runnable = new CallableRunnable<>(ct, tcs, callable);
    // The task is returned before the callable runs; CallableRunnable completes it later on the
    // executor's thread.
    executor.execute(runnable);
    return tcs.getTask();
  }

  public static <T> TaskCompletionSource<T> createSource() {
    return new TaskCompletionSource<T>(new TaskRunner<T>());
  }


  static <T, E> void dispatchContinuation(TaskCompletionSource<T> tcs,
      Continuation<E, T> continuation, TaskRunner<E> task, Executor executor,
      CancellationToken ct) {
    Runnable runnable = new ContinuationRunnable<>(ct, tcs, continuation, task);
    executor.execute(runnable);
  }

  final Object lock = new Object();

  boolean completed;
  boolean cancelled;

  T result;

  Exception error;

  private List<Continuation<T, Void>> continuations = new ArrayList<>();

  final void notifyContinuations() {
    synchronized (lock) {
      for (Continuation<T, Void> continuation : continuations) {
        try {
          continuation.then(this);
        } catch (RuntimeException ex) {
          // An exception from one continuation propagates out, and the remaining continuations in
          // the list are not notified.
          throw ex;
        } catch (Exception ex) {
          throw new RuntimeException(ex);
        }
      }
      // Clearing the list is safe because continueWith adds to it only while completed is false.
      continuations = null;
    }
  }

  public <C> TaskRunner<C> continueWith(Continuation<T, C> continuation, Executor executor) {
    return continueWith(continuation, executor, null);
  }

  public <C> TaskRunner<C> continueWith(final Continuation<T, C> continuation, Executor executor,
      final CancellationToken ct) {
    final TaskCompletionSource<C> tcs = createSource();

    boolean completed;
    // Checking completion and adding to the list under the lock that completion also holds means
    // each continuation is either queued before completion and notified then, or sees completed
    // and is dispatched directly below.
    synchronized (lock) {
      completed = isCompleted();
      if (!completed) continuations.add(new ContinuationWrapper<>(this, tcs, continuation, executor,
          ct));
    }
    if (completed) {
      dispatchContinuation(tcs, continuation, this, executor, ct);
    }
    return tcs.getTask();
  }

  public boolean isCancelled() {
    synchronized (lock) {
      return cancelled;
    }
  }

  public boolean isCompleted() {
    synchronized (lock) {
      return completed;
    }
  }

  public T getResult() {
    synchronized (lock) {
      // Returns null while the task is incomplete, after a failure or after a cancellation,
      // because only trySetResult sets result.
      return result;
    }
  }

}
