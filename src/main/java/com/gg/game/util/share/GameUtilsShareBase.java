package com.gg.game.util.share;

import android.app.Activity;

import org.json.JSONObject;

public interface GameUtilsShareBase {

    /**
     * Sets up the sharer before any share call; an implementation may ignore channel.
     */
    public void init(Activity context,String channel);

    public void share(JSONObject parameter);

}
