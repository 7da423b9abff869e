package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's OnEventTrackingFailedListener.
 */
public interface OnEventTrackingFailedListener {
    void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData);
}
