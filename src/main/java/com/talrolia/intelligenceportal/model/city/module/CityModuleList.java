package com.talrolia.intelligenceportal.model.city.module;

import java.util.List;

/**
 * 请求 2623 的返回体：模块列表、菜单版本，以及分类标题串（形如 "[城市,生活,健康]"）。
 */
public class CityModuleList {
    private List<CityModuleEntity> moduleList;
    private String menuVersion;
    private String assortment;

    public List<CityModuleEntity> getModuleList() {
        return moduleList;
    }

    public String getMenuVersion() {
        return menuVersion;
    }

    public String getAssortment() {
        return assortment;
    }
}
