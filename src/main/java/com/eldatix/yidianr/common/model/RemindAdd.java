package com.eldatix.yidianr.common.model;

/**
 * 添加到货提醒的结果：只有 error
 */
public class RemindAdd extends BaseModel {
}
