package com.talrolia.intelligenceportal.model.healthrecord;

/**
 * 分组列表中的一行：标题和内容
 */
public class ChildBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
