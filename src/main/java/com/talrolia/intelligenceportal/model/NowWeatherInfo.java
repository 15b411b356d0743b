package com.talrolia.intelligenceportal.model;

/**
 * 实况天气（weather/realtime 返回数组中的一项，一个观测站一项）
 */
public class NowWeatherInfo {

    /** 观测站名称 */
    private String stationName;
    /** 气温，如 "18℃" */
    private String t;
    private String humidity;
    /** 风速 */
    private String ws;
    /** 风向 */
    private String wd;
    /** 24 小时降雨量 */
    private String hour24r;
    /** 能见度 */
    private String vis;
    /** 天气现象名称 */
    private String cwwc12Code;

    public String getStationName() {
        return stationName;
    }

    public String getT() {
        return t;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getWs() {
        return ws;
    }

    public String getWd() {
        return wd;
    }

    public String getHour24r() {
        return hour24r;
    }

    public String getVis() {
        return vis;
    }

    public String getCwwc12Code() {
        return cwwc12Code;
    }
}
