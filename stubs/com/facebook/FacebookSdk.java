package com.facebook;

import android.util.Log;

/**
 * Stand-in for the Facebook SDK's FacebookSdk settings: the setting is kept and logged.
 */
public final class FacebookSdk {
    private static boolean autoLogAppEventsEnabled;

    /**
     * The setting only lives in this field and the log; the Facebook SDK also keeps it across
     * launches and applies it to automatic event logging.
     */
    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
        Log.d("FacebookSdk", "autoLogAppEventsEnabled " + autoLogAppEventsEnabled);
    }
}
