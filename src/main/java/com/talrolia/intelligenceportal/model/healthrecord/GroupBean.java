package com.talrolia.intelligenceportal.model.healthrecord;

import java.util.List;

/**
 * 分组列表中的一组：组名和各行
 */
public class GroupBean {
    private final String name;
    private final List<ChildBean> childList;

    public GroupBean(String name, List<ChildBean> childList) {
        this.name = name;
        this.childList = childList;
    }

    public String getName() {
        return name;
    }

    public List<ChildBean> getChildList() {
        return childList;
    }
}
