package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's OnAttributionChangedListener.
 */
public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
