package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

/**
 * Stand-in for the Facebook SDK's ShareDialog. There is no Facebook app here: show answers at once,
 * as the dialog's activity result handed to the registered CallbackManager. A share succeeds when it
 * has an image or a link, and fails otherwise. Only a test's own call to answerNextShare makes the
 * next share answer cancel or an error.
 */
public class ShareDialog {
    public static final int REQUEST_CODE = 0xFB02;
    private static int nextResultCode = Activity.RESULT_OK;
    private static String nextError;
    private final Activity activity;
    private CallbackManager callbackManager;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** For tests: the next share answers cancel (RESULT_CANCELED), or an error when error is set. */
    public static void answerNextShare(int resultCode, String error) {
        nextResultCode = resultCode;
        nextError = error;
    }

    /**
     * Unlike the Facebook SDK, this handler reads the Intent built by show, where an error extra
     * wins over the result code.
     */
    public void registerCallback(CallbackManager manager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager = manager;
        manager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (data != null && data.hasExtra("error")) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Answers on the calling thread before returning, and fails without a bitmap or link; the
     * Facebook SDK opens a share screen and answers later through onActivityResult.
     */
    public void show(Object content) {
        boolean hasContent = false;
        if (content instanceof SharePhotoContent) {
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                hasContent = hasContent || photo.getBitmap() != null;
            }
        } else if (content instanceof ShareLinkContent) {
            hasContent = ((ShareLinkContent) content).getContentUrl() != null;
        }
        Log.d("ShareDialog", "show " + content.getClass().getSimpleName() + " from " + activity.getLocalClassName());
        Intent data = new Intent();
        if (nextError != null || !hasContent) {
            data.putExtra("error", hasContent ? nextError : "nothing to share");
        }
        int resultCode = nextResultCode;
        answerNextShare(Activity.RESULT_OK, null);
        callbackManager.onActivityResult(REQUEST_CODE, resultCode, data);
    }
}
