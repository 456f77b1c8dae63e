package com.miriria.repast.bean.result;

/**
 * 修改手机号结果
 */
public class EditMobileBean {

    /**
     * Data : null
     * IsError : false
     * Message : 修改成功
     */

    private boolean IsError;
    private String Message;

    /**
     * True means the number was not changed. Message carries the server text.
     */
    public boolean isIsError() {
        return IsError;
    }

    public String getMessage() {
        return Message;
    }
}
