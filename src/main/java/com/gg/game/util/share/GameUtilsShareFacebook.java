/*
 * Shares either a photo or a link through Facebook's share dialog and reports the outcome to a Lua
 * function through the JNI helper. init must run first, because it stores the activity and the
 * callback manager that share uses. Each share call swaps the retained Lua listener and registers
 * callbacks on a new dialog. It then shows photo content if imagePath is non-empty, otherwise link
 * content if url is non-empty, and otherwise nothing.
 */
package com.gg.game.util.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.gg.game.util.facbook.GameUtils_FbUtil;

import org.cocos2dx.utils.PokerTexasJNIHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class GameUtilsShareFacebook implements GameUtilsShareBase {

    private ShareDialog shareDialog;

    private Activity context;


    private CallbackManager callbackManager;

    /**
     * Handle of the Lua function currently retained for share results; it remains retained after a
     * callback fires until the next share call releases it.
     */
    protected String listener = null;

    @Override
    public void init(Activity context,String channel) {

        this.context = context;

        callbackManager = GameUtils_FbUtil.getInstance().getCallbackManager();
    }

    @Override
    public void share(JSONObject parameter) {

        // Releasing the previous listener first keeps one from an earlier share from staying
        // retained once it is replaced.
        if(listener != null){
            PokerTexasJNIHelper.releaseFunction(listener);
            listener = null;
        }

        // optString yields an empty string when the key is absent, and that empty value is still
        // retained.
        listener = parameter.optString("listener");
        PokerTexasJNIHelper.retainFunction(listener);
        String url = parameter.optString("url");
        String imagePath = parameter.optString("imagePath");

        shareDialog = new ShareDialog(context);
        // The callbacks read the listener field when they fire, not when they are registered, so
        // they report to whatever listener is current at that moment.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.putOpt("listener",listener);
                    jsonObject.putOpt("isSuccess",1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PokerTexasJNIHelper.callLuaFunction(jsonObject);
            }

            @Override
            public void onCancel() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.putOpt("listener",listener);
                    jsonObject.putOpt("isCancel",1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PokerTexasJNIHelper.callLuaFunction(jsonObject);
            }

            // An error sends only the listener, without isSuccess or isCancel, which is what sets
            // it apart from the other two outcomes.
            @Override
            public void onError(FacebookException error) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.putOpt("listener",listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PokerTexasJNIHelper.callLuaFunction(jsonObject);
            }
        });

        // A photo takes precedence: with both keys set, only the image is shared. With both empty,
        // no dialog appears and no callback fires.
        if(!imagePath.equals("")){

            Bitmap bitmap =  BitmapFactory.decodeFile(imagePath);
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
            shareDialog.show(content);
        }else{
            if(!url.equals("")) {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(url))
                        .build();
                shareDialog.show(content);
            }
        }

    }
}
