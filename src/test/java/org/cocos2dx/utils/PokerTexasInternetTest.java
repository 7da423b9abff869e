/*
 * Checks PokerTexasInternet's network helpers against Robolectric's ConnectivityManager shadow and
 * a local HTTP server. getNetworkConnnectState gives 1 when WiFi is connected, 2 when only mobile
 * is, and 0 when neither is. isHostCanBeSelected is true only for a URL that answers HTTP 200.
 */
package org.cocos2dx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gg.game.GameHost;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PokerTexasInternetTest {

    /**
     * Installs a NetworkInfo for the given type whose state and isConnected follow connected; it
     * is always reported as available.
     */
    private static void link(ShadowConnectivityManager manager, int type, boolean connected) {
        manager.setNetworkInfo(type, ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected));
    }

    @Test
    public void networkStateFollowsWifiThenMobile() throws Exception {
        GameHost host = new GameHost();
        ShadowConnectivityManager manager = shadowOf(
                (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        link(manager, ConnectivityManager.TYPE_WIFI, true);
        link(manager, ConnectivityManager.TYPE_MOBILE, true);
        assertTrue(PokerTexasInternet.isWiFiCanBeUsedNow());
        // With both links up the result is 1, so WiFi takes precedence over mobile.
        assertEquals(1, PokerTexasInternet.getNetworkConnnectState());
        link(manager, ConnectivityManager.TYPE_WIFI, false);
        assertTrue(PokerTexasInternet.isNetWorkCanBeUsedNow());
        assertEquals(2, PokerTexasInternet.getNetworkConnnectState());
        link(manager, ConnectivityManager.TYPE_MOBILE, false);
        assertFalse(PokerTexasInternet.isNetWorkCanBeUsedNow());
        assertEquals(0, PokerTexasInternet.getNetworkConnnectState());
        // A device without WiFi.
        manager.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        link(manager, ConnectivityManager.TYPE_MOBILE, true);
        assertEquals(2, PokerTexasInternet.getNetworkConnnectState());
    }

    @Test
    public void hostIsSelectableOnlyWhenItAnswers200() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below with getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ok", exchange -> {
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.createContext("/gone", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertTrue(PokerTexasInternet.isHostCanBeSelected(base + "/ok"));
            // A 404 is not enough; only 200 counts.
            assertFalse(PokerTexasInternet.isHostCanBeSelected(base + "/gone"));
        } finally {
            server.stop(0);
        }
        int closedPort;
        // Binding and then closing a socket yields a local port that is very likely free, so a
        // connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        assertFalse(PokerTexasInternet.isHostCanBeSelected("http://127.0.0.1:" + closedPort + "/ok"));
        // An empty URL gives false rather than an exception.
        assertFalse(PokerTexasInternet.isHostCanBeSelected(""));
    }
}
