/*
 * Sets up the game screen in onCreate in a fixed order. The channel is read first because the
 * script bridge and SdkController both take it. The JNI helper and the script bridge get this
 * activity before the SDK components are built, and the share, analytics, notch and network
 * helpers follow. Each lifecycle step calls super first and then SdkController, which, as
 * GameActivityTest shows, passes the step to the login, pay and channel components in that order.
 */
package com.gg.game.context;

import android.content.Intent;
import android.os.Bundle;

import com.gg.game.sdk.GameUtils_BuyGoogle;
import com.gg.game.sdk.GameUtils_ChnlBase;
import com.gg.game.sdk.SdkController;
import com.gg.game.util.AppScriptCallNative;
import com.gg.game.util.NotchUtil;
import com.gg.game.util.PokerTexasRespository;
import com.gg.game.util.dc.GameUtilsAnalyticsContainer;
import com.gg.game.util.facbook.GameUtils_FbUtil;
import com.gg.game.util.facbook.GameUtils_LogonFacebook;
import com.gg.game.util.share.GameUtilsShareFacebook;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.utils.PokerTexasInternet;
import org.cocos2dx.utils.PokerTexasJNIHelper;

/**
 * The game screen: wires the script bridge and the SDK components, and forwards its lifecycle to them.
 */
public class GameActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String channel = PokerTexasRespository.getChannel();
        PokerTexasJNIHelper.setActivity(this);
        AppScriptCallNative.setGameActivity(this, channel);
        SdkController.initAppSdk(this, new GameUtils_ChnlBase(), new GameUtils_LogonFacebook(),
                new GameUtils_BuyGoogle(), channel);
        AppScriptCallNative.setFacebookShareComponent(new GameUtilsShareFacebook());
        AppScriptCallNative.setDCContainer(new GameUtilsAnalyticsContainer());
        NotchUtil.initNotch(this);
        PokerTexasInternet.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkController.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkController.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkController.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkController.onActivityResult(requestCode, resultCode, data);
        // Activity results also go to the Facebook helper, which is how a cancelled Facebook login
        // reaches the login listener as isCancel 1.
        GameUtils_FbUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
