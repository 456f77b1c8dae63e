/*
 * Holds one response as an error flag, a message and a DataBean with three beacon settings and a
 * boolean. Each field has a plain getter and setter with no checking, so unset fields read as
 * false, 0 or null.
 */
package com.miriria.repast.bean.result;

public class IBeaconConfigBean {

    /**
     * Defaults to false, so an unfilled bean looks error-free while getData() still returns null.
     */
    private boolean IsError;
    private String Message;
    private DataBean Data;

    public boolean isIsError() {
        return IsError;
    }

    public void setIsError(boolean IsError) {
        this.IsError = IsError;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private int IBCNum;
        /**
         * A plain int with no range check; an unset value reads as 0, which code comparing against
         * it cannot tell apart from a real 0.
         */
        private int IBCRssi;
        private String IBCUUID;
        private boolean IsDaKa;

        public int getIBCNum() {
            return IBCNum;
        }

        public void setIBCNum(int IBCNum) {
            this.IBCNum = IBCNum;
        }

        public int getIBCRssi() {
            return IBCRssi;
        }

        public void setIBCRssi(int IBCRssi) {
            this.IBCRssi = IBCRssi;
        }

        public String getIBCUUID() {
            return IBCUUID;
        }

        public void setIBCUUID(String IBCUUID) {
            this.IBCUUID = IBCUUID;
        }

        public boolean isIsDaKa() {
            return IsDaKa;
        }

        public void setIsDaKa(boolean IsDaKa) {
            this.IsDaKa = IsDaKa;
        }
    }
}
