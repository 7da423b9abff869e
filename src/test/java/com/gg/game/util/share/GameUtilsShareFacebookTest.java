/*
 * Sends share requests with shareType facebook through the script bridge and checks each
 * listener's answer. The answer is isSuccess 1 for an image file or a url, isCancel 1 for a
 * cancel, and just the listener for an error. No answer comes when there is nothing to share or
 * when the share type is not facebook.
 */
package com.gg.game.util.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.share.widget.ShareDialog;
import com.gg.game.GameHost;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class GameUtilsShareFacebookTest {
    private static final String SHARE = "{'__objectName':'com.gg.game.util.AppScriptCallNative',"
            + "'__methodName':'share','shareType':'facebook',";
    /**
     * Closes the request object, so it always goes last in a call.
     */
    private static final String LINK = "'url':'https://example.com/table/8'}";

    @Test
    public void facebookShareAnswersThroughTheListener() throws Exception {
        GameHost host = new GameHost();
        // Writes a real 4×4 PNG file, so imagePath points at an actual image in the app's files
        // directory.
        File image = new File(host.activity.getFilesDir(), "hand.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        host.call(SHARE + "'listener':'onImage','imagePath':'" + image + "'}");
        assertEquals("{\"listener\":\"onImage\",\"isSuccess\":1}", host.answer("onImage").toString());
        host.call(SHARE + "'listener':'onLink'," + LINK);
        assertEquals("{\"listener\":\"onLink\",\"isSuccess\":1}", host.answer("onLink").toString());
        host.call(SHARE + "'listener':'onNothing'}");
        // With neither imagePath nor url, the test expects no answer at all.
        assertNull(host.answer("onNothing"));
        host.call("{'__objectName':'com.gg.game.util.AppScriptCallNative','__methodName':'share',"
                + "'shareType':'twitter','listener':'onOther'," + LINK);
        assertNull(host.answer("onOther"));

        ShareDialog.answerNextShare(Activity.RESULT_CANCELED, null);
        host.call(SHARE + "'listener':'onCancel'," + LINK);
        assertEquals("{\"listener\":\"onCancel\",\"isCancel\":1}", host.answer("onCancel").toString());
        // RESULT_OK with a message counts as an error, and the answer then holds neither isSuccess
        // nor any error text.
        ShareDialog.answerNextShare(Activity.RESULT_OK, "network down");
        host.call(SHARE + "'listener':'onError'," + LINK);
        assertEquals("{\"listener\":\"onError\"}", host.answer("onError").toString());
    }
}
