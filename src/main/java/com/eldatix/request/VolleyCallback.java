package com.eldatix.request;

/**
 * 返回值统一的处理接口
 *
 * @param <T>
 */
public interface VolleyCallback<T> extends com.android.volley.Response.ErrorListener, com.android.volley.Response.Listener<T> {

}
