package com.eldatix.request;

import java.util.Map;

/**
 * Hooks called by RequestInterceptors. isEnabled decides whether RequestScheduler keeps draining.
 */
public interface RequestInterceptor {

   void onRequest(RequestConfig requestConfig);
  <T> HttpResult<T> intercept(HttpResult<T> httpResult, HttpRequest<T> httpRequest);
  void onSuccess(HttpHeaders headers, HttpRequest httpRequest);
  void onError(RequestParams requestParams, HttpRequest httpRequest);
  void onHeaders(Map<String, String> headers);
  boolean isEnabled();
}
