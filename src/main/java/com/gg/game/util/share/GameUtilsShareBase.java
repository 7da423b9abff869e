package com.gg.game.util.share;

import android.app.Activity;

import org.json.JSONObject;

public interface GameUtilsShareBase {

    /**
     * Sets up the sharer before any share call; an implementation may ignore id.
     */
    public void init(Activity context,String id);

    public void share(JSONObject parameter);

}
