/*
 * Stand-in for the Alibaba IM SDK's YWLoginParam (com.alibaba.mobileim), which no registry serves:
 * the user id and password a login is made with.
 */
package com.alibaba.mobileim;

public class YWLoginParam {

    private final String userId;
    private final String password;

    private YWLoginParam(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId, password);
    }
}
