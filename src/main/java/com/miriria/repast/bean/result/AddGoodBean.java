package com.miriria.repast.bean.result;

/**
 * 点赞/取消点赞结果
 */
public class AddGoodBean {

    /**
     * Data : null
     * IsError : false
     * Message : null
     */

    private boolean IsError;
    private String Message;

    /**
     * True means the like or unlike did not take effect.
     */
    public boolean isIsError() {
        return IsError;
    }

    public String getMessage() {
        return Message;
    }
}
