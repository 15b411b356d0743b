package com.talrolia.intelligenceportal.model.healthrecord;

/**
 * 日期选择框中的一行
 */
public class Healthdate {
    public String date;

    public String getDate() {
        return date;
    }
}
