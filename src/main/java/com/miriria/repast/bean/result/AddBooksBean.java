package com.miriria.repast.bean.result;

/**
 * 专家约餐预约结果
 */
public class AddBooksBean {

    /**
     * Data : null
     * IsError : false
     * Message : 预约成功
     */

    private boolean IsError;
    private String Message;

    /**
     * Server text for the booking outcome, such as 预约成功.
     */
    public String getMessage() {
        return Message;
    }
}
