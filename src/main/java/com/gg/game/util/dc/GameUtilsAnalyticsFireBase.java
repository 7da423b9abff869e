/*
 * Logs game events to Firebase Analytics. Each JSON field except adjustToken goes into a Bundle as
 * a string, and the Bundle is logged under the event type.
 */
package com.gg.game.util.dc;

import android.os.Bundle;

import com.gg.game.util.TexasAppContext;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FireBase的打点数据分析
 */

public class GameUtilsAnalyticsFireBase implements GameUtilsAnalyticsBase {

    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void init() {
        // sendAnalyticsEvt uses this instance, so init must run first.
        firebaseAnalytics = FirebaseAnalytics.getInstance(TexasAppContext.getInstance().getContext());
    }

    @Override
    public void sendAnalyticsEvt(String type, String params) {
        Bundle bundle = new Bundle();
        try {
            JSONObject itemList = new JSONObject(params);
            Iterator<String> k = itemList.keys();
            while (k.hasNext()) {
                String key = k.next();
                if(!key.equals("adjustToken")) {
                    bundle.putString(key, itemList.getString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSON error still logs the event, with whatever parameters were copied before it.
        firebaseAnalytics.logEvent(type, bundle);
    }
}
