package com.talrolia.intelligenceportal.model.city.blood;

import java.util.List;

/**
 * 血库信息（请求1000004的应答）：各血型库存状态和献血机构列表
 */
public class BloodBankTotalEntity {
    private BloodStatusEntity bloodStatusEntity;
    private List<BloodBankEntity> bloodBankEntityList;

    public BloodStatusEntity getBloodStatusEntity() {
        return bloodStatusEntity;
    }

    public List<BloodBankEntity> getBloodBankEntityList() {
        return bloodBankEntityList;
    }
}
