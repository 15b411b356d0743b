package com.talrolia.intelligenceportal.model.my.main;

import com.talrolia.intelligenceportal.model.family.fee.gas.GasItem;

import java.util.List;

/**
 * 已绑定的燃气户号（请求 2943 的返回体）。
 */
public class GasListMain {
    private String familyId;
    private List<GasItem> gasFeeList;

    public String getFamilyId() {
        return familyId;
    }

    public List<GasItem> getGasFeeList() {
        return gasFeeList;
    }
}
