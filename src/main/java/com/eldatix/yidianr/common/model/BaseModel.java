/*
 * Base of the response models; getError and getErrorMessage both return the same error field.
 */
package com.eldatix.yidianr.common.model;

/**
 * @file BaseModel.java
 * @brief <p>所有接口返回数据的基类：error 为空表示成功，否则为错误提示</p>
 */
public class BaseModel {

    public String error;

    public String getError() {
        return error;
    }

    public String getErrorMessage() {
        return error;
    }
}
