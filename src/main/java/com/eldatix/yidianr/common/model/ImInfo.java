/*
 * Chat login account and password, and the service account to chat with.
 */
package com.eldatix.yidianr.common.model;

/**
 * 客服聊天的IM账号：im_uid、im_password 为IM登录账号和密码，bestie_account 为闺蜜客服账号
 */
public class ImInfo extends BaseModel {

    public String im_uid;
    public String im_password;
    public String bestie_account;
}
