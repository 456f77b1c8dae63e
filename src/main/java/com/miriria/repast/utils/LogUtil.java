/*
 * logD and logE discard their arguments, so calls to them produce no output. isApkDebugable reads
 * the debuggable flag from the application info. formatDebugLog builds a timestamped line.
 */
package com.miriria.repast.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class LogUtil {

    public static void logD(String tag, String msg){
    }
    public static void logE(String tag, String msg){
    }

    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info= context.getApplicationInfo();
            // The result is true only when the FLAG_DEBUGGABLE bit is set in the flags. Any
            // exception falls through to false.
            return (info.flags& ApplicationInfo.FLAG_DEBUGGABLE)!=0;
        } catch (Exception e) {

        }
        return false;
    }
    /**
     * 格式化日志
     * @param tag 标签
     * @param msg 日志内容
     * @return 日志
     */
    public static String formatDebugLog(String tag, String msg) {
        // The result reads like "05-31 14:02:07.123 tag msg". The time comes from
        // DateTimeUtil.getDateTime with this pattern.
        StringBuilder log = new StringBuilder();
        //时间
        log.append(DateTimeUtil.getDateTime("MM-dd HH:mm:ss.SSS"))
                .append(" ").append(tag).append(" ");
        //日志内容
        log.append(msg);
        return log.toString();
    }
}
