package com.talrolia.intelligenceportal.model.weather;

/**
 * 逐小时预报的一项
 */
public class HourForecastBean {

    /** "yyyy-MM-dd HH:mm:ss" */
    private String BJ_DATETIME;
    private String t;
    private String whetherName;
    private String ws;
    private String whetherCode;

    public String getBJ_DATETIME() {
        return BJ_DATETIME;
    }

    public String getT() {
        return t;
    }

    public String getWhetherName() {
        return whetherName;
    }

    public String getWs() {
        return ws;
    }

    public String getWhetherCode() {
        return whetherCode;
    }
}
