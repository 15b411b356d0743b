package com.talrolia.intelligenceportal.model.reservation;

import java.io.Serializable;
import java.util.List;

/**
 * 一个科室分类及其下的科室（请求2318应答 sectionInfo 中的一项）
 */
public class SectionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String classify;
    private List<Section> sectionList;

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public List<Section> getSectionList() {
        return sectionList;
    }

    public void setSectionList(List<Section> sectionList) {
        this.sectionList = sectionList;
    }

    /**
     * 科室：编号、名称和挂号费（元）
     */
    public static class Section implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String name;
        private String price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
