package com.miriria.repast.bean.result;

/**
 * 打卡二次验证
 */
public class DakaCheckBean {

    /**
     * Data : false
     * IsError : false
     * Message : 不在打卡时间内
     */

    private boolean IsError;
    private String Message;
    /**
     * True when the user has already checked in for the current meal.
     */
    private boolean Data;

    /**
     * Server reason text when the check fails, such as 不在打卡时间内.
     */
    public String getMessage() {
        return Message;
    }

    public boolean isData() {
        return Data;
    }
}
