package com.miriria.repast.model;

/**
 * Row of the personal info page: name of the item and its value.
 */
public class PersonInfoBean {
    /**
     * Both fields stay null until their setters are called.
     */
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
