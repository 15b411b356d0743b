package com.talrolia.intelligenceportal.model.city.citymedic;

import java.util.List;

/**
 * 热门药品名称列表（请求153的应答）
 */
public class MediList {
    private List<MediEntity> medis;

    public List<MediEntity> getMedis() {
        return medis;
    }
}
