/*
 * Checks that work submitted to TaskRunner hands its result to a continuation that runs on the
 * main executor, and that failed or cancelled work completes with no result. Each test waits
 * through await, because main-executor continuations only run while the paused Robolectric main
 * looper is idled.
 */
package com.eldatix.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldatix.common.base.CommonBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonBaseApplication.class)
public class TaskRunnerTest {

  /**
   * Idles the main looper and sleeps 10 ms, up to 500 times (about 5 s), so background work can
   * finish and posted continuations can run. It fails if the task never completes and returns the
   * task so a call can be chained.
   */
  static <T> TaskRunner<T> await(TaskRunner<T> task) throws InterruptedException {
    for (int i = 0; i < 500 && !task.isCompleted(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue("task completed", task.isCompleted());
    return task;
  }

  @Test
  public void continuationRunsOnTheMainExecutorWithTheResult() throws Exception {
    // A one-slot array lets the anonymous continuation record its thread, since a captured local
    // must be effectively final.
    final Thread[] ranOn = new Thread[1];
    TaskRunner<Integer> task = TaskRunner.submit(new Callable<Integer>() {
      @Override
      public Integer call() {
        return 20;
      }
    }).continueWith(new Continuation<Integer, Integer>() {
      @Override
      public Integer then(TaskRunner<Integer> t) {
        ranOn[0] = Thread.currentThread();
        return t.getResult() + 1;
      }
    }, TaskRunner.mainExecutor);

    // The submitted 20 plus one gives 21, and the thread check proves the continuation ran on the
    // main looper's thread.
    assertEquals(Integer.valueOf(21), await(task).getResult());
    assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
  }

  @Test
  public void failuresAndCancellationCompleteWithoutResult() throws Exception {
    TaskRunner<Object> failed = TaskRunner.submit(new Callable<Object>() {
      @Override
      public Object call() throws Exception {
        throw new Exception("broken");
      }
    });
    // A throwing callable completes as a failure: its result is null and it is not marked
    // cancelled.
    await(failed);
    assertNull(failed.getResult());
    assertTrue(!failed.isCancelled());

    // A cancelled token skips the continuation, here one added after completion.
    TaskRunner<String> skipped = failed.continueWith(new Continuation<Object, String>() {
      @Override
      public String then(TaskRunner<Object> t) {
        return "ran";
      }
    }, TaskRunner.mainExecutor, new CancellationToken() {
      @Override
      public boolean isCancellationRequested() {
        return true;
      }
    });
    assertTrue(await(skipped).isCancelled());
    assertNull(skipped.getResult());
  }
}
