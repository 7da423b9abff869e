package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's LoginManager. There is no Facebook login screen here: a login
 * answers at once, as the screen's activity result handed to the registered CallbackManager, with a
 * fresh token for this process's user. Only a test's own call to answerNextLogin makes the next
 * login answer cancel or an error.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 0xFB01;
    private static final String USER_ID = UUID.randomUUID().toString();
    private static final long TOKEN_LIFETIME = 60L * 24 * 3600 * 1000;
    private static LoginManager instance;
    private static int nextResultCode = Activity.RESULT_OK;
    private static String nextError;
    private CallbackManager callbackManager;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** For tests: the next login answers cancel (RESULT_CANCELED), or an error when error is set. */
    public static void answerNextLogin(int resultCode, String error) {
        nextResultCode = resultCode;
        nextError = error;
    }

    /**
     * Unlike the Facebook SDK, whose login activity supplies the result, this handler reads the
     * Intent built by logInWithReadPermissions, and the token gets a fixed 60-day expiry rather
     * than one from Facebook.
     */
    public void registerCallback(CallbackManager manager, final FacebookCallback<LoginResult> callback) {
        callbackManager = manager;
        manager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (data != null && data.hasExtra("error")) {
                    callback.onError(new FacebookAuthorizationException(data.getStringExtra("error")));
                } else if (resultCode == Activity.RESULT_OK && data != null) {
                    AccessToken token = new AccessToken(data.getStringExtra("token"), data.getStringExtra("userId"),
                            System.currentTimeMillis() + TOKEN_LIFETIME);
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Answers on the calling thread before returning, and uses the activity and permissions only
     * for the log; the Facebook SDK opens a login screen and answers later through
     * onActivityResult.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.d("LoginManager", "logInWithReadPermissions " + permissions);
        Intent data = new Intent();
        if (nextError != null) {
            data.putExtra("error", nextError);
        } else if (nextResultCode == Activity.RESULT_OK) {
            data.putExtra("token", UUID.randomUUID().toString()).putExtra("userId", USER_ID);
        }
        int resultCode = nextResultCode;
        answerNextLogin(Activity.RESULT_OK, null);
        callbackManager.onActivityResult(REQUEST_CODE, resultCode, data);
    }

    /**
     * Clears only the current token; the Facebook SDK's logOut also clears the current profile.
     */
    public void logOut() {
        Log.d("LoginManager", "logOut");
        AccessToken.setCurrentAccessToken(null);
    }
}
