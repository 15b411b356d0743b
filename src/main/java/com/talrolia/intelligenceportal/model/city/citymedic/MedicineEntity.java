package com.talrolia.intelligenceportal.model.city.citymedic;

import java.io.Serializable;

/**
 * 药品价格信息：商品名、通用名、剂型、医保类别、自付比例（小数，如"0.1"）、是否在售和备注
 */
public class MedicineEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mediName;
    private String commonName;
    private String markType;
    private String payType;
    private String payPropo;
    private String isMediShow;
    private String remark;

    public String getMediName() {
        return mediName;
    }

    public String getCommonName() {
        return commonName;
    }

    public String getMarkType() {
        return markType;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayPropo() {
        return payPropo;
    }

    public String getIsMediShow() {
        return isMediShow;
    }

    public String getRemark() {
        return remark;
    }
}
