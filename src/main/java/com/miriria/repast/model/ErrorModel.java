/*
 * One row of the error-code table that PullErrorParser fills from the Id, ErrCode, ErrMsg and
 * ErrRemark child tags; PullErrorParser.getErrMsg matches rows on ErrCode and returns their
 * ErrMsg.
 */
package com.miriria.repast.model;

public class ErrorModel {

    private int Id;
    private int ErrCode;
    private String ErrMsg;
    private String ErrRemark;
    public int getId() {
        return Id;
    }
    public void setId(int Id) {
        this.Id = Id;
    }
    public int getErrCode() {
        return ErrCode;
    }
    public void setErrCode(int errCode) {
        this.ErrCode = errCode;
    }
    public String getErrMsg() {
        return ErrMsg;
    }
    public void setErrMsg(String errMsg) {
        this.ErrMsg = errMsg;
    }
    public String getErrRemark() {
        return ErrRemark;
    }
    public void setErrRemark(String errRemark) {
        this.ErrRemark = errRemark;
    }

}
