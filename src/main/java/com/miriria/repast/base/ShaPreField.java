package com.miriria.repast.base;

/**
 * Keys of the "TMKQ_CONFIG" preference file, used through name(). MSG, DEBUGLOG and IBEACON are
 * Intent extra keys rather than preferences.
 */
public enum ShaPreField {
    /**
     * 用户Id (int)
     */
    UID,
    /**
     * 登录token (String)
     */
    TOKEN,
    /**
     * 单位代码 (String)
     */
    UNIT_CODE,
    /**
     * 登录用户名 (String)
     */
    USER_NAME,
    /**
     * 已安装的版本号 (int)
     */
    VERSION_CODE,
    /**
     * 权限，逗号分隔 (String)
     */
    PERMISS,
    /**
     * 打卡开关 (boolean)
     */
    DAKA_SWITCH,
    /**
     * 调试开关 (boolean)
     */
    DEBUG,
    /**
     * iBeacon设备个数 (int)
     */
    DEVICE_COUNT,
    /**
     * iBeacon信号强度 (int)
     */
    RSSI,
    /**
     * 主题 (int)
     */
    THEME,
    /**
     * 部门Id (int)
     */
    DEP_ID,
    /**
     * 服务地址 (String)
     */
    SUB_URL,
    /**
     * IM token (String)
     */
    IM_TOKEN,
    /**
     * 打卡失败消息 (Intent extra)
     */
    MSG,
    /**
     * 调试日志 (Intent extra)
     */
    DEBUGLOG,
    /**
     * 扫描到的iBeacon (Intent extra)
     */
    IBEACON
}
