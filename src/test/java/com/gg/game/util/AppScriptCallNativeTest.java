/*
 * Exercises the script-facing AppScriptCallNative calls on a started game, sending each as a JSON
 * script call through GameHost and reading the answers back by listener. It covers the start info,
 * vibration, the clipboard, opening other apps, the app icon file, removing the launch image,
 * sharing a file and the two ad ids. Device state is set up or checked through Robolectric shadows
 * of the activity's services and package manager.
 */
package com.gg.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Vibrator;
import android.view.ViewGroup;

import com.adjust.sdk.Adjust;
import com.gg.game.GameHost;
import com.gg.game.context.GameActivity;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppScriptCallNativeTest {
    /**
     * Start of a script call addressed to AppScriptCallNative; tests add the method name, the
     * arguments and the listener.
     */
    private static final String CALL = "{'__objectName':'com.gg.game.util.AppScriptCallNative','__methodName':";

    @Test
    public void startFillsDeviceAppAndChannelInfo() throws Exception {
        GameHost host = new GameHost();
        // start answers with one object that gathers device, app, channel and ad-id fields for the
        // script.
        host.call(CALL + "'start','listener':'onInfo'}");
        JSONObject info = host.answer("onInfo");
        assertEquals(Build.MODEL, info.getString("deviceModel"));
        // version is the manifest VERSION meta-data, the same 1.0.3 that GameApplicationTest
        // reads.
        assertEquals("1.0.3", info.getString("version"));
        assertEquals("Texas Poker", info.getString("displayName"));
        assertEquals(GameHost.PACKAGE, info.getString("packageName"));
        // language comes from the default locale of the test environment.
        assertEquals("en-US", info.getString("language"));
        assertEquals("google", info.getString("channel"));
        // channelInfo arrives as a nested object, not as JSON text.
        assertEquals("google", info.getJSONObject("channelInfo").getString("channel"));
        assertEquals(Adjust.getAdid(), info.getString("adjustAdid"));
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(host.activity).getId(), info.getString("googleAdid"));
        assertFalse(info.getString("deviceId").isEmpty());
        assertEquals(0, info.getInt("marginY"));
    }

    @Test
    public void vibrateAndCancel() throws Exception {
        GameHost host = new GameHost();
        ShadowVibrator vibrator = shadowOf((Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE));
        // times is the vibration length in milliseconds, so 300 runs the vibrator for 300 ms.
        host.call(CALL + "'vibrate','times':300}");
        assertTrue(vibrator.isVibrating());
        assertEquals(300, vibrator.getMilliseconds());
        host.call(CALL + "'cancelVibrate'}");
        assertTrue(vibrator.isCancelled());
    }

    @Test
    public void clipboardCopiesAndPastesText() throws Exception {
        GameHost host = new GameHost();
        // The copied text is read back through the activity's clipboard service.
        host.call(CALL + "'cpText2Clipboard','text':'room 8848'}");
        host.call(CALL + "'getcopedTextInClipboard','listener':'onPaste'}");
        assertEquals("room 8848", host.answer("onPaste").getString("text"));
        ((ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        // With no clip, the answer keeps its text field instead of dropping it.
        host.call(CALL + "'getcopedTextInClipboard','listener':'onPaste'}");
        assertEquals("", host.answer("onPaste").getString("text"));
    }

    @Test
    public void otherAppsOpenOnlyWhenInstalledWithALauncherActivity() throws Exception {
        GameHost host = new GameHost();
        ShadowPackageManager pm = shadowOf(host.activity.getPackageManager());
        // com.other.chat has only a share activity; com.other.chatroom, a launcher one.
        for (String pkg : new String[] {"com.other.chat", "com.other.chatroom"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            pm.installPackage(info);
            ComponentName activity = new ComponentName(pkg, pkg + ".MainActivity");
            // The launcher package gets ACTION_MAIN with CATEGORY_LAUNCHER; the other gets only a
            // plain-text share filter.
            IntentFilter filter = new IntentFilter(pkg.endsWith("room") ? Intent.ACTION_MAIN : Intent.ACTION_SEND);
            if (pkg.endsWith("room")) {
                filter.addCategory(Intent.CATEGORY_LAUNCHER);
            } else {
                filter.addDataType("text/plain");
            }
            // The activity is registered before a filter is attached to it.
            pm.addActivityIfNotPresent(activity);
            pm.addIntentFilterForActivity(activity, filter);
        }

        host.call(CALL + "'isAppCanBeOpened','pkg':'com.other.chat','listener':'onCan'}");
        // isAppCanBeOpened answers 1 for any installed package, even one without a launcher
        // activity, and 0 for a package that is not installed.
        assertEquals(1, host.answer("onCan").getInt("success"));
        host.call(CALL + "'isAppCanBeOpened','pkg':'com.absent','listener':'onCan'}");
        assertEquals(0, host.answer("onCan").getInt("success"));
        host.call(CALL + "'openApp','pkg':'com.other.chat','listener':'onOpen'}");
        // openApp answers 0 for the share-only package and 1 for the package with a launcher
        // activity, which it starts.
        assertEquals(0, host.answer("onOpen").getInt("success"));
        host.call(CALL + "'openApp','pkg':'com.other.chatroom','listener':'onOpen'}");
        assertEquals(1, host.answer("onOpen").getInt("success"));
        // The started intent names the launcher activity explicitly and keeps ACTION_MAIN.
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.other.chatroom", "com.other.chatroom.MainActivity"), started.getComponent());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
    }

    @Test
    public void appIconIsWrittenOnceAndItsPathAnswered() throws Exception {
        GameHost host = new GameHost();
        host.call(CALL + "'getAppIconPath','listener':'onIcon'}");
        File icon = new File(host.answer("onIcon").getString("iconPath"));
        // The icon is written to texas/cache/appicon.png under the app's files directory.
        assertEquals(new File(host.activity.getFilesDir(), "texas/cache/appicon.png"), icon);
        // The app's own icon is decoded back as a 48-pixel-wide image.
        assertEquals(48, BitmapFactory.decodeFile(icon.getPath()).getWidth());
        // Overwriting the file with one byte shows that the next call does not write it again: the
        // same path comes back and the length stays 1.
        Files.write(icon.toPath(), new byte[] {1});
        host.call(CALL + "'getAppIconPath','listener':'onIcon'}");
        assertEquals(icon.getPath(), host.answer("onIcon").getString("iconPath"));
        assertEquals(1, icon.length());

        // An adaptive icon is drawn into the file.
        icon.delete();
        // A 108-pixel bitmap serves as both the foreground and the background layer.
        Drawable layer = new BitmapDrawable(host.activity.getResources(), Bitmap.createBitmap(108, 108, Bitmap.Config.ARGB_8888));
        shadowOf(host.activity.getPackageManager()).setApplicationIcon(GameHost.PACKAGE, new AdaptiveIconDrawable(layer, layer));
        // host.call returns the messages directly; the first one is the icon answer, with the same
        // path, written anew because the file was deleted.
        assertEquals(icon.getPath(), host.call(CALL + "'getAppIconPath','listener':'onIcon'}").get(0).getString("iconPath"));
        // The adaptive icon is drawn 72 pixels wide, not at its layers' 108.
        assertEquals(72, BitmapFactory.decodeFile(icon.getPath()).getWidth());
    }

    @Test
    public void firstRenderedSceneRemovesTheLaunchImage() throws Exception {
        GameHost host = new GameHost();
        // The first child of the content view is a frame whose only child at start is the launch
        // image.
        ViewGroup frame = (ViewGroup) ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, frame.getChildCount());
        host.call(CALL + "'onFirstSceneRendered'}");
        // onFirstSceneRendered removes that child, leaving the frame empty.
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void shareFileOffersAContentUriInAChooser() throws Exception {
        GameHost host = new GameHost();
        File shot = new File(host.activity.getFilesDir(), "shot.png");
        Files.write(shot.toPath(), new byte[] {1});
        host.call(CALL + "'shareFile','path':'" + shot + "','title':'Share','packageName':'" + GameHost.PACKAGE + "'}");
        Intent chooser = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which carries the file as a content URI under the
        // package's fileProvider authority instead of a file path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.miraro.chatbot.ggqp.fileProvider/files/shot.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // The send intent grants read access to that URI, so the receiving app can open it.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void adIdsReachTheInfoUpdateListener() throws Exception {
        GameHost host = new GameHost();
        String googleAdid = AdvertisingIdClient.getAdvertisingIdInfo(host.activity).getId();
        host.call(CALL + "'getAdjustAdid','listener':'onAdjust'}");
        assertEquals(Adjust.getAdid(), host.answer("onAdjust").getString("adjustAdid"));

        host.call(CALL + "'registerInfoUpdateListener','listener':'onInfoUpdate'}");
        // Registering answers at once with a snapshot: registerInfoUpdateListenerCallback 1 and
        // both ad ids.
        JSONObject snapshot = host.answer("onInfoUpdate");
        assertEquals("1", snapshot.getString("registerInfoUpdateListenerCallback"));
        assertEquals(googleAdid, snapshot.getString("googleAdid"));
        assertEquals(Adjust.getAdid(), snapshot.getString("adjustAdid"));

        host.call(CALL + "'getGoogleAdid','listener':'onGoogle'}");
        // getGoogleAdid answers its own listener and also sends the registered info listener an
        // update holding only googleAdid.
        assertEquals(googleAdid, host.answer("onGoogle").getString("googleAdid"));
        assertEquals("{\"listener\":\"onInfoUpdate\",\"googleAdid\":\"" + googleAdid + "\"}",
                host.answer("onInfoUpdate").toString());

        // A new start: Adjust's attribution callback comes with its first resume.
        // The ad-id task's message may come before or after it.
        Robolectric.buildActivity(GameActivity.class).setup();
        // The second start sends the info listener an update holding only adjustAdid, which is
        // searched for anywhere in the new messages.
        assertTrue(host.lua().toString().contains(
                "{\"listener\":\"onInfoUpdate\",\"adjustAdid\":\"" + Adjust.getAdid() + "\"}"));
    }
}
