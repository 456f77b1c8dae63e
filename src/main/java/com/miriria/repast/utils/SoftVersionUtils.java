package com.miriria.repast.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 软件版本
 */
public class SoftVersionUtils {

    /**
     * versionCode of the installed package, 0 if it cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // 0 doubles as "unknown"; callers cannot tell it from a real 0.
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    /**
     * versionName of the installed package, "" if it cannot be read (never null: it goes into
     * request maps).
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo == null || packageInfo.versionName == null) {
            return "";
        }
        return packageInfo.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0: only the basic fields, such as versionCode and versionName, are filled.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should be found; if not, both getters fall back to their
            // defaults.
            e.printStackTrace();
            return null;
        }
    }
}
