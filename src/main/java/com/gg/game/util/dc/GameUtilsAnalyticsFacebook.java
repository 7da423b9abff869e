/*
 * Logs game events to Facebook App Events. init turns on automatic SDK event logging and creates
 * the logger. Each event's JSON fields, except adjustToken, become string entries of a Bundle that
 * is logged under the event type.
 */
package com.gg.game.util.dc;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.gg.game.util.TexasAppContext;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook 的打点数据分析
 */

public class GameUtilsAnalyticsFacebook implements GameUtilsAnalyticsBase {
    private AppEventsLogger logger = null;

    @Override
    public void init() {
        FacebookSdk.setAutoLogAppEventsEnabled(true);           //设置自动收集SDK事件
        logger = AppEventsLogger.newLogger(TexasAppContext.getInstance().getContext());
    }

    @Override
    public void sendAnalyticsEvt(String type, String params) {
        //发送一条名为 type、带有(String)参数的事件
        Bundle bundle = new Bundle();
        try {
            JSONObject itemList = new JSONObject(params);
            Iterator<String> k = itemList.keys();
            while (k.hasNext()) {
                String key = k.next();
                // adjustToken is used only by the Adjust component, so it is left out of the
                // Facebook parameters.
                if(!key.equals("adjustToken")) {
                    bundle.putString(key, itemList.getString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If parsing fails, the event is still logged, with an empty bundle or with the keys
        // copied before the error.
        logger.logEvent(type, bundle);
    }
}
