package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's Lua bridge. There is no Lua here: each message that a Lua
 * function would receive is logged under TAG as "functionId message", and retain / release are logged.
 */
public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLuaJavaBridge";

    /**
     * Only logs and returns 0 here; the engine's native method calls the Lua function with the
     * string and returns its result.
     */
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, luaFunctionId + " " + value);
        return 0;
    }

    public static int retainLuaFunction(int luaFunctionId) {
        Log.d(TAG + ".retain", String.valueOf(luaFunctionId));
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.d(TAG + ".release", String.valueOf(luaFunctionId));
        return 0;
    }
}
