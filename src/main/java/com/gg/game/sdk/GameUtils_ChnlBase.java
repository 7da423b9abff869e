/*
 * Gives the default channel behaviour: channel info is a JSON text built from SdkController's
 * channel name, exit finishes the activity SdkController holds, and the lifecycle steps do
 * nothing.
 */
package com.gg.game.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Default channel component: the channel info is the channel name, and exit finishes the game.
 */
public class GameUtils_ChnlBase implements GameUtils_Chnl {
    @Override
    public void init() {
    }

    /**
     * JSON text holding "channel".
     */
    @Override
    public String getChannelInfo() {
        JSONObject jsonObj = new JSONObject();
        try {
            // With channel google this gives {"channel":"google"}; a JSON failure is only printed
            // and leaves the object empty.
            jsonObj.putOpt("channel", SdkController.getChannelName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    @Override
    public void onExit(JSONObject args) {
        SdkController.getContext().finish();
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
    public void onDestroy() {
    }
}
