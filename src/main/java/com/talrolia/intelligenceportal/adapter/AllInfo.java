package com.talrolia.intelligenceportal.adapter;

import com.talrolia.intelligenceportal.model.city.CityMainName;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板中的一个分类：标题、"更多"入口的 key、背景色和其中的模块格子。
 */
public class AllInfo {
    private String title;
    private String more;
    private String bgColor;
    private List<CityMainName> gridModuleList = new ArrayList<CityMainName>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public List<CityMainName> getGridModuleList() {
        return gridModuleList;
    }

    public void setGridModuleList(List<CityMainName> gridModuleList) {
        this.gridModuleList = gridModuleList;
    }
}
