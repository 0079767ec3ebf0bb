package com.eldatix.request;

import android.app.Application;

import com.d.a.ab;

import java.io.File;

public class NetworkManager {
  private static com.a.a.p queue;
  private static Application application;
  private static boolean initialized;
  private static ab httpStack;
  private static String userAgent;

  /**
   * Returns null until init has run.
   */
  public static com.a.a.p getQueue() {
    return queue;
  }

  private static com.a.a.p createQueue(Application app) {
    // The disk cache lives in a "volley" subfolder of the app cache directory.
    final File cacheDir = new File(app.getCacheDir(), "volley");
    com.a.a.b.c disckCache = new com.a.a.b.c(cacheDir);

    httpStack = new ab();

    com.a.a.a.a_2 network = new com.a.a.a.a_2(httpStack, userAgent);
    com.a.a.b.a_2 networkWrapper = new com.a.a.b.a_2(network);
    com.a.a.p queue = new com.a.a.p(disckCache, networkWrapper);
    queue.a();
    return queue;
  }

  /**
   * Only the first call has any effect. Later calls with another app or user agent are ignored.
   */
  public static synchronized void init(Application app, String ua) {
    if (initialized) {
      return;
    }
    initialized = true;
    application = app;
    // Must be assigned before createQueue, which passes it to the network layer.
    userAgent = ua;

    if (queue != null) {
      queue.b();
    }

    queue = createQueue(app);
  }

  /**
   * Requests added before init are dropped.
   */
  public static void addRequest(com.a.a.n request) {
    if (queue != null) {
      queue.a(request);
    }
  }

}
