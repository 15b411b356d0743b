package com.talrolia.intelligenceportal.utils.calendar;

/**
 * 一个提醒选项：显示的名称和提前的分钟数（-1 表示不提醒）
 */
public class RemindEntity {
    private final String name;
    private final int minutes;

    public RemindEntity(String name, int minutes) {
        this.name = name;
        this.minutes = minutes;
    }

    public String getName() {
        return name;
    }

    public int getMinutes() {
        return minutes;
    }
}
