package com.talrolia.intelligenceportal.model.family.fee.water;

import java.io.Serializable;

/**
 * 一个水费户号：户号与户名。
 */
public class WaterInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userNo;
    private String userName;

    public String getUserNo() {
        return userNo;
    }

    public String getUserName() {
        return userName;
    }
}
