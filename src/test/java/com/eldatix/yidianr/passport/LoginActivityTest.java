/*
 * Drives the login screen the way a user would, by filling its phone and password fields and
 * tapping its button, then checks the result in two places: on the app side (result code, session,
 * next started activity, toast) and in `server`'s data. Every step that reaches the network
 * finishes asynchronously, so each action is followed by idleUntil on a condition the outcome
 * makes true. The successful login also follows up on later requests: the push channel registered
 * afterwards must carry the logged-in user's id.
 */
package com.eldatix.yidianr.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatix.common.util.StringUtils;
import com.eldatix.kv.SettingsStore;
import com.eldatix.widget.Ids;
import com.eldatix.yidianr.AppTestBase;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.LoginActivityConfig;
import com.eldatix.yidianr.common.user.UserSessionManager;
import com.eldatix.yidianr.index.activity.IndexActivity;
import com.eldatix.yidianr.passport.activity.LoginActivity;
import com.eldatix.yidianr.passport.manager.PassportManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    /**
     * Builds the launch intent from LoginActivityConfig, so the screen sees the request code as it
     * would in the app. The code is one of the LoginActivityConfig constants, and it decides where
     * a successful login leads.
     */
    private static LoginActivity loginWith(int requestCode, String phone, String password) throws Exception {
        LoginActivity login = launch(LoginActivityConfig.createConfig(RuntimeEnvironment.getApplication(), requestCode).getIntent());
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        // The click only starts the login request and returns at once. The caller gets the
        // activity back before any outcome exists and must wait with idleUntil itself.
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void seededUserLogsInAndTheSessionGoesWithLaterRequests() throws Exception {
        SettingsStore.putString("CHANNEL_ID", "channel-1");
        // as a debug build, where requests sent off the main thread throw
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // The channel count is taken before logging in, so the wait below reacts only to a
        // registration made by this login and not to one already in the list.
        int registered = server.push.channels.size();
        // With REQUEST_LOGOUT, a successful login is expected to finish with RESULT_OK and go on
        // to IndexActivity on its "ucenter" tab, as the asserts below check.
        LoginActivity login = loginWith(LoginActivityConfig.REQUEST_LOGOUT, "13800138000", "123456");
        // The screen finishes only once the server's answer has been handled, so the result code
        // is not read until then.
        idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserSessionManager.getInstance().isLoggedIn());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ucenter", next.getStringExtra("tab"));

        // the push channel registered after login reaches the server with the session's user
        idleUntil(() -> server.push.channels.size() > registered);
        // Takes the last entry, which is the registration that made the count grow.
        JsonObject channel = server.push.channels.get(server.push.channels.size() - 1);
        assertEquals("channel-1", channel.get("channel_id").getAsString());
        // 1 is the user id expected for the account with phone 13800138000; UcenterTest counts
        // that user's orders by the same id.
        assertEquals(1, channel.get("user_id").getAsInt());

        // Logs out at the end and checks that isLoggedIn turns back to false.
        UserSessionManager.getInstance().logout();
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void wrongPasswordLeavesTheScreenOpenWithTheServersMessage() throws Exception {
        // Same phone as the successful test but a different password. REQUEST_CART is used here,
        // and nothing after a failed login depends on the request code.
        LoginActivity login = loginWith(LoginActivityConfig.REQUEST_CART, "13800138000", "654321");
        // The error comes back asynchronously as a toast, so the test waits for one to appear
        // before reading it.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // The toast carries its own view, so its text is read from the Ids.toast_tv view inside
        // that view.
        TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(Ids.toast_tv);
        assertEquals("手机号或密码错误", message.getText().toString());
        // A failed login must keep the screen open and must leave no session.
        assertFalse(login.isFinishing());
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void identifyCodeSetsThePasswordOfANewPhone() throws Exception {
        PassportManager.getInstance().getIdentifyCode(1, "13700137000");
        // The code is read back from `server.passport.identifyCodes`, keyed by phone, once the
        // request has arrived.
        idleUntil(() -> server.passport.identifyCodes.containsKey("13700137000"));
        String code = server.passport.identifyCodes.get("13700137000");
        // Sends the code the server issued together with the new password "abc123"; the last
        // argument is null.
        PassportManager.getInstance().checkIdentifyCode(1, "13700137000", "abc123", code, null);
        // The account with this phone appears on the server only after the check succeeds, so the
        // test waits for it.
        idleUntil(() -> server.find("users", "phone", "13700137000") != null);
        // The server is expected to store StringUtils.md5 of the plain password, not the password
        // itself.
        assertEquals(StringUtils.md5("abc123"), server.find("users", "phone", "13700137000").get("password").getAsString());
    }
}
