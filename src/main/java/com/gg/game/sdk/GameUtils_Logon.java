/*
 * Contract for a login component: registering login and logout listeners, starting login, logout
 * and account binding, and receiving notifications. Results come back through the onLogin and
 * onLogout callbacks. It also takes Activity lifecycle and result hooks.
 */
package com.gg.game.sdk;

import android.content.Intent;

import java.util.Map;

import org.json.JSONObject;

public interface GameUtils_Logon {
    void init();

    String getLoginTag();

    void setLogonCallback(JSONObject options);

    void setLogoutCallback(JSONObject options);

    void autoDoLoginAccount(JSONObject options);

    void login(JSONObject options);

    void showBindAccont(JSONObject options);

    void logout(JSONObject options);

    void logoutFinishedNotify(JSONObject args);

    void logonDoneNotif(JSONObject args);

    void logonNotOkNotif(JSONObject args);

    /**
     * Each overload adds an optional argument (extras, then extra login info); the base class
     * chains the shorter ones into the longest one.
     */
    void onLoginSuccess(String uid, String sts, String loginType);
    void onLoginSuccess(String uid, String sts, String loginType, Map<String, String> extras);
    void onLoginSuccess(String uid, String sts, String loginType, Map<String, String> extras, JSONObject loginExtInfo);
    void onLoginFail(String msg);
    void onLoginCancel();
    void onLogout();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void onPause();
    void onStop();


    void onDestroy();

}
