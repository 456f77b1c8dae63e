/*
 * Holds the camera access-token response: an error flag, a message and a Data object carrying the
 * token and its expiry. Field names match the JSON keys so they can be filled from the response.
 */
package com.miriria.repast.bean.result;

/**
 * 萤石摄像头accessToken
 */
public class AccessTokenBean {

    /**
     * Data : {"AccessToken":"at.xxxx","ExpireTime":1520000000000}
     * IsError : false
     * Message : null
     */

    private boolean IsError;
    private String Message;
    private DataBean Data;

    public boolean isIsError() {
        return IsError;
    }

    public String getMessage() {
        return Message;
    }

    public DataBean getData() {
        return Data;
    }

    /**
     * Nested object for the Data key, holding the token string and its expiry time.
     */
    public static class DataBean {
        /**
         * AccessToken : at.xxxx
         * ExpireTime : 1520000000000
         */

        private String AccessToken;
        /**
         * Expiry as epoch milliseconds.
         */
        private long ExpireTime;

        public String getAccessToken() {
            return AccessToken;
        }

        public long getExpireTime() {
            return ExpireTime;
        }
    }
}
