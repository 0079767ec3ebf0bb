/*
 * Checks the two delivery modes of the event center with three receivers of one event interface. A
 * and B report the event as handled and C does not, and each call is logged as the receiver's name
 * followed by the text. Receivers are registered oldest to newest before each test and
 * unregistered after. Each test idles the main looper before reading the log, so anything queued
 * there has run.
 */
package com.eldatix.common.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldatix.common.base.CommonBaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonBaseApplication.class)
public class EventCenterTest {

  public interface EventPing extends Event {
    boolean onPing(String text);
  }

  /** What a generated EventBinding class does: it turns the call into a notify. */
  static class Binding extends EventCenterInvoker {
    void all(String text) {
      notifyAll(EventPing.class, "onPing", text);
    }

    void tail(String text) {
      notifyTail(EventPing.class, "onPing", text);
    }
  }

  static class Receiver extends EventHandler implements EventPing {
    final String name;
    final boolean handled;
    final List<String> log;

    Receiver(String name, boolean handled, List<String> log) {
      super(RuntimeEnvironment.getApplication());
      this.name = name;
      this.handled = handled;
      this.log = log;
    }

    @Override
    public boolean onPing(String text) {
      log.add(name + text);
      return handled;
    }
  }

  private final List<String> log = new ArrayList<>();
  private Receiver oldest, middle, newest;

  @Before
  public void register() {
    oldest = new Receiver("A", true, log);
    middle = new Receiver("B", true, log);
    newest = new Receiver("C", false, log);
    oldest.register();
    middle.register();
    newest.register();
  }

  @After
  public void unregister() {
    oldest.unregister();
    middle.unregister();
    newest.unregister();
  }

  @Test
  public void notifyAllReachesEveryHandlerButTheSender() {
    new Binding().all("1");
    oldest.notifyAll(EventPing.class, "onPing", "2");
    shadowOf(Looper.getMainLooper()).idle();
    // A1, B1, C1 shows that a call from outside any handler reaches the receivers in registration
    // order. For oldest's own call A is skipped, leaving only B2 and C2.
    assertEquals(Arrays.asList("A1", "B1", "C1", "B2", "C2"), log);
  }

  @Test
  public void notifyTailPassesOnUntilAHandlerReturnsTrue() {
    new Binding().tail("1");
    shadowOf(Looper.getMainLooper()).idle();
    // Delivery starts with the newest receiver. C returns false, so the call moves on to B, which
    // returns true, so A never sees it.
    assertEquals(Arrays.asList("C1", "B1"), log);
  }
}
