/*
 * Response carrying the feedback labels a user can pick from. It holds an error flag, a message
 * and a list of Id/Name entries whose field names match the JSON keys.
 */
package com.miriria.repast.bean.result;

import java.util.List;

/**
 * 反馈标签
 */
public class GetDerFeedBackLabelV2Bean {

    /**
     * Data : [{"Id":1,"Name":"口味偏咸"},{"Id":2,"Name":"分量不足"}]
     * IsError : false
     * Message : null
     */

    private boolean IsError;
    private String Message;
    private List<DataBean> Data;

    public boolean isIsError() {
        return IsError;
    }

    public String getMessage() {
        return Message;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * Id : 1
         * Name : 口味偏咸
         */

        private int Id;
        /**
         * Only the name is exposed; the Id is parsed but has no getter.
         */
        private String Name;

        public String getName() {
            return Name;
        }
    }
}
