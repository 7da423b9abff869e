/*
 * Keeps one lazily created holder per process, carrying the application context, which is null
 * until setContext is called, and a device-info object made together with the holder.
 */
package com.gg.game.util;

import android.content.Context;

/**
 * Process-wide holder of the application context and the device info, set by GameApplication.
 */
public class TexasAppContext {
    private static TexasAppContext instance;
    private final PokerTexasPhoneInfo deviceInfo = new PokerTexasPhoneInfo();
    private Context context;

    /**
     * Synchronized so two threads cannot each create a holder.
     */
    public static synchronized TexasAppContext getInstance() {
        if (instance == null) {
            instance = new TexasAppContext();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public PokerTexasPhoneInfo getDeviceInfo() {
        return deviceInfo;
    }
}
