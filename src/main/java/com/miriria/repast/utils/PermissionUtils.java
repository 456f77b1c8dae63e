/*
 * Checks a permission by looking for its name inside a string stored under ShaPreField.PERMISS in
 * the "TMKQ_CONFIG" preferences.
 */
package com.miriria.repast.utils;

import android.content.Context;

import com.miriria.repast.base.ShaPreField;

public class PermissionUtils {

    /**
     * 判断是否有权限
     * @param permission 权限
     */
    public static boolean checkPermission(Context context,String permission) {
        //获取权限key
        ShaPreUtils shaPreUtils = new ShaPreUtils(context, "TMKQ_CONFIG");
        String result = shaPreUtils.getString(ShaPreField.PERMISS.name());
        // This is a substring test. With "read,write" stored, "rea" also passes, and an empty
        // permission always passes. A missing key reads as "", which matches only an empty
        // permission.
        if (result.contains(permission)) {
            LogUtil.logD("tag",permission);
            return true;
        }
        LogUtil.logD("tag",permission);
        return false;
    }
}
