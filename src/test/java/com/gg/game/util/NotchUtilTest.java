/*
 * Checks, through Robolectric's build and system-property shadows, that NotchUtil sees a notch
 * only on a Xiaomi device whose ro.miui.notch property is "1". It also checks that the script
 * bridge's start call then answers its listener with a marginY of 60, and that initNotch on a
 * Huawei device lets the window draw into the short-edge cutout.
 */
package com.gg.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.gg.game.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class NotchUtilTest {

    @Test
    public void notchFollowsManufacturerAndMiuiProperty() throws Exception {
        GameHost host = new GameHost();
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertTrue(NotchUtil.hasNotch(host.activity));
        host.call("{'__objectName':'com.gg.game.util.AppScriptCallNative','__methodName':'start','listener':'onInfo'}");
        assertEquals(60, host.answer("onInfo").getInt("marginY"));

        // The same manufacturer with the property off gives no notch, and Google with the property
        // on gives none either, so both conditions are needed.
        ShadowSystemProperties.override("ro.miui.notch", "0");
        assertFalse(NotchUtil.hasNotch(host.activity));
        ShadowBuild.setManufacturer("Google");
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertFalse(NotchUtil.hasNotch(host.activity));

        ShadowBuild.setManufacturer("Huawei");
        // The MIUI property is still "1" from above; only the manufacturer changes here.
        NotchUtil.initNotch(host.activity);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                host.activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }
}
