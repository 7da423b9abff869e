/*
 * Checks GameActivity end to end through GameHost. The launcher must open it, and onCreate must
 * wire the script bridge and the facebook, google and channel components. The default channel
 * component must answer its info and finish the activity on exit. Lifecycle steps and activity
 * results must reach the login, pay and channel components in that order.
 */
package com.gg.game.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.facebook.login.LoginManager;
import com.gg.game.GameHost;
import com.gg.game.sdk.GameUtils_BuyGoogle;
import com.gg.game.sdk.GameUtils_ChnlBase;
import com.gg.game.sdk.SdkController;
import com.gg.game.util.AppScriptCallNative;
import com.gg.game.util.facbook.GameUtils_LogonFacebook;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class GameActivityTest {
    /**
     * Start of a script call addressed to SdkController; each test appends the method name and
     * closes the object.
     */
    private static final String SDK = "{'__objectName':'com.gg.game.sdk.SdkController','__methodName':";

    @Test
    public void launcherWiresEveryPart() throws Exception {
        GameHost host = new GameHost();
        Intent launch = host.activity.getPackageManager().getLaunchIntentForPackage(GameHost.PACKAGE);
        // The package's launcher intent must resolve to GameActivity.
        assertEquals(GameActivity.class.getName(), launch.getComponent().getClassName());
        assertSame(host.activity, SdkController.getContext());
        assertSame(host.activity, AppScriptCallNative.getGameActivity());
        assertEquals("facebook", SdkController.getLoginTag());
        assertEquals("google", SdkController.getPayTag());
        // The channel that onCreate reads and passes to initAppSdk is google.
        assertEquals("google", SdkController.getChannelName());
        host.call("{'__objectName':'com.gg.game.util.AppScriptCallNative','__methodName':'getAdjustAdid','listener':'onAdid'}");
        // The getAdjustAdid answer reaches Lua under its listener name and carries the adid Adjust
        // reports.
        assertEquals(Adjust.getAdid(), host.answer("onAdid").getString("adjustAdid"));
    }

    @Test
    public void channelComponentAnswersInfoAndExits() throws Exception {
        GameHost host = new GameHost();
        assertEquals("{\"channel\":\"google\"}", SdkController.getChannelInfo());
        host.call(SDK + "'onExit'}");
        // onExit finishes the activity SdkController holds, which is the one GameHost started.
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void lifecycleReachesLoginPayAndChannelInOrder() throws Exception {
        GameHost host = new GameHost();
        final List<String> calls = new ArrayList<>();
        // Calling initAppSdk again replaces the components onCreate wired with recording ones; the
        // channel subclass records no activity results.
        SdkController.initAppSdk(host.activity, new GameUtils_ChnlBase() {
            @Override public void onResume() { calls.add("channel resume"); }
            @Override public void onPause() { calls.add("channel pause"); }
            @Override public void onStop() { calls.add("channel stop"); }
            @Override public void onDestroy() { calls.add("channel destroy"); }
        }, new GameUtils_LogonFacebook() {
            @Override public void onResume() { calls.add("login resume"); }
            @Override public void onPause() { calls.add("login pause"); }
            @Override public void onStop() { calls.add("login stop"); }
            @Override public void onDestroy() { calls.add("login destroy"); }
            @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("login result"); }
        }, new GameUtils_BuyGoogle() {
            @Override public void onResume() { calls.add("pay resume"); }
            @Override public void onPause() { calls.add("pay pause"); }
            @Override public void onStop() { calls.add("pay stop"); }
            @Override public void onDestroy() { calls.add("pay destroy"); }
            @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("pay result"); }
        }, "google");
        // Registers onLogin so that the cancelled Facebook login below has a listener to answer.
        host.call(SDK + "'setLogonCallback','listener':'onLogin'}");

        host.controller.pause();
        // The pause also reaches Adjust, whose last log is the call name.
        assertEquals("onPause", GameHost.last(Adjust.TAG));
        Intent facebookLogin = new Intent("facebook.login");
        // Starting and cancelling an intent with Facebook's request code sends a RESULT_CANCELED
        // result back through onActivityResult.
        host.activity.startActivityForResult(facebookLogin, LoginManager.REQUEST_CODE);
        shadowOf(host.activity).receiveResult(facebookLogin, Activity.RESULT_CANCELED, null);
        host.controller.resume();
        assertEquals("onResume", GameHost.last(Adjust.TAG));
        host.controller.pause().stop().destroy();
        // Lets pending work finish before the login answer is read.
        host.lua();

        // The cancelled login reaches onLogin as isCancel 1 through the Facebook helper.
        assertEquals(1, host.answer("onLogin").getInt("isCancel"));
        // Each step reaches login, then pay, then channel; the result reaches login and pay only,
        // between the pause and the resume.
        assertEquals("[login pause, pay pause, channel pause, login result, pay result, "
                + "login resume, pay resume, channel resume, login pause, pay pause, channel pause, "
                + "login stop, pay stop, channel stop, login destroy, pay destroy, channel destroy]", calls.toString());
    }
}
