/*
 * Contract for analytics backends: one-time setup, then named events from JSON.
 */
package com.gg.game.util.dc;

public interface GameUtilsAnalyticsBase {

    void init();
    void sendAnalyticsEvt(String type, String strParams);
}
