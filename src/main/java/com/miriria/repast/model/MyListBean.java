/*
 * Plain holder filled through setters; until set, title is null and ico is 0, which is not a valid
 * resource id.
 */
package com.miriria.repast.model;

/**
 * Grid item: title and icon (drawable id).
 */
public class MyListBean {
    private String title;
    private int ico;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIco() {
        return ico;
    }

    public void setIco(int ico) {
        this.ico = ico;
    }
}
