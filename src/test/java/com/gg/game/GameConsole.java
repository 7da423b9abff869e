/*
 * Runs a file of script calls against a started game in one Robolectric test and prints the
 * traffic, so native behaviour can be tried without the engine. run reads the file line by line,
 * and luaj decides whether each line is a bridge call or a script call. callStatic picks and
 * invokes the matching static method, and printLogs shows new logs, with logsRead as its cursor
 * into ShadowLog.
 */
package com.gg.game;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLog;

/**
 * The example start: `mvn -q test -Dtest=GameConsole -Dcalls=FILE`. The host starts the game (see
 * GameHost); each line of FILE, one JSON object as the script passes it, goes to
 * PokerTexasJNIHelper.globalFunction, or, with "luaj", "method" and "args", is a direct static call
 * as the engine's Lua-Java bridge makes it. What it returns, every message that reaches Lua and each
 * log at INFO or above are printed after it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class GameConsole {
    /**
     * Parameter types a direct call may use; a method taking anything else is never chosen.
     */
    private static final List<Class<?>> LUAJ_TYPES = Arrays.asList(String.class, int.class, float.class, boolean.class);
    /**
     * Number of ShadowLog entries already printed or skipped, so that each log is shown once.
     */
    private int logsRead = 0;

    @Test
    public void run() throws Exception {
        GameHost host = new GameHost();
        // Logs from starting the game are skipped, not printed.
        logsRead = ShadowLog.getLogs().size();
        // The calls system property must name a readable file; otherwise the whole test fails
        // here.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                JSONObject luaj = luaj(line);
                if (luaj == null) {
                    print(host.call(line));
                } else {
                    callStatic(luaj);
                    print(host.lua());
                }
            } catch (Exception e) {
                // A failure is printed and the next line still runs; for a reflective call, the
                // cause is shown instead of the InvocationTargetException wrapper.
                System.out.println("! " + (e instanceof InvocationTargetException ? e.getCause() : e));
            }
            printLogs();
        }
        // After the last line the activity is paused, stopped and destroyed, so messages and logs
        // from shutdown are printed too.
        host.controller.pause().stop().destroy();
        print(host.lua());
        printLogs();
    }

    /** The line's object when it is a direct static call, else null. */
    private static JSONObject luaj(String line) {
        try {
            JSONObject call = new JSONObject(line);
            // A line that is not a JSON object counts as a script call, and host.call gets it as
            // written.
            return call.has("luaj") ? call : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Calls the public static method whose parameters, one per argument, are each a type the bridge passes. */
    private static void callStatic(JSONObject call) throws Exception {
        // Class names may be written with slashes, as in org/cocos2dx/utils/PokerTexasJNIHelper;
        // they are turned into dotted names.
        Class<?> cls = Class.forName(call.getString("luaj").replace('/', '.'));
        JSONArray args = call.optJSONArray("args") == null ? new JSONArray() : call.getJSONArray("args");
        for (Method method : cls.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // The first method from getMethods that has this name, is static, takes as many
            // parameters as there are args and uses only allowed types is taken; among overloads
            // that all fit, the order is not fixed.
            if (!method.getName().equals(call.getString("method")) || !Modifier.isStatic(method.getModifiers())
                    || types.length != args.length() || !LUAJ_TYPES.containsAll(Arrays.asList(types))) {
                continue;
            }
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Each value is converted to its parameter's type: args [300, 1.5, true, 7] for
                // (int, float, boolean, String) give 300, 1.5f, true and "7".
                values[i] = types[i] == int.class ? args.getInt(i) : types[i] == float.class ? (float) args.getDouble(i)
                        : types[i] == boolean.class ? args.getBoolean(i) : args.get(i).toString();
            }
            Object value = method.invoke(null, values);
            if (method.getReturnType() != void.class) {
                System.out.println("return < " + value);
            }
            return;
        }
        throw new NoSuchMethodException(cls.getName() + "." + call.getString("method") + " with " + args.length() + " arguments");
    }

    private static void print(Iterable<JSONObject> messages) {
        for (JSONObject message : messages) {
            System.out.println("lua < " + message);
        }
    }

    /** Prints the logs at INFO or above made since the last read, but for the Lua bridge's own. */
    private void printLogs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(logsRead, logs.size())) {
            if (item.type >= Log.INFO && !item.tag.equals(Cocos2dxLuaJavaBridge.TAG)) {
                System.out.println("log < " + item.tag + ": " + item.msg);
            }
        }
        logsRead = logs.size();
    }
}
