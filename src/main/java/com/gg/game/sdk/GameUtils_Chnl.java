/*
 * Contract for a channel component: setup, channel info text, exit handling and lifecycle hooks.
 */
package com.gg.game.sdk;

import org.json.JSONObject;

public interface GameUtils_Chnl {
    void init();

    String getChannelInfo();

    void onExit(JSONObject args);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();



}
