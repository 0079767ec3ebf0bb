/*
 * Lets a producer settle its TaskRunner exactly once with a result, an exception or a
 * cancellation. Each try method checks and sets the outcome while holding task.lock. Still holding
 * the lock, it wakes threads waiting on it and runs the registered continuations. The set variants
 * throw IllegalStateException when the task is already settled.
 */
package com.eldatix.task;

public class TaskCompletionSource<T> {
  final TaskRunner<T> task;

  TaskCompletionSource(TaskRunner<T> task) {
    this.task = task;
  }

  public TaskRunner<T> getTask() {
    return task;
  }

  public boolean trySetException(Exception exception) {
    synchronized (task.lock) {
      // The first outcome wins: after trySetResult(5), a call to trySetException(e) returns false
      // and the task keeps result 5 with no error.
      if (task.completed) {
        return false;
      }
      task.completed = true;
      task.error = exception;

      task.lock.notifyAll();
      task.notifyContinuations();

      return true;
    }
  }

  public boolean trySetResult(T result) {
    synchronized (task.lock) {
      if (task.completed) {
        return false;
      }
      task.completed = true;
      task.result = result;

      task.lock.notifyAll();
      task.notifyContinuations();

      return true;
    }
  }


  public void setException(Exception exception) {
    if (!trySetException(exception)) {
      throw new IllegalStateException("Cannot set the error on a completed task.");
    }
  }

  public void setResult(T result) {
    if (!trySetResult(result)) {
      throw new IllegalStateException("Cannot set the result of a completed task.");
    }
  }


  public boolean trySetCancelled() {
    synchronized (task.lock) {
      if (task.completed) {
        return false;
      }
      task.completed = true;
      task.cancelled = true;
      task.lock.notifyAll();
      task.notifyContinuations();
      return true;
    }
  }

  public void setCancelled() {
    if (!trySetCancelled()) {
      throw new IllegalStateException("Cannot cancel a completed task.");
    }
  }

}
