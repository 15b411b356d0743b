package com.talrolia.intelligenceportal_demo.entity;

import com.talrolia.intelligenceportal.model.city.CityMainName;

import java.util.List;

/**
 * "全部"页的一个分组：分组标题和其中的模块。
 */
public class NewMoreEntity {
    private String title;
    private List<CityMainName> listMore;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CityMainName> getListMore() {
        return listMore;
    }

    public void setListMore(List<CityMainName> listMore) {
        this.listMore = listMore;
    }
}
