package com.talrolia.intelligenceportal.activity.elderlycare;

import java.io.Serializable;

/**
 * 服务项目（getServiceItem.do 返回的 itemList 中的一项）
 */
public class ServiceListInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String itemId;
    private String itemName;
    private String price;
    /** 计费单位："001" 次，"002" 小时 */
    private String feeKind;
    private String remark;

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getPrice() {
        return price;
    }

    public String getFeeKind() {
        return feeKind;
    }

    public String getRemark() {
        return remark;
    }
}
