/*
 * Each host prepares Robolectric for one game start and then keeps two cursors. read counts the
 * Lua bridge logs that lua has already returned, and the static luaFunctionIds gives each host a
 * new callback id. AsyncTasks run on one background thread, so lua can wait for all of them before
 * it idles the main looper and collects new messages.
 */
package com.gg.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.gg.game.context.GameActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PokerTexasJNIHelper;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

/**
 * Plays the host's part for the tests and the example start, as Android and the engine would: starts
 * the app in a process of the given name, builds and resumes the game activity, registers the Lua
 * callback as the script does at start, and reads what reaches Lua (the engine stand-in logs it).
 */
public final class GameHost {
    /**
     * The app's package name; startApp with this name alone gives the main process.
     */
    public static final String PACKAGE = "com.miraro.chatbot.ggqp";
    private static int luaFunctionIds = 0;
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    public final ActivityController<GameActivity> controller;
    public final GameActivity activity;
    private int read = 0;

    public GameHost() throws Exception {
        // Must come before the activity starts, so that AsyncTasks created there already use this
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        Application app = startApp(PACKAGE);
        // Gives the package manager the app's own icon, which getAppIconPath reads.
        shadowOf(app.getPackageManager()).setApplicationIcon(PACKAGE, app.getDrawable(app.getApplicationInfo().icon));
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        PokerTexasJNIHelper.registerGlobalCallback(++luaFunctionIds);
        // Reading once here moves read past the startup messages, so the first call answers only
        // with its own messages.
        lua();
    }

    /**
     * Starts the application in a process of this name: Robolectric's pid becomes that of a process
     * that bears it, which GameApplication reads from /proc. Needs @LazyApplication(LazyLoad.ON).
     */
    public static Application startApp(String processName) throws Exception {
        // exec -a makes processName the command line of a long-lived cat, which waits on its open
        // stdin.
        Process named = new ProcessBuilder("bash", "-c", "exec -a " + processName + " cat").start();
        try {
            long deadline = System.currentTimeMillis() + 5000;
            // Waits up to five seconds for the new command line to show, with trim also dropping
            // its trailing NUL; after the deadline the pid is set anyway.
            while (!new String(Files.readAllBytes(Paths.get("/proc/" + named.pid() + "/cmdline"))).trim().equals(processName)
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(5);
            }
            ShadowProcess.setPid((int) named.pid());
            // With lazy loading the application is only created here, after the pid is set, so it
            // sees the named process.
            return RuntimeEnvironment.getApplication();
        } finally {
            // The helper process is only needed while the application starts.
            named.destroy();
        }
    }

    /** Runs one script call as Lua passes it and answers what reached Lua since the last read. */
    public List<JSONObject> call(String json) throws Exception {
        PokerTexasJNIHelper.globalFunction(json);
        return lua();
    }

    /** Lets background tasks and the main looper finish, then answers what reached Lua since the last read. */
    public List<JSONObject> lua() throws Exception {
        // An empty task on the single background thread finishes only after all earlier ones;
        // waiting more than 10 seconds throws TimeoutException.
        background.submit(() -> { }).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG);
        List<JSONObject> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : logs.subList(read, logs.size())) {
            // A bridge log is a prefix, a space and the JSON message, so the text after the first
            // space is parsed.
            messages.add(new JSONObject(item.msg.substring(item.msg.indexOf(' ') + 1)));
        }
        read = logs.size();
        return messages;
    }

    /** The last message that reached Lua for this listener, or null. */
    public JSONObject answer(String listener) throws Exception {
        JSONObject found = null;
        // Scans every bridge log, read or not, and skips messages that carry call; the last match
        // wins.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            JSONObject message = new JSONObject(item.msg.substring(item.msg.indexOf(' ') + 1));
            if (listener.equals(message.optString("listener")) && !message.has("call")) {
                found = message;
            }
        }
        return found;
    }

    /** The message of the last log under this tag. */
    public static String last(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Throws when no log has this tag.
        return logs.get(logs.size() - 1).msg;
    }
}
