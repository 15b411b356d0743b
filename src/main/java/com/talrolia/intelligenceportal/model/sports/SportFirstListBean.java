package com.talrolia.intelligenceportal.model.sports;

import java.util.List;

/**
 * 体育一级列表：DetailBean 是内容查询返回的一项，SecondBean 是子目录查询
 * （public/catalog/querySubCatalog.do）返回的一项。
 */
public class SportFirstListBean {

    public static class DetailBean {
        private String sourceLabel;
        private List<SportActivityBean.PropertiesBean> properties;

        public String getSourceLabel() {
            return sourceLabel;
        }

        public List<SportActivityBean.PropertiesBean> getProperties() {
            return properties;
        }
    }

    /** 子目录：场馆的一个分类 */
    public static class SecondBean {
        private String catalogName;
        private String url;

        public String getCatalogName() {
            return catalogName;
        }

        public String getUrl() {
            return url;
        }
    }
}
