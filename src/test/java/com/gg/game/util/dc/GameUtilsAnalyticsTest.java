/*
 * Drives analytics through the script bridge's sendAnalyticsEvt and the GameUtilsAnalyticsAdjust
 * methods. It then reads the last message each SDK stub logged under its TAG to see what Facebook,
 * Firebase and Adjust received. The fields of eventString reach Facebook and Firebase as a Bundle
 * without the adjustToken, and reach Adjust as callback parameters under that token.
 */
package com.gg.game.util.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.adjust.sdk.Adjust;
import com.facebook.appevents.AppEventsLogger;
import com.gg.game.GameHost;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class GameUtilsAnalyticsTest {
    /**
     * The two %s take the event name and eventString; eventString is itself JSON text passed as a
     * string value.
     */
    private static final String SEND = "{'__objectName':'com.gg.game.util.AppScriptCallNative',"
            + "'__methodName':'sendAnalyticsEvt','eventName':'%s','eventString':'%s'}";
    /**
     * Left open after __methodName, so each call appends the method name and its own arguments.
     */
    private static final String ADJUST = "{'__objectName':'com.gg.game.util.dc.GameUtilsAnalyticsAdjust','__methodName':";

    @Test
    public void eventsReachFacebookFirebaseAndAdjust() throws Exception {
        GameHost host = new GameHost();
        host.call(String.format(SEND, "purchase_first",
                "{\"adjustToken\":\"tk1\",\"price\":4.99,\"currency\":\"USD\",\"transactionId\":\"T1\",\"level\":3}"));
        for (String tag : new String[] {AppEventsLogger.TAG, FirebaseAnalytics.TAG}) {
            assertTrue(GameHost.last(tag).startsWith("purchase_first Bundle"));
            assertTrue(GameHost.last(tag).contains("level=3") && GameHost.last(tag).contains("price=4.99"));
            assertFalse(GameHost.last(tag).contains("adjustToken"));
        }
        // With a currency present, Adjust also gets revenue and an order id: for purchase_first
        // with transactionId T1, the order id is T1_first.
        assertEquals("trackEvent tk1 {price=4.99, currency=USD, transactionId=T1, level=3} revenue=4.99 USD orderId=T1_first",
                GameHost.last(Adjust.TAG));

        host.call(String.format(SEND, "purchase", "{\"adjustToken\":\"tk2\",\"price\":1,\"transactionId\":\"T2\"}"));
        // Without a currency no revenue is set, and the integer price 1 arrives as 1.0.
        assertEquals("trackEvent tk2 {price=1.0, transactionId=T2}", GameHost.last(Adjust.TAG));
        host.call(String.format(SEND, "purchase", "{\"currency\":\"USD\",\"price\":2,\"transactionId\":\"T3\"}"));
        // With no adjustToken nothing goes to Adjust, whose last line is still the tk2 event,
        // while Firebase still gets the event.
        assertEquals("trackEvent tk2 {price=1.0, transactionId=T2}", GameHost.last(Adjust.TAG));
        assertTrue(GameHost.last(FirebaseAnalytics.TAG).contains("transactionId=T3"));

        host.call(ADJUST + "'setRegister','traceEvent':'reg1'}");
        assertEquals("trackEvent reg1 {}", GameHost.last(Adjust.TAG));
        host.call(ADJUST + "'setBuyInfo','traceEvent':'buy1','money':9.99}");
        // For setBuyInfo, money 9.99 is expected as revenue 9.0 with the currency CNY.
        assertEquals("trackEvent buy1 {} revenue=9.0 CNY", GameHost.last(Adjust.TAG));
    }

    @Test
    public void adjustTracksOnlyWhenEnabledInTheManifest() throws Exception {
        GameHost host = new GameHost();
        shadowOf(host.activity.getPackageManager()).getInternalMutablePackageInfo(GameHost.PACKAGE)
                .applicationInfo.metaData.putString("ADJUSTENABLED", "0");
        // A fresh init() runs after the meta-data is set to "0", so this value is the one that
        // turns Adjust tracking off.
        new GameUtilsAnalyticsAdjust().init();
        host.call(ADJUST + "'setRegister','traceEvent':'reg2'}");
        assertEquals("disabled, event dropped: reg2", GameHost.last(Adjust.TAG));
    }
}
