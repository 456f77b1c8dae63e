/*
 * Holds one food item for display: an id, an image, a name, the kouwei text and two flags, IsStep
 * and click. Each is written and read through plain accessors with no logic.
 */
package com.miriria.repast.bean.result;

/***
 * 功能描述：获取用户部门下一周已点食品信息Bean
 */

public class WeekFootBean {

    private int id;
    private String Img;//图片
    private String kouwei;//口味
    private boolean IsStep;
    private boolean click;
    private String name;//名称

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * setStep and getStep write and read IsStep; this accessor pair drops the Is prefix.
     */
    public void setStep(boolean step) {
        IsStep = step;
    }

    public boolean getStep(){
        return IsStep;
    }

    public String getImg() {
        return Img;
    }

    public String getKouwei() {
        return kouwei;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns click boxed as a Boolean. It is never null, because the field is a primitive that
     * defaults to false.
     */
    public Boolean getClisk() {
        return click;
    }

    public void setImg(String img) {Img = img;}

    public void setKouwei(String kouwei) {
        this.kouwei = kouwei;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setClick(boolean click) {this.click = click;}

}
