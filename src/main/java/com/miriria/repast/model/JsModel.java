/*
 * Plain bean that pairs a user id and name with a department id and name; each getter returns 0 or
 * null until its setter has been called.
 */
package com.miriria.repast.model;

public class JsModel {
    private int Uid;
    private String UName;
    private int DeptId;
    private String DeptName;

    public int getUid() {
        return Uid;
    }

    public void setUid(int uid) {
        Uid = uid;
    }

    public String getUName() {
        return UName;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }

    public int getDeptId() {
        return DeptId;
    }

    public void setDeptId(int deptId) {
        DeptId = deptId;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }
}
