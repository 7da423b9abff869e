/*
 * Drives Facebook login through SdkController on the script bridge: setLogonCallback names the
 * listener, and login answers it with success, cancel or error data. The LoginManager stub's log
 * shows which read permissions were asked for. The second test checks that autoDoLoginAccount
 * reuses the token from the last login until logout clears it.
 */
package com.gg.game.util.facbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.gg.game.GameHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FacebookLoginTest {
    private static final String SDK = "{'__objectName':'com.gg.game.sdk.SdkController','__methodName':";

    /**
     * Returns the newest LoginManager log line that starts with logIn; get() throws if no login
     * has been logged yet.
     */
    private static String permissions() {
        return ShadowLog.getLogsForTag("LoginManager").stream().filter(l -> l.msg.startsWith("logIn"))
                .reduce((a, b) -> b).get().msg;
    }

    @Test
    public void loginAnswersSuccessCancelAndError() throws Exception {
        GameHost host = new GameHost();
        host.call(SDK + "'setLogonCallback','listener':'onLogin'}");
        host.call(SDK + "'login'}");
        JSONObject success = host.answer("onLogin");
        assertEquals(1, success.getInt("isSuccess"));
        assertEquals("facebook", success.getString("loginType"));
        // The answer carries the token and user id of the access token that the login just made
        // current.
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), success.getString("sdkToken"));
        assertEquals(AccessToken.getCurrentAccessToken().getUserId(), success.getString("sdkUid"));
        // With no permissions given, the login asks only for gaming_user_picture.
        assertEquals("logInWithReadPermissions [gaming_user_picture]", permissions());

        host.call(SDK + "'login','newFbRequestTypeArray':['email','public_profile']}");
        // Each login gets its own session value.
        assertNotEquals(success.getString("session"), host.answer("onLogin").getString("session"));
        assertEquals("logInWithReadPermissions [email, public_profile]", permissions());
        // The permission set by showBindAccont stays in force for the next plain login.
        host.call(SDK + "'showBindAccont','fbRequestType':'email'}");
        host.call(SDK + "'login'}");
        assertEquals("logInWithReadPermissions [email]", permissions());

        // A cancel without a message answers with isCancel only; adding a message turns the same
        // cancel into an error.
        LoginManager.answerNextLogin(Activity.RESULT_CANCELED, null);
        host.call(SDK + "'login'}");
        assertEquals("{\"isCancel\":1,\"listener\":\"onLogin\"}", host.answer("onLogin").toString());

        LoginManager.answerNextLogin(Activity.RESULT_CANCELED, "denied");
        host.call(SDK + "'login'}");
        // The error text gets a "facebook: " prefix and is also shown as a toast.
        assertEquals("{\"errorMessage\":\"facebook: denied\",\"listener\":\"onLogin\"}", host.answer("onLogin").toString());
        assertEquals("facebook: denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoLoginUsesTheCachedTokenUntilLogout() throws Exception {
        GameHost host = new GameHost();
        host.call(SDK + "'setLogonCallback','listener':'onLogin'}");
        host.call(SDK + "'setLogoutCallback','listener':'onLogout'}");
        host.call(SDK + "'login'}");
        String token = host.answer("onLogin").getString("sdkToken");
        host.call(SDK + "'autoDoLoginAccount'}");
        assertEquals(token, host.answer("onLogin").getString("sdkToken"));

        host.call(SDK + "'logout'}");
        assertEquals(1, host.answer("onLogout").getInt("isSuccess"));
        host.call(SDK + "'autoDoLoginAccount'}");
        JSONObject failure = host.answer("onLogin");
        // After logout there is no cached token, so auto-login answers with an empty errorMessage,
        // no isSuccess field and a Login Failed toast.
        assertEquals("", failure.getString("errorMessage"));
        assertFalse(failure.has("isSuccess"));
        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
    }
}
