/*
 * Single-method callback that receives one result of the chosen type.
 */
package com.eldatix.widget;

/**
 * 结果回调
 */
public interface ResultCallback<ResultType> {
    public void onResult(ResultType result);
}
