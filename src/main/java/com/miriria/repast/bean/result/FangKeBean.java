package com.miriria.repast.bean.result;

/**
 * 访客预定结果
 */
public class FangKeBean {

    /**
     * Data : null
     * IsError : false
     * Message : 预定成功
     */

    private boolean IsError;
    private String Message;

    /**
     * True means the booking was refused. Message carries the server text.
     */
    public boolean isIsError() {
        return IsError;
    }

    public String getMessage() {
        return Message;
    }
}
