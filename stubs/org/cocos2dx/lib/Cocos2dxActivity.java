package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine itself is not here): an Activity
 * that keeps the engine's static context, shows a launch image until the first scene is rendered,
 * and runs "GL thread" work on the main looper. It renders no scene.
 */
public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;
    private FrameLayout mFrameLayout;
    private ImageView mLaunchImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        mLaunchImage = new ImageView(this);
        mLaunchImage.setImageResource(getApplicationInfo().icon);
        mFrameLayout.addView(mLaunchImage);
        setContentView(mFrameLayout);
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Runs on the main thread here; Cocos2d-x queues the runnable onto its GL surface view's
     * render thread.
     */
    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void removeLaunchImage() {
        final Cocos2dxActivity activity = sContext;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.mLaunchImage != null) {
                    activity.mFrameLayout.removeView(activity.mLaunchImage);
                    activity.mLaunchImage = null;
                }
            }
        });
    }
}
