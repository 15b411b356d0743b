package com.talrolia.intelligenceportal.model.family;

/**
 * 用户的一个家庭（个人信息 homes 中的一项）。
 */
public class HomeEntity {
    private String familyId;

    public String getFamilyId() {
        return familyId;
    }
}
