package com.talrolia.intelligenceportal.model.city.citymedic;

import java.util.List;

/**
 * 药品价格查询结果（请求33的应答）
 */
public class MedicineList {
    private List<MedicineEntity> medicines;

    public List<MedicineEntity> getMedicines() {
        return medicines;
    }
}
