package com.adjust.sdk;

import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the Adjust SDK (no Adjust server here). onCreate makes this install's adid; while
 * enabled, each tracked event and each session resume or pause is logged under TAG, and the first
 * resume after onCreate tells the attribution listener once. While disabled, events are dropped.
 */
public class Adjust {
    public static final String TAG = "Adjust";
    private static AdjustConfig config;
    private static String adid;
    private static boolean enabled = true;
    private static boolean attributionTold;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        attributionTold = false;
        if (adid == null) {
            // The adid is made locally at once, unlike the Adjust SDK, where it comes from
            // Adjust's servers.
            adid = UUID.randomUUID().toString().replace("-", "");
        }
        Log.i(TAG, "onCreate appToken=" + config.appToken + " environment=" + config.environment);
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
        Log.i(TAG, "enabled " + enabled);
    }

    public static String getAdid() {
        return adid;
    }

    public static void trackEvent(AdjustEvent event) {
        if (!enabled) {
            Log.i(TAG, "disabled, event dropped: " + event.eventToken);
            return;
        }
        // Only logs the event, whereas the Adjust SDK sends it to its servers.
        Log.i(TAG, "trackEvent " + event.eventToken + " " + event.callbackParameters
                + (event.currency == null ? "" : " revenue=" + event.revenue + " " + event.currency)
                + (event.orderId == null ? "" : " orderId=" + event.orderId));
    }

    public static void onResume() {
        if (!enabled) {
            return;
        }
        Log.i(TAG, "onResume");
        if (!attributionTold && config != null && config.attributionListener != null) {
            attributionTold = true;
            config.attributionListener.onAttributionChanged(new AdjustAttribution(config.appToken));
        }
    }

    public static void onPause() {
        if (enabled) {
            Log.i(TAG, "onPause");
        }
    }
}
