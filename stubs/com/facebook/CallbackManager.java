package com.facebook;

import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's CallbackManager: hands each activity result to the handler that the
 * login or share dialog registered for its request code, and logs it.
 */
public interface CallbackManager {
    /**
     * This interface also declares registerCallback and ResultHandler here, while the Facebook
     * SDK's CallbackManager declares only onActivityResult.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void registerCallback(int requestCode, ResultHandler handler);

    interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                private final Map<Integer, ResultHandler> handlers = new HashMap<>();

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    Log.d("CallbackManager", "onActivityResult " + requestCode + " " + resultCode);
                    ResultHandler handler = handlers.get(requestCode);
                    if (handler == null) {
                        return false;
                    }
                    handler.onResult(resultCode, data);
                    return true;
                }

                @Override
                public void registerCallback(int requestCode, ResultHandler handler) {
                    handlers.put(requestCode, handler);
                }
            };
        }
    }
}
