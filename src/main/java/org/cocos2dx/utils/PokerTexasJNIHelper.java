/*
 * Bridges script calls into Java and sends results back to Lua. globalFunction parses a JSON
 * string and uses reflection to invoke a named static method that takes a JSONObject. Results go
 * to one registered Lua function id on the GL thread. setActivity must run before any call that
 * posts work to the UI or GL thread. Three static string collections are filled by create, push
 * and get calls in that order, and a push made before its create is dropped.
 */
package org.cocos2dx.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class PokerTexasJNIHelper {
	static HashMap<String, String> mHashMap  = null;
	static Vector<String> mVector = null;
	private static Cocos2dxActivity mContext;
	private static int globalCallBackFunc = 0;
	static ArrayList<String> mArrayList = null;

	public static void setActivity(Cocos2dxActivity iContext) {
		mContext = iContext;
	}
	
	// Calls the static method named by __objectName/__methodName with the JSON object,
	// on the UI thread unless isSync is "1".
	public static void globalFunction(String jString)
			throws ClassNotFoundException, NoSuchMethodException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		try {
			final JSONObject jniJSONObject = new JSONObject(jString);
			final Class cls = Class.forName(jniJSONObject
					.getString("__objectName"));
			// The target must be a public method with exactly one JSONObject parameter; invoke is
			// passed the Class object as its receiver, which a static method ignores.
			final Method method = cls.getMethod(
					jniJSONObject.getString("__methodName"),
					JSONObject.class);
			 Log.d(PokerTexasJNIHelper.class.getName(),
			 "Call Methoad "
			 + jniJSONObject.optString("__objectName")
			 + '.'
			 + jniJSONObject.getString("__methodName"));
			if (method != null) {
				// With isSync equal to "1", the method runs on the calling thread and its
				// exceptions propagate. Any other value, or no value, posts the call to the UI
				// thread, where failures are only printed.
				if (jniJSONObject.has("isSync")
						&& jniJSONObject.getString("isSync").equals("1")) {
					method.invoke(cls, jniJSONObject);
				} else {
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								method.invoke(cls, jniJSONObject);
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							}
						}
					});
				}
			}else{
				Log.e("do not have this method",PokerTexasJNIHelper.class.getSimpleName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The previously retained function is released before the new one is retained, so only one
	 * callback holds a reference. A stored id of 0 or below is never released.
	 */
	public static void registerGlobalCallback(int iLuaFunctionId) {
		if (globalCallBackFunc > 0)
			Cocos2dxLuaJavaBridge.releaseLuaFunction(globalCallBackFunc);

		globalCallBackFunc = iLuaFunctionId;
		Cocos2dxLuaJavaBridge.retainLuaFunction(globalCallBackFunc);
	}

	public static void callLuaFunction(JSONObject iObject) {
		callLuaFunction(iObject.toString());
	}

	/**
	 * The callback id is read when the runnable runs on the GL thread, not when it is posted. If
	 * no callback is registered by then, the message is dropped.
	 */
	public static void callLuaFunction(final String jsonString) {
		mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if (globalCallBackFunc != 0)
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
							globalCallBackFunc, jsonString);
			}
		});

	}

	/**
	 * Does nothing unless iCallUI is "1". With a registered callback, Lua is called directly on
	 * the current thread; otherwise the call goes to the posting overload.
	 */
	public static void callLuaFunction(String iJsonString, String iCallUI) {

		if ("1".equals(iCallUI)) {
			if (globalCallBackFunc != 0) {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
						globalCallBackFunc, iJsonString);
			} else {
				callLuaFunction(iJsonString);
			}
		}
	}

	/**
	 * Sends {"listener": iFunction, "call": "retain"} through the global callback. If a put fails,
	 * the object is still sent with whatever fields were set.
	 */
	public static void retainFunction(String iFunction) {
		JSONObject tValueObject = new JSONObject();
		try {
			tValueObject.put("listener", iFunction);
			tValueObject.put("call", "retain");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callLuaFunction(tValueObject.toString());
	}

	public static void releaseFunction(String iFunction) {
		JSONObject tValueObject = new JSONObject();
		try {
			tValueObject.put("listener", iFunction);
			tValueObject.put("call", "release");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callLuaFunction(tValueObject.toString());
	}
	
	public static void createHashMap ( ) {
		mHashMap  = new HashMap<String, String>();
	}
	
	public static HashMap<String, String> getHashMap ( ) {
		return mHashMap ;
	}
	
	/**
	 * Without a prior createHashMap, the pair is silently discarded.
	 */
	public static void pushHashMapElement ( String iKey , String iValue ) {
		if (mHashMap  == null) {
			return ;
		}
		mHashMap .put( iKey , iValue );
	}
	
	public static void createVector () {
		mVector = new Vector<String>();
	}
	
	public static Vector<String> getVector () {
		return mVector;
	}
	
	public static void pushVectorElement ( String iValue ) {
		if (mVector == null) {
			return ;
		}
		mVector.add(iValue);
	}
	
	public static void createArrayList () {
		mArrayList  = new ArrayList<String>();
	}
	
	public static ArrayList<String> getArrayList () {
		return mArrayList ;
	}
	
	public static void pushArrayListElement ( String iValue ) {
		if (mArrayList  == null) {
			return ;
		}
		mArrayList .add(iValue);
	}
	
}
