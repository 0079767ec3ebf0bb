/*
 * Keeps one static, process-wide list of interceptors and passes each request stage to them in
 * registration order. intercept threads the result through every interceptor, and the dispatch
 * methods notify each one in turn. allEnabled decides whether RequestScheduler.drainQueue may
 * start requests.
 */
package com.eldatix.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestInterceptors {
  private static List<RequestInterceptor> interceptors = new ArrayList<>();
  public RequestInterceptors(){}
  static <T> HttpResult<T> intercept(HttpResult<T> httpResult, HttpRequest<T> httpRequest) {
    // Each interceptor receives the previous one's output, so with A then B the final result is
    // B(A(original)); an empty list returns the input unchanged.
    for (RequestInterceptor interceptor: interceptors){
       httpResult = interceptor.intercept(httpResult, httpRequest);
    }
    return httpResult;
  }

  public static void addInterceptor(RequestInterceptor interceptor) {
    interceptors.add(interceptor);
  }
  static  void dispatchRequest(RequestConfig requestConfig){
    if(interceptors != null) {
      for (RequestInterceptor interceptor : interceptors) {
        interceptor.onRequest(requestConfig);
      }
    }
  }
  static  void dispatchRequestHeaders(HttpHeaders headers, HttpRequest httpRequest){
    if(interceptors != null) {
      for (RequestInterceptor interceptor : interceptors) {
        interceptor.onRequestHeaders(headers, httpRequest);
      }
    }
  }
  static  void dispatchParams(RequestParams requestParams, HttpRequest httpRequest){
    if(interceptors != null) {
      for (RequestInterceptor interceptor : interceptors) {
        interceptor.onParams(requestParams, httpRequest);
      }
    }
  }
  static  void dispatchResponseHeaders(Map<String, String> headers){
    if(interceptors != null) {
      for (RequestInterceptor interceptor : interceptors) {
        interceptor.onResponseHeaders(headers);
      }
    }
  }
  static boolean allEnabled(){
    boolean enable = true;
    for (RequestInterceptor interceptor : interceptors) {
        // The non-short-circuit & still calls isEnabled on every interceptor after one returns
        // false; an empty list yields true.
        enable = enable & interceptor.isEnabled();
    }
    return enable;
  }
}
