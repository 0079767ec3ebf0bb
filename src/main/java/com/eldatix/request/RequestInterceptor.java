/*
 * Defines hooks that observe or change a request's config, headers, params, response headers and
 * result. isEnabled can hold back queued requests.
 */
package com.eldatix.request;

import java.util.Map;

public interface RequestInterceptor {

   void onRequest(RequestConfig requestConfig);
  <T> HttpResult<T> intercept(HttpResult<T> httpResult, HttpRequest<T> httpRequest);
  void onRequestHeaders(HttpHeaders headers, HttpRequest httpRequest);
  void onParams(RequestParams requestParams, HttpRequest httpRequest);
  void onResponseHeaders(Map<String, String> headers);
  boolean isEnabled();
}
