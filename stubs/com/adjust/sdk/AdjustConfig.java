package com.adjust.sdk;

import android.content.Context;

/**
 * Stand-in for the Adjust SDK's AdjustConfig: the app token, environment and listeners that
 * Adjust.onCreate is given.
 */
public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";
    final String appToken;
    final String environment;
    OnAttributionChangedListener attributionListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    /**
     * Ignores the level, which the Adjust SDK applies.
     */
    public void setLogLevel(LogLevel logLevel) {
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        attributionListener = listener;
    }

    /**
     * These listeners are dropped and never called, unlike in the SDK.
     */
    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
    }

    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) {
    }

    public void setOnSessionTrackingSucceededListener(OnSessionTrackingSucceededListener listener) {
    }

    public void setOnSessionTrackingFailedListener(OnSessionTrackingFailedListener listener) {
    }

    public void setOnDeeplinkResponseListener(OnDeeplinkResponseListener listener) {
    }
}
