/*
 * Default purchase component whose methods mostly do nothing or only log, so a concrete store
 * integration overrides just what it needs. The three protected helpers turn purchase outcomes
 * into JSON and hand them to the native bridge's Lua call. On success the caller's JSON goes
 * through as given, and the listener argument is not used there.
 */
package com.gg.game.sdk;

import android.content.Intent;
import android.util.Log;

import org.cocos2dx.utils.PokerTexasJNIHelper;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GameUtils_BuyBase implements GameUtils_Buy{
    protected String globalPayListener = null;

    protected void onPaySuccess(String listener, JSONObject userData){
        PokerTexasJNIHelper.callLuaFunction(userData);
    }

    protected void onQueryPriceSuccess(String listener, JSONObject userData){
        PokerTexasJNIHelper.callLuaFunction(userData);
    }

    /**
     * Builds an object with "listener" and adds "isCancel": 1 only for a user cancel, so a plain
     * failure has no isCancel key at all.
     */
    protected void onPayFail(String listener, boolean isCancel){
        JSONObject jsonObj = new JSONObject();
        try {
            if(isCancel){
                jsonObj.putOpt("isCancel", 1);
            }
            jsonObj.putOpt("listener", listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PokerTexasJNIHelper.callLuaFunction(jsonObj);
    }

    @Override
    public void openBuySdk(JSONObject args) {
    }

    /**
     * Unlike the silent defaults, this logs at error level that price lookup has no
     * implementation.
     */
    @Override
    public void getPrice(JSONObject args) {
        Log.e("SdkPayComponent", "getPrice not implemented");
    }

    @Override
    public void notifyStorePayOrderResponse(JSONObject args) {
        Log.e("TAG", "notifyStorePayOrderResponse: " );
    }

    @Override
    public void buySucceedNotif(JSONObject args) {

    }

    @Override
    public void buyNotOkNotif(JSONObject args) {

    }


    @Override
    public void setGlobalBuyCallback(JSONObject options) {
        Log.e("TAG", "notifyStorePayOrderResponse: " );
    }

    @Override
    public void registerAllProduct(JSONObject args) {
    }

    @Override
    public void init() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void logonDoneNotif(JSONObject args) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy(){

    }
}
