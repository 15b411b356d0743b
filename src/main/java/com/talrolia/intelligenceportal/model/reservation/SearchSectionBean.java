package com.talrolia.intelligenceportal.model.reservation;

/**
 * 科室搜索结果中的一项：所属分类和科室
 */
public class SearchSectionBean {
    private String classfy;
    private SectionInfo.Section section;

    public String getClassfy() {
        return classfy;
    }

    public void setClassfy(String classfy) {
        this.classfy = classfy;
    }

    public SectionInfo.Section getSection() {
        return section;
    }

    public void setSection(SectionInfo.Section section) {
        this.section = section;
    }
}
