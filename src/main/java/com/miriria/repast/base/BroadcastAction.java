/*
 * Holds the action strings for broadcast intents about card scanning: start, stop, scanned data,
 * check-in success or failure, and debug logs. Sender and receiver must use exactly the same
 * string, and each string is prefixed with the app's package name.
 */
package com.miriria.repast.base;

public interface BroadcastAction {

    /**
     * 开始刷卡
     */
    public static final String Start_Scan_Action = "com.miriria.repast.Start_Scan_Action";
    /**
     * A separate action from Start_Scan_Action; intent filters match whole strings, so a receiver
     * registered for one does not get the other.
     */
    public static final String Start_Scan_Action1 = "com.miriria.repast.Start_Scan_Action1";
    /**
     * 停止刷卡
     */
    public static final String Stop_Scan_Action = "com.miriria.repast.Stop_Scan_Action";
    /**
     * 刷卡获取数据
     */
    public static final String On_Scan_Action = "com.miriria.repast.On_Scan_Action";
    /**
     * 检卡成功
     */
    public static final String Check_In_Success_Action = "com.miriria.repast.Check_In_Success_Action";
    /**
     * 检卡失败
     */
    public static final String Check_In_Fail_Action = "com.miriria.repast.Check_In_Fail_Action";

    /**
     * Has no descriptive comment; like the others, it matches only by exact string.
     */
    public static final String On_Debug_Log_Action = "com.miriria.repast.On_Debug_Log_Action";
}
