package com.talrolia.intelligenceportal_demo.entity;

/**
 * 首页轮播图的一项：图片地址、模块key、标题和链接
 */
public class NewsEntity {
    private String imgURL;
    private String key;
    private String title;
    private String url;

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
