package com.eldatix.disk.task;

/**
 * 成功时的处理策略
 */
public enum SuccessPolicy{
    MUST_SUCCESS, //必须成功
    TRY_SUCCESS //尽力成功
}
