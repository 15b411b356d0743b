package com.talrolia.intelligenceportal.model.city;

/**
 * 首页模板中一个分类的标题和背景色
 */
public class TitleLine {
    private String name;
    private String bgColor;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
}
