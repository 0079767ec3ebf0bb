package com.eldatix.task;

/**
 * Work in the manner of AsyncTask: doInBackground runs on the pool, then onPostExecute, or
 * onCancelled after cancel(), runs on the main thread.
 */
public abstract class BaseTask<P, Pr, R> {
  private TaskExecutors executors = TaskExecutors.getInstance();
  private TaskParallel parallel;
  private int priority;
  private String taskKey;
  private volatile boolean cancelled;

  protected abstract R doInBackground(P... params);

  protected void onPostExecute(R result) {
  }

  protected void onCancelled() {
  }

  protected void updateProgress(Pr... progress) {
  }

  public void cancel() {
    cancelled = true;
  }

  public void setExecutors(TaskExecutors executors) {
    this.executors = executors;
  }

  /**
   * With a SERIAL parallel, the tasks that share it run one at a time.
   */
  public void setParallel(TaskParallel parallel) {
    this.parallel = parallel;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public void setTaskKey(String taskKey) {
    this.taskKey = taskKey;
  }

  public static int getTaskCount(TaskExecutors executors) {
    return executors.size();
  }

  @SafeVarargs
  public final void execute(final P... params) {
    // Tracked at execute, so TaskExecutors.size counts the task while it still waits in a serial
    // TaskParallel.
    Runnable job = executors.track(new Runnable() {
      @Override
      public void run() {
        // Cancelled before starting: doInBackground is skipped and the result is null.
        final R result = cancelled ? null : doInBackground(params);
        TaskRunner.mainExecutor.execute(new Runnable() {
          @Override
          public void run() {
            // Checked again on the main thread, so a cancel during doInBackground drops its result
            // and calls onCancelled.
            if (cancelled) {
              onCancelled();
            } else {
              onPostExecute(result);
            }
          }
        });
      }
    });
    if (parallel != null) {
      parallel.execute(job);
    } else {
      executors.execute(job);
    }
  }
}
