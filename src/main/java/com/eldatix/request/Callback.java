/*
 * Receives a single response of type T through onResponse.
 */
package com.eldatix.request;

public interface Callback<T> {
  void onResponse(T response);
}
