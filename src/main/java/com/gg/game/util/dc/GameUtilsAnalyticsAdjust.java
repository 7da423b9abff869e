/*
 * Connects the game's analytics to the Adjust SDK. init reads an app token and an on/off flag from
 * manifest metadata, builds a production config with listeners, starts the SDK, and forwards
 * Activity resume and pause to it. The attribution listener pushes the Adjust device id to the
 * script layer, and getAdjustAdid returns the same id on request. The static event methods track
 * events through the SDK that init starts.
 */
package com.gg.game.util.dc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.gg.game.util.AppScriptCallNative;
import com.gg.game.util.PokerTexasRespository;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告接入, 必须要根据Activity的生命周期,基于SDK的部分事件才能上报
 */

public class GameUtilsAnalyticsAdjust {

    private static final String TAG = "GameUtilsAnalyticsAdjust";

    public void init() {
        // The context is cast to Application further down, so PokerTexasRespository.getContext
        // must return the Application object, or init throws ClassCastException.
        Context context = PokerTexasRespository.getContext();

        // Both values keep only what was read before an exception. A missing ADJUSTAPPID key, or
        // no metadata at all, leaves both empty, so AdjustConfig gets an empty token and the SDK
        // ends up disabled.
        String appToken = "";
        String adjustEnabled = "";
        try {
            final PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appToken = appInfo.metaData.get("ADJUSTAPPID").toString();
            adjustEnabled = appInfo.metaData.get("ADJUSTENABLED").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(context, appToken, environment);
        config.setLogLevel(LogLevel.VERBOSE);

// Attribution callback.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.d("example", "Attribution callback called!");
                Log.d("example", "Attribution: " + attribution.toString());
                // Each attribution change re-sends the Adjust device id to the script layer under
                // the key adjustAdid.
                Map<String, String> mapAttribute = new HashMap<>();
                mapAttribute.put("adjustAdid", Adjust.getAdid());
                AppScriptCallNative.onDeviceInfoChange(mapAttribute);

            }
        });

// Event success callback.
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            // The event and session listeners below only write to logcat under the tag example and
            // change no state.
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess event) {
                Log.d("example", "Event success callback called!");
                Log.d("example", "Event success data: " + event.toString());
            }
        });

// Event failure callback.
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure event) {
                Log.d("example", "Event failure callback called!");
                Log.d("example", "Event failure data: " + event.toString());
            }
        });

// Session success callback.
        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess session) {
                Log.d("example", "Session success callback called!");
                Log.d("example", "Session success data: " + session.toString());
            }
        });

// Session failure callback.
        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure session) {
                Log.d("example", "Session failure callback called!");
                Log.d("example", "Session failure data: " + session.toString());
            }
        });

// Deep link callback.
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri deeplink) {
                Log.d("example", "Deferred deep link callback called!");
                Log.d("example", "Deep link URL: " + deeplink);
                // Returning true lets the SDK open the deferred deep link itself after this log.
                return true;
            }
        });

        Adjust.onCreate(config);

        Application application = (Application) context;

        // After this, each Activity resume and pause in the app reaches Adjust, and calling init
        // twice would register a second callback and double those calls.
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        // Only the exact string 1 enables tracking; any other value, including the empty default,
        // disables it.
        if ("1".equals(adjustEnabled)) {
            Adjust.setEnabled(true);
        } else {
            Adjust.setEnabled(false);
        }
    }

    public static String getAdjustAdid() {
        return Adjust.getAdid();
    }

    /**
     * Example: type purchase_first with {adjustToken:abc, price:9.99, currency:USD,
     * transactionId:t1} tracks event abc with callback parameters price, currency and
     * transactionId, revenue 9.99 USD and order id t1_first; any other type gives order id t1.
     */
    public static void sendAnalyticsEvt(String type, String evtParams) {
        // 充值下单埋点传参 adjustToken, price, currency, transactionId
        try {
            JSONObject params = new JSONObject(evtParams);
            // A missing adjustToken throws JSONException here, so the catch prints a stack trace
            // and no event is tracked.
            String adjustToken = params.getString("adjustToken");
            AdjustEvent adjustEvent = new AdjustEvent(adjustToken);

            Iterator<String> iterator = params.keys();
            // -1 marks price as absent, so a real price of -1 counts as no price and no revenue is
            // set.
            double iapPrice = -1;
            String iapCurrency = "";
            String iapTransactionId = "";

            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equals("price")) {
                    iapPrice = params.getDouble(key);
                    adjustEvent.addCallbackParameter(key, String.valueOf(iapPrice));

                } else if (key.equals("currency")) {
                    iapCurrency = params.getString(key);
                    adjustEvent.addCallbackParameter(key, iapCurrency);

                } else if (key.equals("transactionId")) {
                    iapTransactionId = params.getString(key);
                    adjustEvent.addCallbackParameter(key, iapTransactionId);

                } else if (key.equals("adjustToken")) {
                    // 事件 token 已用于创建事件, 不作为回调参数

                } else {
                    adjustEvent.addCallbackParameter(key, params.getString(key));
                }
            }
            if (!iapCurrency.isEmpty() && iapPrice != -1) {
                adjustEvent.setRevenue(iapPrice, iapCurrency);

                if (type.equals("purchase_first")) {
                    // The _first suffix gives the first-purchase event an order id different from
                    // a later event that carries the same transaction id.
                    adjustEvent.setOrderId(iapTransactionId + "_" + "first");
                } else {
                    adjustEvent.setOrderId(iapTransactionId);
                }
            }

            Adjust.trackEvent(adjustEvent);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public static void setRegister(JSONObject params) {
        // optString returns an empty string when traceEvent is missing, and that empty string is
        // then used as the event token.
        String type = params.optString("traceEvent");
        AdjustEvent adjustEvent = new AdjustEvent(type);
        Adjust.trackEvent(adjustEvent);
    }

    public static void setBuyInfo(JSONObject params) {
        String type = params.optString("traceEvent");
        AdjustEvent adjustEvent = new AdjustEvent(type);
        // Revenue is the whole-number money value in CNY: optInt gives 0 when the key is absent
        // and drops any fraction.
        int money = params.optInt("money");
        adjustEvent.setRevenue(money, "CNY");
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Only resume and pause are forwarded to Adjust; the other lifecycle methods are left empty.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

    }
}
