/*
 * Mirrors the JSON envelope that Network builds for failures (error flag, message and data
 * string), exposed through getters only.
 */
package com.miriria.repast.model;

public class CommonModel {

    //    {"isError":true,"errorMsg":"...","data":""}
    private boolean isError;
    private String errorMsg;
    private String data;

    public boolean isError() {
        return isError;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getData() {
        return data;
    }
}
