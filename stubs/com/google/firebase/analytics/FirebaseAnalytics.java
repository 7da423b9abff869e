package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics: one instance per process, and each event is logged with its
 * parameters under TAG.
 */
public class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Only writes to the log; Firebase Analytics queues the event for upload to Firebase.
     */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, name + " " + params);
    }
}
