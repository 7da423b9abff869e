/*
 * Bridges script requests to Android services. Each public static method takes a JSONObject
 * message and reads its fields with opt getters. It then does one platform task, such as reporting
 * device facts, vibrating, using the clipboard, launching or sharing apps, exporting the icon or
 * reading advertising IDs. Most query methods write their results into that same object and hand
 * it to PokerTexasJNIHelper.callLuaFunction. setGameActivity must run before the methods that use
 * m_gameActivity, and it also starts the background advertising-ID lookup. That lookup stores its
 * result in m_googleAdid and pushes it through onDeviceInfoChange to any listener set by
 * registerInfoUpdateListener.
 */
package com.gg.game.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.LocaleList;
import android.os.Vibrator;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.gg.game.sdk.SdkController;
import com.gg.game.util.dc.GameUtilsAnalyticsAdjust;
import com.gg.game.util.dc.GameUtilsAnalyticsContainer;
import com.gg.game.util.share.GameUtilsShareBase;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.utils.PokerTexasJNIHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class AppScriptCallNative {

    /**
     * getDeviceInfo exposes this shared instance; findPhoneInformation does not read it and takes
     * its device ID from the app context instead.
     */
    private static PokerTexasPhoneInfo m_deviceInfo = new PokerTexasPhoneInfo();
    /**
     * Set by setGameActivity and used as the Context by most methods below. Calling them before it
     * is set throws a NullPointerException.
     */
    private static Cocos2dxActivity m_gameActivity;
    private static GameUtilsShareBase m_facebookShareComponent;
    private static GameUtilsAnalyticsContainer m_dcContainer;
    /**
     * Channel given to setGameActivity. It is reported as "channel" and passed to the share
     * component's init, and stays "" until set.
     */
    private static String m_channel = "";
    /**
     * Written only by the background task in getGoogleAdid. It stays "" until a lookup succeeds,
     * so earlier reads report the empty string.
     */
    private static String m_googleAdid = "";
    /**
     * Name of the script listener currently retained. While it is null, onDeviceInfoChange sends
     * nothing.
     */
    private static String deviceInfoCallback = null;

    public static PokerTexasPhoneInfo getDeviceInfo(){
        return m_deviceInfo;
    }

    /**
     * The activity and channel are stored before init runs, because the lookups started by init
     * read the activity.
     */
    public static void setGameActivity(Cocos2dxActivity activity, String channel) {
        m_gameActivity = activity;
        m_channel = channel;
        init();
    }

    private static void init() {
        // With a null message the lookup runs in the background and no reply is sent; the result
        // only reaches m_googleAdid and any registered listener.
        getGoogleAdid(null);
        // With a null message getAdjustAdid does nothing, so this call has no effect.
        getAdjustAdid(null);
    }

    public static void start(JSONObject argument) {
        // Failures while gathering are only printed. The reply still goes out, carrying whatever
        // fields were added before the exception.
        try {
            findPhoneInformation(argument);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        PokerTexasJNIHelper.callLuaFunction(argument);
    }

    public static Cocos2dxActivity getGameActivity() {
        return m_gameActivity;
    }

    /**
     * Fills the given object with basic information about the device and the app.
     */

    private static void findPhoneInformation(JSONObject jsonObject)
            throws GooglePlayServicesNotAvailableException, IOException,
            GooglePlayServicesRepairableException {
        // PokerTexasPhoneInfo.getDeviceId as written returns a new random UUID on each call, so
        // this ID is not kept between calls.
        TexasAppContext appContext = TexasAppContext.getInstance();
        PokerTexasPhoneInfo pokerTexasPhoneInfo = appContext.getDeviceInfo();
        String deviceId = pokerTexasPhoneInfo.getDeviceId();
        String androidId = null;
        // If the settings lookup throws, androidId stays null and the "androidId" field is left
        // out below.
        try {
            androidId = Settings.Secure.getString(
                    m_gameActivity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PackageInfo packageInfo = null;
        try {
            // GET_CONFIGURATIONS is requested, but only versionName is read from the result.
            packageInfo = (Cocos2dxActivity.getContext().getPackageManager()
                    .getPackageInfo(Cocos2dxActivity.getContext()
                            .getPackageName(), PackageManager.GET_CONFIGURATIONS));
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        String applicationName = (String) m_gameActivity.getPackageManager()
                .getApplicationLabel(
                        m_gameActivity.getApplicationInfo());

        Locale locale;
        // From API 24 the first entry of the user's locale list is used; older systems fall back
        // to the default locale.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            locale = LocaleList.getDefault().get(0);
        } else{
            locale = Locale.getDefault();
        }

        // For example, language "en" and country "US" give "en-US"; a locale with no country gives
        // "en-".
        String language = locale.getLanguage() + '-' + locale.getCountry();
        String languageCode = locale.getLanguage();
        String country = locale.getCountry();

        String packageName = m_gameActivity.getApplicationInfo().packageName;
        TimeZone timeZone = TimeZone.getDefault();

        try {
            // putOpt skips a null value, so a missing value leaves its key out instead of failing.
            // The time zone uses its short standard-time name, since daylight is false.
            jsonObject.putOpt("timeZone",timeZone.getDisplayName(false, TimeZone.SHORT));
            jsonObject.putOpt("deviceModel", Build.MODEL);
            jsonObject.putOpt("deviceManufacturer",Build.MANUFACTURER);
            // Gives 60 when NotchUtil reports a notch, else 0. NotchUtil answers false until its
            // initNotch has run.
            jsonObject.putOpt("marginY", NotchUtil.hasNotch(m_gameActivity)?60:0);
            jsonObject.putOpt("osVersionRelease", Build.VERSION.RELEASE);
            // osVersion carries the same release string as osVersionRelease.
            jsonObject.putOpt("osVersion", Build.VERSION.RELEASE);
            jsonObject.putOpt("deviceId", deviceId);
            jsonObject.putOpt("channel", m_channel);
            jsonObject.putOpt("version", packageInfo.versionName);
            jsonObject.putOpt("displayName", applicationName);
            jsonObject.putOpt("language", language);
            jsonObject.putOpt("languageCode", languageCode);
            jsonObject.putOpt("country", country);
            jsonObject.putOpt("packageName", packageName);
            // The helper's ID is read at call time. googleAdid is whatever the background lookup
            // has stored so far, possibly "".
            jsonObject.putOpt("adjustAdid", GameUtilsAnalyticsAdjust.getAdjustAdid());
            jsonObject.putOpt("googleAdid", m_googleAdid);


            try{
                // A channel-info string that does not parse as JSON is caught here, so the
                // androidId step below still runs.
                JSONObject channelInfo = new JSONObject(SdkController.getChannelInfo());
                jsonObject.putOpt("channelInfo", channelInfo);
            }catch (Exception e){
                e.printStackTrace();
            }

            // A null or empty Android ID is omitted rather than sent blank.
            if(androidId != null && !androidId.equals("")) {
                jsonObject.putOpt("androidId", androidId);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void vibrate(JSONObject msgObj) {
        // optInt gives 0 when "times" is absent; Vibrator.vibrate takes the value in milliseconds.
        int duration = msgObj.optInt("times");

        Vibrator v = (Vibrator) m_gameActivity
                .getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(duration);
    }

    public static void cancelVibrate(JSONObject msgObj) {
        Vibrator v = (Vibrator) m_gameActivity
                .getSystemService(Context.VIBRATOR_SERVICE);
        v.cancel();
    }

    public static void cpText2Clipboard(JSONObject msgObj) {
        try {
            String text = msgObj.optString("text");

            // API 11 and up use ClipData; older systems use the text-only ClipboardManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) m_gameActivity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("copied text", text);
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) m_gameActivity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void getcopedTextInClipboard(JSONObject msgObj) {
        try {
            // Starts as "" so an empty clipboard still answers with a "text" field.
            String text = "";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) m_gameActivity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Gets the primary clip.
                ClipData pasteData = clipboard.getPrimaryClip();
                if (pasteData != null) {
                    // Gets the first item from the pasteData:
                    ClipData.Item item = pasteData.getItemAt(0);

                    // Gets the clipboard as text.
                    if (item != null) {
                        // coerceToText also turns URI and intent items into text, not only
                        // plain-text items.
                        CharSequence textCharSequence = item
                                .coerceToText(m_gameActivity);
                        if (null != textCharSequence) {
                            text = textCharSequence.toString();
                        }
                    }
                }
            } else {

                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) m_gameActivity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                text = clipboard.getText().toString();
            }
            // The result goes back into the request object, so the reply keeps every field the
            // script sent.
            msgObj.putOpt("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This reply is sent as a string, while start, getGoogleAdid and onDeviceInfoChange pass
        // the JSONObject itself.
        PokerTexasJNIHelper.callLuaFunction(msgObj.toString());
    }

    public static void openApp(JSONObject msgObj) {
        try {
            String appName = msgObj.optString("pkg");
            // Stays false unless the package is installed and a launcher activity was found and
            // started; the reply's "success" is 1 or 0.
            Boolean bSuccess = false;
            if (PokerTexasUtils.checkInstalledApp(m_gameActivity, appName)) {
                ResolveInfo app = getAppResolveInfo(appName);
                if (null != app) {
                    String activityName = app.activityInfo.name;
                    Intent i = new Intent();
                    i.setComponent(new ComponentName(appName, activityName));
                    i.setAction(Intent.ACTION_MAIN);
                    // NEW_TASK starts the other app in a task of its own.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Only JSONException is caught, so a runtime exception thrown here leaves the
                    // method and no reply is sent.
                    m_gameActivity.startActivity(i);
                    bSuccess = true;
                }
            }
            msgObj.put("success", bSuccess ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PokerTexasJNIHelper.callLuaFunction(msgObj.toString());
    }

    /**
     * Candidates are the launcher entries of the package appName. Only the candidate names are
     * lowercased, so appName must already be lowercase to match. The first match in query order
     * wins, and no match or any exception gives null.
     */
    public static ResolveInfo getAppResolveInfo(String appName) {
        try {
            // Asks for launcher activities in appName's package only.
            Intent launch = new Intent(Intent.ACTION_MAIN);
            launch.addCategory(Intent.CATEGORY_LAUNCHER);
            launch.setPackage(appName);
            List<ResolveInfo> resInfo = m_gameActivity.getPackageManager()
                    .queryIntentActivities(launch, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    if (info.activityInfo.packageName.toLowerCase().contains(
                            appName)
                            || info.activityInfo.name.toLowerCase().contains(
                            appName)) {
                        return info;
                    }
                }
            }
        } catch (Exception ex) {

        }

        return null;
    }

    public static void setFacebookShareComponent(GameUtilsShareBase fbshare) {
        m_facebookShareComponent = fbshare;
        if (m_facebookShareComponent != null) {
            // The component is initialised with the current activity and channel, so it should be
            // set after setGameActivity.
            m_facebookShareComponent.init(m_gameActivity, m_channel);
        }
    }

    public static void share(JSONObject msgObj) {
        String shareType = msgObj.optString("shareType");

        // Only this one share type is routed, to the component set by setFacebookShareComponent.
        // Other types do nothing and send no reply.
        if (shareType.equals("facebook")) {
            m_facebookShareComponent.share(msgObj);
        }
    }

    public static void setDCContainer(GameUtilsAnalyticsContainer container) {
        m_dcContainer = container;
        if (m_dcContainer != null) {
            // Passing null clears the container, and sendAnalyticsEvt then drops events.
            m_dcContainer.init();
        }
    }

    public static void sendAnalyticsEvt(JSONObject msgObj) {

        // Events sent before a container is set are dropped silently.
        if (null != m_dcContainer) {
            try {
                String eventName = msgObj.optString("eventName");
                // eventString is forwarded as a raw string, not parsed here.
                String jsonStr = msgObj.optString("eventString");
                m_dcContainer.sendAnalyticsEvt(eventName, jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void isAppCanBeOpened(JSONObject msgObj) {
        try {
            String appName = msgObj.optString("pkg");
            // Reports only whether the package is installed (1 or 0). openApp additionally
            // requires a launcher entry.
            boolean check = PokerTexasUtils.checkInstalledApp(m_gameActivity, appName);
            msgObj.put("success", check ? 1:0 );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PokerTexasJNIHelper.callLuaFunction(msgObj.toString());
    }

    public static void getAppIconPath(JSONObject msgObj) {
        try {
            // Path under internal storage, files/texas/cache/appicon.png. Once the file exists it
            // is returned without exporting again.
            String iconPath = m_gameActivity.getFilesDir().getAbsolutePath() + "/"
                    + "texas/cache/" + "appicon.png";
            File iconFile = new File(iconPath);

            if (!iconFile.exists()) {
                String packageName = m_gameActivity.getPackageName();
                Drawable appIcon = m_gameActivity.getPackageManager()
                        .getApplicationIcon(packageName);
                if (null != appIcon) {
                    Bitmap bitmap;
                    // A BitmapDrawable already holds a bitmap; any other drawable is rendered onto
                    // a new canvas.
                    if (appIcon instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) appIcon).getBitmap();
                    } else {
                        // An adaptive icon, for one, is drawn into a bitmap of its own size.
                        bitmap = Bitmap.createBitmap(appIcon.getIntrinsicWidth(),
                                appIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        appIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        appIcon.draw(canvas);
                    }

                    // Creates texas/cache on first use. If it cannot be created, opening the
                    // stream throws FileNotFoundException, an IOException caught below.
                    iconFile.getParentFile().mkdirs();
                    OutputStream ops = new FileOutputStream(iconPath);
                    // PNG is lossless, so the quality value 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, ops);
                    ops.close();
                } else {
                    // Without an icon the reply carries an empty path.
                    iconPath = "";
                }
            }

            // If an exception is caught, no "iconPath" is added, but the reply is still sent.
            msgObj.put("iconPath", iconPath);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        PokerTexasJNIHelper.callLuaFunction(msgObj.toString());
    }

    /**
     * Removes the launch image once the first scene has been rendered.
     */
    public static void onFirstSceneRendered(JSONObject jsonObject){
        Cocos2dxActivity.removeLaunchImage();
    }

    public static void shareFile(JSONObject jsonObject){
        try{
            String filePath = jsonObject.optString("path");
            String title = jsonObject.optString("title");
            String pkgName = jsonObject.optString("packageName");
            // Up to API 22 a plain file URI is used. Newer systems get a content URI from the
            // FileProvider with authority packageName + ".fileProvider"; an unknown authority
            // throws and is caught below, so nothing is shared.
            Uri uri = Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 ?
                    Uri.fromFile(new File(filePath)) :
                    FileProvider.getUriForFile(SdkController.getContext(), pkgName + ".fileProvider", new File(filePath));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The wildcard type lets any app that accepts a stream appear in the chooser.
            intent.setType("*/*");
            Intent chooser = Intent.createChooser(intent, title);
            SdkController.getContext().startActivity(chooser);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void getGoogleAdid(JSONObject msgObj){
        // The advertising-ID call blocks, so it runs in doInBackground, off the calling thread.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.Info idInfo = null;
                try {
                    // Each failure is printed and leaves idInfo null, so m_googleAdid keeps its
                    // earlier value.
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getGameActivity());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
                String advertId = null;
                try{
                    if(idInfo != null) {
                        advertId = idInfo.getId();
                        // Stored before notifying, so later replies from findPhoneInformation or
                        // getGoogleAdid report it. onDeviceInfoChange is called here on the
                        // background thread.
                        m_googleAdid = advertId;
                        Map<String, String> changedInfo = new HashMap<>();
                        changedInfo.put("googleAdid", m_googleAdid);
                        onDeviceInfoChange(changedInfo);
                    }
                }catch (NullPointerException exception){
                    exception.printStackTrace();
                }

                return advertId;
            }
        };

        // execute returns at once, without waiting for the lookup.
        task.execute();

        if (null != msgObj){
            try {
                // Holds the ID from an earlier finished lookup, or "" if none has finished. This
                // run's result reaches the script only through onDeviceInfoChange.
                msgObj.putOpt("googleAdid", m_googleAdid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PokerTexasJNIHelper.callLuaFunction(msgObj);

        }
    }

    public static void getAdjustAdid(JSONObject msgObj){
        // Unlike getGoogleAdid, the ID is read synchronously, so the reply holds the helper's
        // current value.
        if (null != msgObj){
            try {
                msgObj.putOpt("adjustAdid", GameUtilsAnalyticsAdjust.getAdjustAdid());
            } catch (Exception e) {
                e.printStackTrace();
            }
            PokerTexasJNIHelper.callLuaFunction(msgObj);

        }
    }

    public static void registerInfoUpdateListener(JSONObject msgObj){
        // Only one listener is kept: the previous one is released before the new one is retained.
        if(deviceInfoCallback != null){
            PokerTexasJNIHelper.releaseFunction(deviceInfoCallback);
            deviceInfoCallback = null;
        }
        deviceInfoCallback = msgObj.optString("listener");
        PokerTexasJNIHelper.retainFunction(deviceInfoCallback);

        try{
            // Pushes the current IDs to the new listener at once, marked with
            // registerInfoUpdateListenerCallback "1". The later push from getGoogleAdid does not
            // carry that key.
            Map<String, String> params = new HashMap<>();
            params.put("adjustAdid", GameUtilsAnalyticsAdjust.getAdjustAdid());
            params.put("googleAdid", m_googleAdid);
            params.put("registerInfoUpdateListenerCallback","1");
            onDeviceInfoChange(params);
        } catch (Exception e){
            e.printStackTrace();
        }



    }

    public static void onDeviceInfoChange(Map<String, String> params){

        // Changes arriving before a listener is registered are dropped; registerInfoUpdateListener
        // sends the current values when it runs.
        if(null == deviceInfoCallback){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The listener name goes into the payload first, so a params entry with the key
            // "listener" would overwrite it.
            jsonObject.put("listener", deviceInfoCallback);

            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
            while (iterator.hasNext()){
                Map.Entry<String, String> entry = iterator.next();
                // JSONObject.put with a null value removes the key, so an ID that is still null is
                // absent from the payload.
                jsonObject.put(entry.getKey(),entry.getValue());
            }
            PokerTexasJNIHelper.callLuaFunction(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }



    }
}
