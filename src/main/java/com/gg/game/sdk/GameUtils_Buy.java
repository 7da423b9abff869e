/*
 * Contract for a store purchase component: setup, product registration, starting a purchase, price
 * lookup, callback registration and purchase notifications, plus Activity lifecycle and result
 * hooks that SdkController forwards to it. Arguments travel as JSON objects.
 */
package com.gg.game.sdk;

import android.content.Intent;

import org.json.JSONObject;

public interface GameUtils_Buy {
    void init();

    String getPayTag();

    void registerAllProduct(JSONObject args);

    void openBuySdk(JSONObject args);

    void getPrice(JSONObject args);

    void notifyStorePayOrderResponse(JSONObject args);

    void setGlobalBuyCallback(JSONObject args);

    void buySucceedNotif(JSONObject args);

    void buyNotOkNotif(JSONObject args);

    void onResume();

    void onPause();

    void onStop();

    void logonDoneNotif(JSONObject args);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
