package com.eldatix.task;

/**
 * Work that runs once the task it is attached to has completed, and gives the result of the next
 * task.
 */
public interface Continuation<E, T> {
  /**
   * Receives the completed task; the returned value becomes the next task's result.
   */
  T then(TaskRunner<E> task) throws Exception;
}
