/*
 * Runs Facebook login for the SDK layer and reports each outcome to the GameUtils_LogonBase passed
 * in. init registers success, cancel and error handlers on the CallbackManager shared through
 * GameUtils_FbUtil, and login results reach those handlers through that holder's onActivityResult.
 * login starts a new permission request, autoDoLoginAccount reuses a still-valid cached token
 * without any UI, and logout clears the session. init has to run before login so that a handler is
 * registered for the result.
 */
package com.gg.game.util.facbook;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gg.game.sdk.GameUtils_LogonBase;
import com.gg.game.sdk.SdkController;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FB Logon
 */

public class GameUtils_FbLogon {

    private GameUtils_LogonBase loginComponent;
    private CallbackManager callbackManager;
    /**
     * This is the default read permission. A non-empty fbRequestType passed to login replaces it,
     * and the new value stays in effect for later calls on this object.
     */
    private String fbReadPermission = "gaming_user_picture";

    public GameUtils_FbLogon(GameUtils_LogonBase component) {
        this.loginComponent = component;
    }

    public void init() {
        this.callbackManager = GameUtils_FbUtil.getInstance().getCallbackManager();
        LoginManager.getInstance().registerCallback(this.callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        String token = accessToken.getToken();
                        String uid = accessToken.getUserId();
                        loginComponent.onLoginSuccess(uid, token, "facebook");
                        Log.d("GameUtils_FbLogon", "callback success");
                    }

                    @Override
                    public void onCancel() {
                        Log.d("GameUtils_FbLogon", "callback cancel");
                        loginComponent.onLoginCancel();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Log.e("GameUtils_FbLogon", "onError" + e.getMessage());
                        // On an authorization error, any cached token is cleared, so
                        // autoDoLoginAccount no longer reports it as valid.
                        if (e instanceof FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                            }
                        }
                        loginComponent.onLoginFail("facebook: " + e.getMessage());
                    }

                });
    }

    public void login(JSONObject params) throws JSONException {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();


        // A still-valid session is dropped first, so this call goes through a new permission
        // request instead of reusing the token.
        if (accessToken != null && !accessToken.isExpired()) {  // 退出
            LoginManager.getInstance().logOut();
        }

        // newFbRequestTypeArray takes precedence over fbRequestType. An element that getString
        // cannot read throws JSONException out of login.
        JSONArray arr = params.optJSONArray("newFbRequestTypeArray");
        if (arr != null) {
            ArrayList<String> fbRequestArr = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                fbRequestArr.add(arr.getString(i));
            }
            LoginManager.getInstance().logInWithReadPermissions(
                    SdkController.getContext(),
                    fbRequestArr);
        } else {
            String requestedPermission = params.optString("fbRequestType");
            if (!requestedPermission.equals("")) {
                fbReadPermission = requestedPermission;
            }
            LoginManager.getInstance().logInWithReadPermissions(
                    SdkController.getContext(),
                    Arrays.asList(fbReadPermission));
        }
    }

    public void autoDoLoginAccount(final JSONObject params){
        // Reports the cached token as a login without showing any UI. With no token, or an expired
        // one, the failure carries an empty message.
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null && !accessToken.isExpired()) {

            String token = accessToken.getToken();
            String uid = accessToken.getUserId();
            loginComponent.onLoginSuccess(uid, token, "facebook");
        } else {
            loginComponent.onLoginFail("");
        }
    }

    public void logout(JSONObject params) {
        // The session is cleared before onLogout is called.
        LoginManager.getInstance().logOut();
        loginComponent.onLogout();
    }
}
