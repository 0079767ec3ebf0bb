/*
 * Session contract: user id, login check, channel registration, logout.
 */
package com.eldatix.yidianr.common.user;

public interface UserSession {

    int getUserId();

    boolean isLoggedIn();

    void registerChannel();

    void logout();
}
