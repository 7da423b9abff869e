/*
 * Caches app metadata in static fields when init runs. The package name, version code and version
 * name come from the package info. Then manifest meta-data supplies VERSION, CHANNEL and SDK_TYPE,
 * and a VERSION entry replaces the shortened versionName. getVersion falls back to "unknown", and
 * getChannel stores and returns "default" for a null or empty channel. The other getters return
 * whatever init set, possibly null.
 */
package com.gg.game.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class PokerTexasRespository {

    private static Context m_context;
    static String channel ;
    static String version ;
    static String packageName;
    static String versionCode;
    static String sdkType;
    static String TAG = PokerTexasRespository.class.getName();

    public static void init(Context context) {
        m_context = context;
        packageName = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // The version code is kept as a string, so 42 becomes "42".
            versionCode =  "" + pi.versionCode;
            version = pi.versionName;
            // Searches for a dot from index 2. For "1.2.3" the dot is at 3, which gives "1.2". For
            // "10.2.3" the dot is at 2, which is not greater than 2, so the full string stays.
            // "1.2" has no dot there (-1) and is kept as is.
            int index = version.indexOf('.', 2);
            if (index > 2) {
                version = version.substring(0, index);
            }

        } catch (Exception e) {
        }

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // A missing VERSION entry throws a NullPointerException, which is caught here and
            // keeps the value from the package info.
            Object value = info.metaData.get("VERSION");
            version = value.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = info.metaData.get("CHANNEL");
            // An absent CHANNEL entry leaves channel unset, and getChannel then falls back to
            // "default".
            if (null != value){
                channel = value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = info.metaData.get("SDK_TYPE");
            if (null != value){
                sdkType = value.toString();
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static String getVersion() {

        if (PokerTexasUtils.isEmpty(version)) {
            return "unknown";
        } else {
            return version;
        }
    }

    public static void setVersion(String version) {
        PokerTexasRespository.version = version;
    }

    public static String getChannel() {
        if (PokerTexasUtils.isEmpty(channel)) {
            Log.w(TAG, "getChannel: " + "meta CHANNEL is null");
            // The fallback is stored, so the warning is logged once until channel is set again.
            channel = "default";
        }
        return channel;
    }

    public static String requireSdkTypeInfo(){
        return sdkType;
    }

    public static String getCodeOfGameVersion() {return versionCode;}

    public static Context getContext() {
        return m_context;
    }
}
