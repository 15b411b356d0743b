package com.talrolia.intelligenceportal.model.my.personcenter;

/**
 * 2929 个人信息的返回体。dimenFlag 为 "0" 时付款码带身份信息
 */
public class PersonInfo {
    private String dimenFlag;

    public String getDimenFlag() {
        return dimenFlag;
    }
}
