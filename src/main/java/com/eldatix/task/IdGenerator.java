package com.eldatix.task;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids unique within the process, counting up from 1.
 */
public class IdGenerator {
  private static final IdGenerator instance = new IdGenerator();
  private final AtomicLong last = new AtomicLong();

  public static IdGenerator getInstance() {
    return instance;
  }

  public long nextId() {
    // AtomicLong starts at 0, so the first id is 1; concurrent callers never share an id.
    return last.incrementAndGet();
  }
}
