/*
 * Holds one lazily created CallbackManager shared by the Facebook login code. Login results reach
 * the callbacks registered on that manager when the host forwards activity results to
 * onActivityResult here.
 */
package com.gg.game.util.facbook;

import android.content.Intent;

import com.facebook.CallbackManager;

/**
 * 数据持有类
 */
public class GameUtils_FbUtil {

    private static GameUtils_FbUtil instance;
    /**
     * Facebook 回调管理器
     */
    private CallbackManager callbackManager = null;

    private GameUtils_FbUtil(){
        this.callbackManager = CallbackManager.Factory.create();
    }

    /**
     * The instance is created on the first call, and later calls return the same object and
     * manager.
     */
    public static GameUtils_FbUtil getInstance(){
        if(instance == null){
            instance = new GameUtils_FbUtil();
        }
        return instance;
    }

    public CallbackManager getCallbackManager(){
        return this.callbackManager;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
