package com.talrolia.intelligenceportal.model.elderlycare;

import java.io.Serializable;

/**
 * 服务对象（queryUsers.do 返回的 userList 中的一项）
 */
public class Peoplebean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String cusId;
    private String cusName;
    private String userTel;
    private String address;
    /** "0" 男，"1" 女 */
    private String sex;
    /** 选择列表中是否选中，只在本地使用 */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getCusId() {
        return cusId;
    }

    public String getCusName() {
        return cusName;
    }

    public String getUserTel() {
        return userTel;
    }

    public String getAddress() {
        return address;
    }

    public String getSex() {
        return sex;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
