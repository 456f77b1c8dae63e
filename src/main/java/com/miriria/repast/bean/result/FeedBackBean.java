package com.miriria.repast.bean.result;

/**
 * 意见反馈提交结果
 */
public class FeedBackBean {

    /**
     * Data : null
     * IsError : false
     * Message : 提交成功
     */

    private boolean IsError;
    private String Message;

    /**
     * True means the feedback was not accepted. Message carries the server text.
     */
    public boolean isIsError() {
        return IsError;
    }

    public String getMessage() {
        return Message;
    }
}
