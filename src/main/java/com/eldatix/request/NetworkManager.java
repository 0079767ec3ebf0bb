/*
 * Owns one process-wide Volley RequestQueue that sends requests through an OkHttp-based stack and
 * caches responses on disk. Until init runs, getQueue returns null and addRequest drops requests
 * without notice.
 */
package com.eldatix.request;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;

public class NetworkManager {
  private static RequestQueue queue;
  private static Application application;
  private static boolean initialized;
  private static OkHttpClient okHttpClient;
  private static String userAgent;

  public static RequestQueue getQueue() {
    return queue;
  }

  private static RequestQueue createQueue(Application app) {
    final File cacheDir = new File(app.getCacheDir(), "volley");
    DiskBasedCache diskCache = new DiskBasedCache(cacheDir);

    okHttpClient = new OkHttpClient();

    OkHttpStack stack = new OkHttpStack(okHttpClient, userAgent);
    BasicNetwork network = new BasicNetwork(stack);
    RequestQueue queue = new RequestQueue(diskCache, network);
    // start launches the queue's dispatcher threads so that added requests begin to run.
    queue.start();
    return queue;
  }

  public static synchronized void init(Application app, String ua) {
    // Only the first call takes effect; later calls return at once, even when given a different
    // app or user agent.
    if (initialized) {
      return;
    }
    initialized = true;
    application = app;
    // userAgent must be set before createQueue runs, because createQueue passes it to the
    // OkHttpStack.
    userAgent = ua;

    if (queue != null) {
      queue.stop();
    }

    queue = createQueue(app);
  }

  public static void addRequest(Request request) {
    if (queue != null) {
      queue.add(request);
    }
  }

}
