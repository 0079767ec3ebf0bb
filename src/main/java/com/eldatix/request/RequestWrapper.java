/*
 * Pairs a tracked HttpRequest with a started flag and the RequestScheduler that created it.
 */
package com.eldatix.request;

public class RequestWrapper {
  public boolean started;
  public HttpRequest request;


  final RequestScheduler scheduler;

  public RequestWrapper(RequestScheduler scheduler) {
    this.scheduler = scheduler;
  }

  public HttpRequest getRequest() {
    return this.request;
  }

  public void setRequest(HttpRequest request) {
    this.request = request;
  }

  public void setStarted(boolean started) {
    this.started = started;
  }
}
