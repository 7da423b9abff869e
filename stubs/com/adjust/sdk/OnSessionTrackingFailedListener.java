package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's OnSessionTrackingFailedListener.
 */
public interface OnSessionTrackingFailedListener {
    void onFinishedSessionTrackingFailed(AdjustSessionFailure failureResponseData);
}
