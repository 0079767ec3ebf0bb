package com.eldatix.request;

/**
 * @param <T> 回来的数据类型
 */
public abstract interface ResponseListener<T> {

    /**
     * Called on a background executor, never on the UI thread.
     */
    void onResponse(HttpResult<T> result);
}
