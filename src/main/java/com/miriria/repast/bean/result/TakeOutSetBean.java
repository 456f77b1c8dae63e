/*
 * Holds the response of the GetTakeOutSetV2 request: an IsError flag, a Message, and a single
 * DataBean rather than a list of rows. The DataBean carries one configuration record with an Id, a
 * CompanyId and two image strings, each stored and returned as given with no checks.
 */
package com.miriria.repast.bean.result;

public class TakeOutSetBean {


    /**
     * Data : {"Id":1,"CompanyId":1,"Img1":"图片地址","Img2":"图片地址"}
     * IsError : false
     * Message : null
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

    /**
     * A single record, unlike the Rows lists in the other result beans. Data stays null if the
     * response carried none.
     */
    public static class DataBean {
        /**
         * Id : 1
         * CompanyId : 1
         * Img1 : 图片地址
         * Img2 : 图片地址
         */

        private int Id;
        private int CompanyId;
        /**
         * Img1 and Img2 are independent strings held exactly as sent; nothing orders or validates
         * them.
         */
        private String Img1;
        private String Img2;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getCompanyId() {
            return CompanyId;
        }

        public void setCompanyId(int CompanyId) {
            this.CompanyId = CompanyId;
        }

        public String getImg1() {
            return Img1;
        }

        public void setImg1(String Img1) {
            this.Img1 = Img1;
        }

        public String getImg2() {
            return Img2;
        }

        public void setImg2(String Img2) {
            this.Img2 = Img2;
        }
    }
}
