/*
 * Adapts the Facebook login helper to the base login component, passing itself to the helper so
 * the helper's answers come back through this component.
 */
package com.gg.game.util.facbook;

import com.gg.game.sdk.GameUtils_LogonBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook login component: hands login, auto-login and logout on to GameUtils_FbLogon, which
 * answers through this component.
 */
public class GameUtils_LogonFacebook extends GameUtils_LogonBase {
    private final GameUtils_FbLogon fbLogon = new GameUtils_FbLogon(this);

    @Override
    public void init() {
        fbLogon.init();
    }

    @Override
    public String getLoginTag() {
        return "facebook";
    }

    @Override
    public void login(JSONObject options) {
        // The base class's logging-in flag is set before the helper starts the login.
        isLogining = true;
        try {
            fbLogon.login(options);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void autoDoLoginAccount(JSONObject options) {
        fbLogon.autoDoLoginAccount(options);
    }

    /**
     * Binding an account is a Facebook login.
     */
    @Override
    public void showBindAccont(JSONObject options) {
        // A bind request therefore also sets the logging-in flag and reaches the same Facebook
        // login.
        login(options);
    }

    @Override
    public void logout(JSONObject options) {
        fbLogon.logout(options);
    }
}
