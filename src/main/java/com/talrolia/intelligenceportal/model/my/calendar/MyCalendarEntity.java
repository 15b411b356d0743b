package com.talrolia.intelligenceportal.model.my.calendar;

import java.io.Serializable;

/**
 * 日历中的一项：我的日程或公共活动。时间格式为 yyyy-MM-dd HH:mm:ss
 */
public class MyCalendarEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String taskId;
    private String taskName;
    private String startTime;
    private String endTime;
    private String remindTime;
    private String address;
    private String taskContent;
    private String telphone;

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public String getAddress() {
        return address;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public String getTelphone() {
        return telphone;
    }
}
