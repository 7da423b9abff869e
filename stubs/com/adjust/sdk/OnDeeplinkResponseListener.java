package com.adjust.sdk;

import android.net.Uri;

/**
 * Stand-in for the Adjust SDK's OnDeeplinkResponseListener.
 */
public interface OnDeeplinkResponseListener {
    boolean launchReceivedDeeplink(Uri deeplink);
}
