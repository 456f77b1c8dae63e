/*
 * One weekday as a selectable item: a name to show and a checked flag the caller toggles. The id
 * can be set but has no getter.
 */
package com.miriria.repast.bean.result;

/**
 * 一周的某一天（本地数据）
 */
public class DaysBean {

    private int id;
    private String name;
    private boolean check;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
