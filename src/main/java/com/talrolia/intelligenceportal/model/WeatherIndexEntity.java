package com.talrolia.intelligenceportal.model;

/**
 * 今日天气与空气质量（请求 65539 的返回体）。
 */
public class WeatherIndexEntity {
    /** 天气代码 */
    private String code;
    /** 日期 yyyyMMdd */
    private String wdate;
    private String aqi;
    private String aqiStr;
    private String dayTemper;
    private String nightTemper;

    public String getCode() {
        return code;
    }

    public String getWdate() {
        return wdate;
    }

    public String getAqi() {
        return aqi;
    }

    public String getAqiStr() {
        return aqiStr;
    }

    public String getDayTemper() {
        return dayTemper;
    }

    public String getNightTemper() {
        return nightTemper;
    }
}
