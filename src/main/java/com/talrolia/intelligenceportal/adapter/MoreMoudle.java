package com.talrolia.intelligenceportal.adapter;

import java.util.List;

/**
 * 首页模板的一个分类（Gson）：分类名、背景色和其中的模块
 */
public class MoreMoudle {
    private String classification;
    private String bgColor;
    private List<MoreMoudleList> moduleList;

    public String getClassification() {
        return classification;
    }

    public String getBgColor() {
        return bgColor;
    }

    public List<MoreMoudleList> getModuleList() {
        return moduleList;
    }

    public static class MoreMoudleList {
        private String key;
        private String name;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }
    }
}
