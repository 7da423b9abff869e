/*
 * Sends analytics to Facebook, Firebase and Adjust. The constructor creates one component for
 * each, init sets them up in that order, and each event goes unchanged to all three, where the
 * Adjust call resolves to its static method.
 */
package com.gg.game.util.dc;

/**
 * SDK数据收集入口类
 */

public class GameUtilsAnalyticsContainer {
    private GameUtilsAnalyticsFacebook componentDCFacebook;
    private GameUtilsAnalyticsFireBase componentDCFirebase;
    private GameUtilsAnalyticsAdjust componentDCAdjust;

    public GameUtilsAnalyticsContainer(){
        componentDCFacebook = new GameUtilsAnalyticsFacebook();
        componentDCFirebase = new GameUtilsAnalyticsFireBase();
        componentDCAdjust = new GameUtilsAnalyticsAdjust();
    }

    public void init(){
        componentDCFacebook.init();
        componentDCFirebase.init();
        componentDCAdjust.init();
    }

    /**
     * Call this only after init, because the Facebook component's logger stays null until its init
     * runs.
     */
    public void sendAnalyticsEvt(String type, String params){
        componentDCFacebook.sendAnalyticsEvt(type, params);
        componentDCFirebase.sendAnalyticsEvt(type, params);
        componentDCAdjust.sendAnalyticsEvt(type, params);
    }

}
