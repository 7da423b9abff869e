/*
 * Reports network availability through a static ConnectivityManager that init stores from a
 * Context, and every availability check returns false until init has run. WiFi is checked before
 * mobile data, and getNetworkConnnectState turns the two checks into 1, 2 or 0.
 * isHostCanBeSelected is separate and probes a URL with an HTTP request.
 */
package org.cocos2dx.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import java.net.HttpURLConnection;
import java.net.URL;


public class PokerTexasInternet {
	
	static ConnectivityManager mConnManager = null;

	public static void init(Context iContext) {
		mConnManager = (ConnectivityManager)iContext.getSystemService(
				Context.CONNECTIVITY_SERVICE);
	}
	
	//是否WiFi可以联网
	public static boolean isWiFiCanBeUsedNow() {
		if(mConnManager == null) {
			return false;
		}
		// A device without WiFi has no WiFi network info.
		NetworkInfo info = mConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return (info != null && State.CONNECTED == info.getState());
	}

	//是否3G网络可以联网
	public static boolean isNetWorkCanBeUsedNow() {
		if(mConnManager == null) {
			return false;
		}
		// A connected WiFi network already counts as usable, so this returns true for any
		// connected network, not only mobile.
		if (PokerTexasInternet.isWiFiCanBeUsedNow())
			return true;
		
		// getNetworkInfo can return null on a device without a mobile radio, and the resulting
		// exception is caught and reported as false.
		try
		{
			State state = 
				mConnManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			return (State.CONNECTED == state);
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	//判断该地址是否可用
	public static boolean isHostCanBeSelected(String host) {
		
		if ((host == null) || (host.length() <= 0)) {
			return false;
		}
		
		// Only an exception leads to a retry, up to three attempts in all; a request that gets any
		// response returns at once, so a 404 gives false without retrying.
		for (int i = 0; i < 3; i++) {
			try {
			URL url = new URL(host);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			int responseCode = connection.getResponseCode();
			connection.disconnect();
			return (responseCode == HttpURLConnection.HTTP_OK);
			} catch (Exception e) {
				continue;
			}
		}
		return false;
	}
	
	//获取网络当前状态 1 表示WiFi,2 表示GPRS，other 表示不能联网
	public static int getNetworkConnnectState () {
		if ( isWiFiCanBeUsedNow() )  {
			return 1;
		} else if ( isNetWorkCanBeUsedNow() ) {
			return 2;
		} else {
			return 0;
		}
	}
	
	

}
