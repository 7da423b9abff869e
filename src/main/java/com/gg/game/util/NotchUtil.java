/*
 * Detects a display cutout through several manufacturer-specific checks and combines their results
 * with OR in hasNotch. The checks use a system feature flag, two classes loaded by reflection, a
 * system property and a framework string resource. All of them except the resource check also
 * require isNotchEnabled, a fixed list of manufacturers. initNotch must run first: it sets
 * isInited, without which hasNotch returns false. On API 28 and up, for listed manufacturers, it
 * also sets the window to lay out into the short-edge cutout.
 */
package com.gg.game.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class NotchUtil {




    /**
     * Set only by initNotch and never cleared.
     */
    private static boolean isInited = false;


    public static void initNotch(Activity activity){

        isInited = true;

        if (isNotchEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }


    }

    /**
     * 是否开启全面屏
     */
    public static boolean isNotchEnabled(){


        // && binds tighter than ||, so the API 28 requirement applies only to the last
        // manufacturer; the other four match at any API level.
        return "xiaomi".equals(Build.MANUFACTURER.toLowerCase()) ||
                "huawei".equals(Build.MANUFACTURER.toLowerCase()) ||
                "oppo".equals(Build.MANUFACTURER.toLowerCase()) ||
                "vivo".equals(Build.MANUFACTURER.toLowerCase()) ||
                "samsung".equals(Build.MANUFACTURER.toLowerCase()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    }

    // is notch in oppo

    public static boolean hasNotchInOppo(Context context) {

        // Reads a manufacturer system feature flag through the package manager.
        return isNotchEnabled() && context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");

    }


    /**
     * Queries vivo's FtFeature via reflection.
     */
    private static boolean hasNotchInVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            // Any failure to load or call the class leaves ret false.
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method[] methods = FtFeature.getDeclaredMethods();
            if(null != methods) {
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
                        // The first method whose name matches, ignoring case, is invoked
                        // statically, and its Boolean result is kept.
                        ret = (Boolean) method.invoke(FtFeature,0x00000020);
                        break;
                    }
                }
            }
        } catch (Exception e) {

        }
        return isNotchEnabled() && ret;
    }




    /**
     * 判断是否刘海屏
     */
    public static boolean hasNotchInHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Invoked as a static method; any reflection failure leaves ret false.
            ret = (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {

        }

        return isNotchEnabled() && ret;
    }

    private static final String PR_MIUI_NOTCH = "ro.miui.notch";


    public static boolean hasNotchInMi(Context context) {
        boolean hasNotch = false;
            // 0 表示不需要刘海，且不需要处理其他逻辑，1表示需要刘海，需要处理其他逻辑
            if ("1".equals(PropertyUtils.get(PR_MIUI_NOTCH,"0"))) {
                hasNotch = true;
            }


        return isNotchEnabled() && hasNotch;
    }

    public static boolean hasNotchInSamSung(Context context){
        boolean ret = false;
        Resources resources = context.getResources();
        // Looks up the framework's cutout config string by name. An id of 0 means the resource
        // does not exist.
        @SuppressLint("DiscouragedApi") int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
        String cutout = null;
        if (resourceId > 0) {
            cutout = resources.getString(resourceId);
        }

        // Any non-empty cutout string counts as a notch, with no manufacturer check.
        if (cutout != null && !TextUtils.isEmpty(cutout)){
            ret = true;
        }


        return ret;
    }



    public static boolean hasNotch(Context context){


        // Before initNotch has run, no check is attempted.
        if (!isInited){
            return false;
        }

        boolean ret = false;

        try{
            // Each check has its own try, so one failing check keeps the earlier result and still
            // lets the later checks run.
            ret = hasNotchInOppo(context);
        } catch (Exception e){

        }


        try{
            ret = hasNotchInVivo(context) || ret;
        } catch (Exception e){

            }

        try{
            ret = hasNotchInHuawei(context) || ret;
        }catch (Exception e){

        }

        try{
            ret = hasNotchInMi(context) || ret;
        }catch (Exception e){

        }

        try{
            ret = hasNotchInSamSung(context) || ret;
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }








}
