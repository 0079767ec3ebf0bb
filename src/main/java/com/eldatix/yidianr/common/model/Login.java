package com.eldatix.yidianr.common.model;

/**
 * 登录结果：会话由返回的 Cookie（YDRUSS、YDRL）带回，正文只有 error
 */
public class Login extends BaseModel {
}
