/*
 * Holds one app-category entry parsed by Gson, each field bound to an upper-case JSON key through
 * @SerializedName, with setters for filling it by hand. Its equals matches another entry by level
 * and a String by id.
 */
package com.galtaria.webserver.loginrelated;

import com.google.gson.annotations.SerializedName;

public class AppClass {

    public static final String CLASS_INDEX = "Index";

    public static final String CLASS_MORE = "More";

    /**
     * Gson matches fields by these annotation strings, so renaming a Java field is harmless but
     * changing an annotation breaks parsing of that key.
     */
    @SerializedName("APPCLASS_ID")
    private String appClassId;
    @SerializedName("APPCLASS_NAME")
    private String appClassName;
    @SerializedName("URL")
    private String url;
    @SerializedName("APPCLASS_LEVEL")
    private String appclassLevel;
    @SerializedName("RECOMMEND")
    private String recommend;
    @SerializedName("IMG_DATE")
    private String imgDate;

    public void setAppClassId(String id) {
        this.appClassId = id;
    }

    public void setAppClassName(String name) {
        this.appClassName = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAppclassLevel(String appclassLevel) {
        this.appclassLevel = appclassLevel;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setImgDate(String imgDate) {
        this.imgDate = imgDate;
    }

    public String getAppClassId() {
        return this.appClassId;
    }

    public String getAppClassName() {

        return this.appClassName;
    }

    public String getUrl() {

        return this.url;
    }

    public String getAppclassLevel() {

        return this.appclassLevel;
    }

    public String getRecommend() {

        return this.recommend;
    }

    public String getImgDate() {

        return this.imgDate;
    }

    @Override
    public boolean equals(Object info) {
        if(info instanceof AppClass) {
            // Two entries are equal when their level strings match, whatever their id, name or
            // URL; e.g. two entries with level "1" are equal.
            return ((AppClass)info).getAppclassLevel().equals(this.getAppclassLevel());
        } else if(info instanceof String) {
            // A String argument matches when it equals this entry's id; e.g. an entry with id "12"
            // equals "12".
            return info.equals(this.getAppClassId());
        } else {
            // Any other type falls back to Object's identity comparison.
            return super.equals(info);
        }
    }
}
