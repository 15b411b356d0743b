package com.talrolia.intelligenceportal.model.sports;

/**
 * 体育活动：标题、时间、地点和详情链接。
 */
public class ActivityDetailBean {

    private String title;
    private String url;
    private String address;
    private String time;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
