package com.talrolia.intelligenceportal.model.sports;

import java.util.List;

/**
 * 体育协会：内容查询（目录 143）返回的一项。
 */
public class SportsAssociationBean {

    public static class AssociationBean {
        private List<SportActivityBean.PropertiesBean> properties;

        public List<SportActivityBean.PropertiesBean> getProperties() {
            return properties;
        }
    }
}
