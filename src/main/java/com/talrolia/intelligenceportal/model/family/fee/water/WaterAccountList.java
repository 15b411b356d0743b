package com.talrolia.intelligenceportal.model.family.fee.water;

import java.util.List;

/**
 * 已绑定的水费户号（请求 509 的返回体）。
 */
public class WaterAccountList {
    private String familyId;
    private List<WaterInfo> details;

    public String getFamilyId() {
        return familyId;
    }

    public List<WaterInfo> getDetails() {
        return details;
    }
}
