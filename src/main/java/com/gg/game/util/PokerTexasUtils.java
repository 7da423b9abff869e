/*
 * Small static helpers: a null-or-empty test for character sequences and a check whether a package
 * is installed.
 */
package com.gg.game.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PokerTexasUtils {
    public final static String TAG = PokerTexasUtils.class.getName();

    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    public static boolean checkInstalledApp(Context context, String pkgName) {
        // A null or empty name returns false without asking the package manager.
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        PackageInfo appInfo = null;
        try {
            // A package that is not installed throws NameNotFoundException. It is printed and
            // leaves appInfo null, so the method returns false.
            appInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null) {
            return true;
        } else {
            return false;
        }
    }
}
