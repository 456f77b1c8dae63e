/*
 * Mutable greenDAO entity. The all-argument constructor takes every column in field declaration
 * order, and the empty one suits code that fills an instance through setters. The String fields
 * may stay null, while type and indexsort are primitive ints that read 0 when never set.
 */
package com.miriria.repast.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 工具栏 (ApiM.FunCom of the login reply), stored by greenDAO in table TOOL_BEAN through
 * database.greendao.gen.ToolBeanDao.
 */
@Entity
public class ToolBean {
    /**
     * id is a boxed Long so it can be null; an entity inserted with a null id gets its key
     * assigned by SQLite.
     */
    @Id
    private Long id;
    //标记
    private String keyname;
    //标记1
    private String valuename;
    //结束时间
    private String endtime;
    //名称
    private String name;
    //摘要
    private String summary;
    //备注
    private String remark;
    //扩展字段
    private String str1;
    //联系方式
    private String contact;
    //图片src
    private String imgsrc;
    //链接
    private String href;
    //显示类型
    private int type;
    //图片显示顺序
    private int indexsort;

    /**
     * Arguments must follow field declaration order; swapping two Strings, for example summary and
     * remark, still compiles but stores each value in the wrong field.
     */
    public ToolBean(Long id, String keyname, String valuename, String endtime, String name,
                    String summary, String remark, String str1, String contact, String imgsrc,
                    String href, int type, int indexsort) {
        this.id = id;
        this.keyname = keyname;
        this.valuename = valuename;
        this.endtime = endtime;
        this.name = name;
        this.summary = summary;
        this.remark = remark;
        this.str1 = str1;
        this.contact = contact;
        this.imgsrc = imgsrc;
        this.href = href;
        this.type = type;
        this.indexsort = indexsort;
    }

    /**
     * Builds an instance to fill field by field; every reference starts null and both ints start
     * at 0.
     */
    public ToolBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyname() {
        return this.keyname;
    }

    public void setKeyname(String keyname) {
        this.keyname = keyname;
    }

    public String getValuename() {
        return this.valuename;
    }

    public void setValuename(String valuename) {
        this.valuename = valuename;
    }

    public String getEndtime() {
        return this.endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStr1() {
        return this.str1;
    }

    public void setStr1(String str1) {
        this.str1 = str1;
    }

    public String getContact() {
        return this.contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getImgsrc() {
        return this.imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    public String getHref() {
        return this.href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The display order is only stored here; this class applies no sorting of its own.
     */
    public int getIndexsort() {
        return this.indexsort;
    }

    public void setIndexsort(int indexsort) {
        this.indexsort = indexsort;
    }
}
