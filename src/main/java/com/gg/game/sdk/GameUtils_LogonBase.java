/*
 * Default login component that keeps the Lua listener names for login and logout results. It
 * reports each outcome as a JSON object passed to the native bridge's Lua call, with the listener
 * name under "listener". Subclasses supply the real login by overriding login; autoDoLoginAccount
 * goes through login, and logout goes through onLogout. A finished login is passed on to the pay
 * component held by SdkController, and a failure also shows a toast on the UI thread.
 */
package com.gg.game.sdk;

import android.content.Intent;
import android.widget.Toast;

import java.util.Map;

import org.cocos2dx.utils.PokerTexasJNIHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class GameUtils_LogonBase implements GameUtils_Logon{
    /**
     * Listener names held on the native side; each setter releases the old one and retains the new
     * one.
     */
    protected String loginCallback = null;
    protected String logoutCallback = null;
    /**
     * Cleared by every result callback; nothing in this class sets it to true.
     */
    protected boolean isLogining = false;
    @Override
    public void init() {
    }

    @Override
    public String getLoginTag() {
        return "common";
    }

    @Override
    public void setLogonCallback(JSONObject options) {
        // The old listener is released before the new one is retained, so replacing it does not
        // leave the old one held.
        if(null != loginCallback){
            PokerTexasJNIHelper.releaseFunction(loginCallback);
            loginCallback = null;
        }
        // optString yields an empty string when "listener" is absent, so the field is then
        // non-null and still retained.
        loginCallback = options.optString("listener");
        PokerTexasJNIHelper.retainFunction(loginCallback);
    }

    @Override
    public void setLogoutCallback(JSONObject options) {
        if(null != logoutCallback){
            PokerTexasJNIHelper.releaseFunction(logoutCallback);
            logoutCallback = null;
        }
        logoutCallback = options.optString("listener");
        PokerTexasJNIHelper.retainFunction(logoutCallback);
    }

    @Override
    public void login(JSONObject options) {
    }

    @Override
    public void autoDoLoginAccount(JSONObject options) {
        login(options);
    }

    @Override
    public void showBindAccont(JSONObject options) {

    }

    @Override
    public void logout(JSONObject options) {
        onLogout();
    }

    @Override
    public void logoutFinishedNotify(JSONObject args) {
    }

    @Override
    public void logonDoneNotif(JSONObject args) {
        // Forwards only when a pay component has been installed through SdkController.initAppSdk.
        if(SdkController.getPayComponent()!=null)
            SdkController.getPayComponent().logonDoneNotif(args);
    }

    @Override
    public void logonNotOkNotif(JSONObject args) {

    }

    @Override
    public void onLoginSuccess(String uid, String sts, String loginType){
        onLoginSuccess( uid, sts,  loginType, null);
    }

    @Override
    public void onLoginSuccess(String uid, String sts, String loginType, Map<String, String> extras){
        onLoginSuccess( uid, sts,  loginType, extras, null);
    }

    /**
     * Example: uid "u1", sts "t", loginType "guest" gives listener, isSuccess 1, sdkUid u1,
     * session t, sdkToken t and loginType guest. Extras are copied after these, so an extra with
     * the same key overwrites it. loginExtInfo goes under payInfo. putOpt skips null values, so a
     * null listener or uid is simply left out.
     */
    @Override
    public void onLoginSuccess(String uid, String sts, String loginType, Map<String, String> extras , JSONObject loginExtInfo){
        isLogining = false;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.putOpt("listener", loginCallback);
            jsonObj.putOpt("isSuccess", 1);
            jsonObj.putOpt("sdkUid", uid);
            jsonObj.putOpt("session", sts);
            jsonObj.putOpt("sdkToken", sts);
            jsonObj.putOpt("loginType", loginType);

            if (null != extras) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    jsonObj.putOpt(entry.getKey(), entry.getValue());
                }
            }
            if (null != loginExtInfo) {
                jsonObj.putOpt("payInfo", loginExtInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PokerTexasJNIHelper.callLuaFunction(jsonObj);
    }
    @Override
    public void onLoginFail(final String errMsg){
        isLogining = false;
        // The toast must be shown on the UI thread; the Lua notification below is sent right away
        // on the calling thread and does not wait for it.
        SdkController.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // errMsg must be non-null because its length is read here; empty text shows a
                // generic message instead.
                if(errMsg.length() <=0){
                    Toast.makeText(SdkController.getContext(), "Login Failed", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(SdkController.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.putOpt("errorMessage", errMsg);
            jsonObj.putOpt("listener", loginCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PokerTexasJNIHelper.callLuaFunction(jsonObj);
    }



    @Override
    public void onLoginCancel() {
        isLogining = false;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.putOpt("isCancel", 1);
            jsonObj.putOpt("listener", loginCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PokerTexasJNIHelper.callLuaFunction(jsonObj);
    }

    @Override
    public void onLogout() {
        isLogining = false;
        // With no logout listener registered, nothing is reported to Lua.
        if(logoutCallback != null) {
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.putOpt("isSuccess", 1);
                jsonObj.putOpt("listener", logoutCallback);
                PokerTexasJNIHelper.callLuaFunction(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    @Override
    public void onResume(){

    }

    @Override
    public void onPause(){

    }

    @Override
    public void onStop(){

    }


    @Override
    public void onDestroy(){

    }

}
