package com.talrolia.intelligenceportal.model.city.citymedic;

/**
 * 一个热门药品名称
 */
public class MediEntity {
    private String MEDI_NAME;

    public String getMEDI_NAME() {
        return MEDI_NAME;
    }
}
