/*
 * Local row model for the settings list: a title and a subtitle, both plain mutable strings set by
 * the caller.
 */
package com.miriria.repast.bean.result;

/**
 * 设置列表的一行（本地数据）
 */
public class MemberBean {

    private String title;
    private String subTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
