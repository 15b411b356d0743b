package com.talrolia.intelligenceportal.model.elderlycare;

/**
 * 养老服务类别（getServiceCategory.do 返回的 categoryList 中的一项）
 */
public class CategoryInfo {

    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
