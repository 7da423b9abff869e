/*
 * Static holder and dispatcher for the three installed SDK components (channel, login, pay) and
 * the game Activity. initAppSdk must run first: it stores them all, then calls init on login, then
 * pay, then channel. Every other method forwards straight to one component, or for lifecycle
 * events to each in turn, with no null checks. Login code reaches back here for the Activity and
 * for the pay component.
 */
package com.gg.game.sdk;

import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class SdkController {
    private static GameUtils_Chnl channelComponent;
    private static GameUtils_Logon loginComponent;
    private static GameUtils_Buy payComponent;
    /**
     * The running game Activity; login uses it to post toasts on the UI thread.
     */
    private static Cocos2dxActivity context;
    private static String mChannel;

    public static GameUtils_Chnl getChannelComponent() {
        return channelComponent;
    }

    public static GameUtils_Logon getLoginComponent() {
        return loginComponent;
    }

    public static GameUtils_Buy getPayComponent() {
        return payComponent;
    }

    /**
     * Channel name string passed to initAppSdk, returned as given.
     */
    public static String getChannelName() { return mChannel; }

    public static Cocos2dxActivity getContext() {
        return context;
    }

    /**
     * All fields are set before any init call, so a component's init can already reach the others
     * through the getters.
     */
    public static void initAppSdk(Cocos2dxActivity context, GameUtils_Chnl channelComponent, GameUtils_Logon loginComponent, GameUtils_Buy payComponent, String channel) {
        SdkController.context = context;
        SdkController.channelComponent = channelComponent;
        SdkController.loginComponent = loginComponent;
        SdkController.payComponent = payComponent;
        SdkController.mChannel = channel;

        SdkController.loginComponent.init();
        SdkController.payComponent.init();
        SdkController.channelComponent.init();
    }

    /**
     * Tags identify which login and pay implementations are installed; the base login component
     * returns "common".
     */
    public static String getLoginTag(){
        return loginComponent.getLoginTag();
    }

    public static String getPayTag(){
        return payComponent.getPayTag();
    }

    public static void setLogonCallback(JSONObject options) {
        loginComponent.setLogonCallback(options);
    }

    public static void setLogoutCallback(JSONObject options) {
        loginComponent.setLogoutCallback(options);
    }

    public static void autoDoLoginAccount(JSONObject options) {
        loginComponent.autoDoLoginAccount(options);
    }

    public static void login(JSONObject options) {
        loginComponent.login(options);
    }

    public static void logout(JSONObject options) {
        loginComponent.logout(options);
    }

    public static void logoutFinishedNotify(JSONObject args) {
        loginComponent.logoutFinishedNotify(args);
    }

    public static void showBindAccont(JSONObject options) {
        loginComponent.showBindAccont(options);
    }

    /**
     * Also reaches the pay component when the base login component is used, since it forwards this
     * notification there.
     */
    public static void logonDoneNotif(JSONObject args) {
        loginComponent.logonDoneNotif(args);
    }

    public static void logonNotOkNotif(JSONObject args) {
        loginComponent.logonNotOkNotif(args);
    }

    public static void registerAllProduct(JSONObject args) {
        payComponent.registerAllProduct(args);
    }

    /**
     * Purchase requests go to the pay component; results reach Lua through its callbacks, not
     * through a return value.
     */
    public static void openBuySdk(JSONObject args) {
        payComponent.openBuySdk(args);
    }

    public static void getPrice(JSONObject args) {
        payComponent.getPrice(args);
    }

    public static void notifyStorePayOrderResponse(JSONObject args) {
        payComponent.notifyStorePayOrderResponse(args);
    }

    public static void setGlobalBuyCallback(JSONObject options) {
        payComponent.setGlobalBuyCallback(options);
    }

    public static void buySucceedNotif(JSONObject args) {
        payComponent.buySucceedNotif(args);
    }

    public static void buyNotOkNotif(JSONObject args) {
        payComponent.buyNotOkNotif(args);
    }

    public static void onExit(JSONObject args) {
        channelComponent.onExit(args);
    }

    /**
     * Only the login and pay components receive activity results; the channel interface has no
     * such hook.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        loginComponent.onActivityResult(requestCode, resultCode, data);
        payComponent.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each lifecycle event runs in the order login, pay, channel, the same order as init.
     */
    public static void onResume(){
        loginComponent.onResume();
        payComponent.onResume();
        channelComponent.onResume();
    }

    public static void onPause(){
        loginComponent.onPause();
        payComponent.onPause();
        channelComponent.onPause();
    }

    public static void onDestroy(){
        loginComponent.onDestroy();
        payComponent.onDestroy();
        channelComponent.onDestroy();
    }

    public static void onStop(){
        loginComponent.onStop();
        payComponent.onStop();
        channelComponent.onStop();
    }

    public static String getChannelInfo() { return channelComponent.getChannelInfo(); }
}
