package com.talrolia.intelligenceportal.model.my.calendar;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历请求（12 新增、17 某日公共活动、21 某日我的日程）的返回体
 */
public class MyCalendarList {
    private List<MyCalendarEntity> taskList = new ArrayList<MyCalendarEntity>();

    public List<MyCalendarEntity> getTaskList() {
        return taskList;
    }
}
