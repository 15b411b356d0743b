package com.talrolia.intelligenceportal.model.reservation;

import java.util.List;

/**
 * 一个可预约时段：日期、星期、起止时间和剩余号数
 */
public class TimeInfo {
    private String dateInfo;
    private String weekDay;
    private String startTime;
    private String endTime;
    private String surplusNumber;
    private List<Time> timeList;

    public String getDateInfo() {
        return dateInfo;
    }

    public void setDateInfo(String dateInfo) {
        this.dateInfo = dateInfo;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSurplusNumber() {
        return surplusNumber;
    }

    public void setSurplusNumber(String surplusNumber) {
        this.surplusNumber = surplusNumber;
    }

    public void setTimeList(List<Time> timeList) {
        this.timeList = timeList;
    }

    /**
     * 请求2319应答 timeInfo[].timeList 中的一项
     */
    public static class Time {
        private String startTime;
        private String endTime;
        private String surplusNumber;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getSurplusNumber() {
            return surplusNumber;
        }
    }
}
