package com.miriria.repast.bean.result;

/**
 * 打卡异常记录上报结果
 */
public class DaKaRemarkBean {

    /**
     * Data : null
     * IsError : false
     * Message : null
     */

    private boolean IsError;
    /**
     * Only the IsError and Message envelope, with no getters.
     */
    private String Message;
}
