package com.talrolia.intelligenceportal.activity.city.weather;

/**
 * 某监测点一个月的空气质量指数
 */
public class Aqi4Year {
    private String month;
    private int aqi;

    public String getMonth() {
        return month;
    }

    public int getAqi() {
        return aqi;
    }
}
