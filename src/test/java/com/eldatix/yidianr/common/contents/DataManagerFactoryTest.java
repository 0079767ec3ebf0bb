/*
 * Checks that logging out sends the login-state event with an empty state. A listener records
 * every state it receives on the main looper. A user id is stored and the system-reset event is
 * fired so the session picks it up. The test then logs out and fires the reset again, and expects
 * the empty state.
 */
package com.eldatix.yidianr.common.contents;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.eldatix.common.event.EventHandler;
import com.eldatix.injector.api.EventCenterHelper;
import com.eldatix.kv.SettingsStore;
import com.eldatix.yidianr.AppTestBase;
import com.eldatix.yidianr.common.event.EventSystemReset;
import com.eldatix.yidianr.common.event.EventUserStateChange;
import com.eldatix.yidianr.common.user.UserSessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class DataManagerFactoryTest extends AppTestBase {

    /**
     * Receives login-state events once registered, and keeps each state in the order it arrives.
     */
    static class LoginStateListener extends EventHandler implements EventUserStateChange {
        final List<String> states = new ArrayList<String>();

        LoginStateListener() {
            super(RuntimeEnvironment.getApplication(), Looper.getMainLooper());
        }

        @Override
        public void onUserLoginStateChange(String state) {
            states.add(state);
        }
    }

    @Test
    public void loggingOutSendsTheLoginStateChange() throws Exception {
        LoginStateListener listener = new LoginStateListener();
        listener.register();
        try {
            // The first reset, with a user id stored, sets up a logged-in session. settle lets it
            // finish, so that the logout is what produces the recorded change.
            SettingsStore.putInt("USER_ID", 7);
            EventCenterHelper.notifyAll(EventSystemReset.class).onAppUserChanged();
            settle();
            UserSessionManager.getInstance().logout();
            EventCenterHelper.notifyAll(EventSystemReset.class).onAppUserChanged();
            idleUntil(() -> !listener.states.isEmpty());
            assertEquals("", listener.states.get(0));
        } finally {
            // Unregistered in finally, so a failed assertion cannot leave it listening during
            // later tests.
            listener.unregister();
        }
    }
}
