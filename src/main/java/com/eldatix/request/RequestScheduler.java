/*
 * Queues HTTP requests by id in a singleton and starts them in FIFO order while every registered
 * interceptor reports enabled. enqueue records the id, tracks the request and tries to drain
 * straight away. Ids held back by a disabled interceptor stay pending until a later drainQueue
 * call.
 */
package com.eldatix.request;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class RequestScheduler {
  private static volatile RequestScheduler instance;

  private LinkedList<Long> pendingIds = new LinkedList<>();
  private ConcurrentHashMap<Long, RequestWrapper> requests = new ConcurrentHashMap<>();

  public static RequestScheduler getInstance() {
    // Double-checked locking on the volatile field creates exactly one instance, even when several
    // threads call this method first.
    if (instance == null) {
      synchronized (RequestScheduler.class) {
        if (instance == null) {
          instance = new RequestScheduler();
        }
      }
    }
    return instance;
  }

  public void removeRequest(long id) {
    requests.remove(id);
  }

  public <T> void track(HttpRequest<T> request) {
    long id = request.getRequestId();
    RequestWrapper wrapper = new RequestWrapper(this);
    wrapper.setStarted(false);
    wrapper.setRequest(request);
    // Requests that share an id overwrite each other here, so both queued ids would start the
    // later request.
    requests.put(id, wrapper);
  }

  public RequestWrapper getHolder(long id) {
    return requests.get(id);
  }


  // Starts pending requests while every interceptor allows it.
  public synchronized void drainQueue() {
    while (RequestInterceptors.allEnabled() && !pendingIds.isEmpty()) {
      Long id = pendingIds.poll();
      startRequest(id);
    }
  }

  public synchronized <T> void enqueue(HttpRequest<T> request) {
    long id = request.getRequestId();
    pendingIds.offer(id);
    track(request);
    drainQueue();
  }

  public void startRequest(long id) {
    // The id must still be tracked; after removeRequest, getHolder returns null and this line
    // throws NullPointerException.
    getHolder(id).getRequest().doRequest();
  }
}
