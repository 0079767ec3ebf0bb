/*
 * Lazily created singleton that fetches the UserSession from the service registry once, at
 * construction, and forwards every call to it. When the registry returns no session, getters
 * report 0 and logged out, and the other calls do nothing.
 */
package com.eldatix.yidianr.common.user;

import com.eldatix.common.service.ServiceRegistry;

public class UserSessionManager {

    private static UserSessionManager instance;
    private UserSession session;

    private UserSessionManager() {
        // Resolved only here, so a session registered after the first getInstance call is never
        // seen.
        session = loadSession();
    }

    public static UserSessionManager getInstance() {
        if (instance == null) {
            synchronized (UserSessionManager.class) {
                if (instance == null) {
                    instance = new UserSessionManager();
                }
            }
        }
        return instance;
    }

    private UserSession loadSession() {
        return ServiceRegistry.getInstance().get(UserSession.class);
    }

    public int getUserId() {
        return (session != null) ? session.getUserId() : 0;
    }

    public void registerChannel() {
        if (session != null) {
            session.registerChannel();
        }
    }

    public boolean isLoggedIn() {
        return (session != null) ? session.isLoggedIn() : false;
    }

    public void logout() {
        if (session != null) {
            session.logout();
        }
    }
}
