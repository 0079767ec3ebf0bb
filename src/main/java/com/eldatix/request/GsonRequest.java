/*
 * Turns a network response into T by decoding the body to a string and parsing it as JSON with the
 * shared Gson instance.
 */
package com.eldatix.request;

import android.text.TextUtils;

import com.eldatix.common.util.GsonUtils;

public abstract class GsonRequest<T> extends HttpRequest<T> {

  public GsonRequest() {
    super();
  }

  @Override
  protected T parseHttpResponse(com.android.volley.NetworkResponse response) {

    String json = ResponseDecoder.decodeResponse(response);

    // A null or empty body gives a null result instead of a parse attempt.
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    return GsonUtils.getGson().fromJson(json, getGenericClass());
  }
}
