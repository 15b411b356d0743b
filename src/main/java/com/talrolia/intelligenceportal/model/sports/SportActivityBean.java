package com.talrolia.intelligenceportal.model.sports;

import java.util.List;

/**
 * 内容查询（public/source/props/query.do）的返回：data 中每项是一条内容，内容的字段以
 * rowKey/rowValue 行的形式放在 properties 中。体育活动、停车场都用它解析。
 */
public class SportActivityBean {

    public static class ActivityBean {
        private List<PropertiesBean> properties;

        public List<PropertiesBean> getProperties() {
            return properties;
        }
    }

    /** 内容的一个字段 */
    public static class PropertiesBean {
        private String rowKey;
        private String rowValue;

        public String getRowKey() {
            return rowKey;
        }

        public String getRowValue() {
            return rowValue;
        }
    }
}
