/*
 * Checks PokerTexasJNIHelper's script-to-Java entry points. globalFunction reads single-quoted
 * JSON that names a class and a method. With isSync '1' the call runs at once; called from another
 * thread without it, its effect shows only after host.lua(). Unknown classes and methods throw,
 * and malformed JSON is ignored. callLuaFunction delivers payloads to the callback set by
 * registerGlobalCallback, and the map, vector and list builders keep elements only after their
 * create call.
 */
package org.cocos2dx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ClipboardManager;
import android.content.Context;

import com.gg.game.GameHost;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PokerTexasJNIHelperTest {
    /**
     * The second %s is either empty or an extra isSync field.
     */
    private static final String COPY = "{'__objectName':'com.gg.game.util.AppScriptCallNative',"
            + "'__methodName':'cpText2Clipboard','text':'%s'%s}";

    private static String clipboard(GameHost host) {
        ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Null when nothing has been copied yet.
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    @Test
    public void globalFunctionRunsSyncCallsAtOnceAndOthersOnTheUiThread() throws Exception {
        GameHost host = new GameHost();
        PokerTexasJNIHelper.globalFunction(String.format(COPY, "sync", ",'isSync':'1'"));
        assertEquals("sync", clipboard(host));

        Thread script = new Thread(() -> {
            try {
                PokerTexasJNIHelper.globalFunction(String.format(COPY, "posted", ""));
            } catch (Exception e) {
                // Runnable cannot throw checked exceptions, so they are wrapped.
                throw new RuntimeException(e);
            }
        });
        script.start();
        // Joining first makes sure the call has returned before the clipboard is checked, so an
        // unchanged clipboard shows the work was deferred.
        script.join();
        assertEquals("sync", clipboard(host));
        host.lua();
        assertEquals("posted", clipboard(host));
    }

    @Test
    public void globalFunctionRejectsUnknownTargetsAndIgnoresBadJson() throws Exception {
        // Built but unused, so the calls below run with a host in place.
        new GameHost();
        try {
            PokerTexasJNIHelper.globalFunction("{'__objectName':'com.gg.game.NoSuchClass','__methodName':'start'}");
            fail();
        } catch (ClassNotFoundException expected) {
        }
        try {
            PokerTexasJNIHelper.globalFunction("{'__objectName':'com.gg.game.util.AppScriptCallNative','__methodName':'nope'}");
            fail();
        } catch (NoSuchMethodException expected) {
        }
        // Malformed JSON must return without throwing.
        PokerTexasJNIHelper.globalFunction("{not json");
    }

    @Test
    public void callLuaFunctionGoesToTheRegisteredCallbackOnTheGlThread() throws Exception {
        GameHost host = new GameHost();
        int before = ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG).size();
        PokerTexasJNIHelper.retainFunction("onA");
        PokerTexasJNIHelper.releaseFunction("onA");
        // retain and release add no bridge log lines; the test expects them as Lua messages
        // instead.
        assertEquals(before, ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG).size());
        assertEquals("[{\"listener\":\"onA\",\"call\":\"retain\"}, {\"listener\":\"onA\",\"call\":\"release\"}]",
                host.lua().toString());

        PokerTexasJNIHelper.callLuaFunction("{\"now\":1}", "1");
        PokerTexasJNIHelper.callLuaFunction("{\"ignored\":1}", "0");
        assertEquals(before + 3, ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG).size());
        // Only the payload flagged "1" reaches Lua; the one flagged "0" never does.
        assertEquals("[{\"now\":1}]", host.lua().toString());

        PokerTexasJNIHelper.registerGlobalCallback(99);
        PokerTexasJNIHelper.registerGlobalCallback(100);
        // Registering a new callback releases the previous handle (99) and retains the new one
        // (100).
        assertEquals("99", GameHost.last(Cocos2dxLuaJavaBridge.TAG + ".release"));
        assertEquals("100", GameHost.last(Cocos2dxLuaJavaBridge.TAG + ".retain"));

        PokerTexasJNIHelper.callLuaFunction("{\"late\":1}");
        PokerTexasJNIHelper.registerGlobalCallback(0);
        PokerTexasJNIHelper.callLuaFunction("{\"dropped\":1}", "1");
        // Clearing the callback with 0 before host.lua() runs means that neither the one-argument
        // call nor the later flagged call reaches Lua.
        assertEquals(Arrays.asList(), host.lua());
    }

    @Test
    public void buildersCollectOnlyAfterCreate() {
        // Pushes made before any create call are dropped, and getHashMap stays null.
        PokerTexasJNIHelper.pushHashMapElement("k", "lost");
        PokerTexasJNIHelper.pushVectorElement("lost");
        PokerTexasJNIHelper.pushArrayListElement("lost");
        assertNull(PokerTexasJNIHelper.getHashMap());
        PokerTexasJNIHelper.createHashMap();
        PokerTexasJNIHelper.pushHashMapElement("k", "v");
        PokerTexasJNIHelper.createVector();
        PokerTexasJNIHelper.pushVectorElement("a");
        PokerTexasJNIHelper.createArrayList();
        PokerTexasJNIHelper.pushArrayListElement("b");
        assertEquals("{k=v}", PokerTexasJNIHelper.getHashMap().toString());
        // List equality compares elements, so any List holding just "a" matches.
        assertEquals(Arrays.asList("a"), PokerTexasJNIHelper.getVector());
        assertTrue(PokerTexasJNIHelper.getArrayList().contains("b"));
    }
}
