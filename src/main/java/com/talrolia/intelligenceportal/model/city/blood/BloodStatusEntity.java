package com.talrolia.intelligenceportal.model.city.blood;

/**
 * 各血型库存及状态（"偏低"、"正常"、"紧缺"），献血提示和注意事项页面地址
 */
public class BloodStatusEntity {
    private String bloodA;
    private String aStatus;
    private String bloodB;
    private String bStatus;
    private String bloodO;
    private String oStatus;
    private String bloodAB;
    private String abStatus;
    private String bloodMessage;
    private String bloodNote;

    public String getBloodA() {
        return bloodA;
    }

    public String getAStatus() {
        return aStatus;
    }

    public String getBloodB() {
        return bloodB;
    }

    public String getBStatus() {
        return bStatus;
    }

    public String getBloodO() {
        return bloodO;
    }

    public String getOStatus() {
        return oStatus;
    }

    public String getBloodAB() {
        return bloodAB;
    }

    public String getABStatus() {
        return abStatus;
    }

    public String getBloodMessage() {
        return bloodMessage;
    }

    public String getBloodNote() {
        return bloodNote;
    }
}
