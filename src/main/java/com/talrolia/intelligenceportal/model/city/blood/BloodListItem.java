package com.talrolia.intelligenceportal.model.city.blood;

/**
 * 一条献血记录：献血量、献血时间、献血类型和编号
 */
public class BloodListItem {
    private String colBlood;
    private String colTime;
    private String colType;
    private String num;

    public String getColBlood() {
        return colBlood;
    }

    public void setColBlood(String colBlood) {
        this.colBlood = colBlood;
    }

    public String getColTime() {
        return colTime;
    }

    public void setColTime(String colTime) {
        this.colTime = colTime;
    }

    public void setColType(String colType) {
        this.colType = colType;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
