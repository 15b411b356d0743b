package com.talrolia.intelligenceportal.model.sports;

import java.util.List;

/**
 * 体育一级列表的一行：标题、目录 id、链接、背景色和它的子目录。
 */
public class FirstDetailBean {

    private String title;
    private String catalogId;
    private String url;
    private String color;
    private List<SportFirstListBean.SecondBean> secondBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<SportFirstListBean.SecondBean> getSecondBean() {
        return secondBean;
    }

    public void setSecondBean(List<SportFirstListBean.SecondBean> secondBean) {
        this.secondBean = secondBean;
    }
}
