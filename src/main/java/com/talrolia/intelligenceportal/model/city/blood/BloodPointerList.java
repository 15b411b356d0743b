package com.talrolia.intelligenceportal.model.city.blood;

import java.util.List;

/**
 * 献血网点列表（请求1000005的应答）
 */
public class BloodPointerList {
    private List<BloodBcpEntity> bloodBcpEntityList;

    public List<BloodBcpEntity> getBloodBcpEntityList() {
        return bloodBcpEntityList;
    }
}
