/*
 * A data holder for a region-list result: a Type string plus a list of entries, each with a code,
 * an id and a name. Fields use capitalised names matching the JSON keys in the sample comment. An
 * entry's toString returns its name, so printing or joining entries yields region names.
 */
package com.qualenex.directbank.bean;

import java.util.List;

public class CityBean {

    /**
     * NationOrRegionList : [{"RegionCode":"1","RegionId":"","RegionName":"中国"}]
     * Type : 0
     */

    private List<NationOrRegionListBean> NationOrRegionList;
    private String Type;

    public List<NationOrRegionListBean> getNationOrRegionList() {
        return NationOrRegionList;
    }

    public void setNationOrRegionList(List<NationOrRegionListBean> NationOrRegionList) {
        this.NationOrRegionList = NationOrRegionList;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    /**
     * The only constructor takes the code and the name, so RegionId stays null until setRegionId
     * is called.
     */
    public static class NationOrRegionListBean {
        /**
         * RegionCode : 1
         * RegionId :
         * RegionName : 中国
         */

        private String RegionId;
        private String RegionCode;
        private String RegionName;

        /**
         * For example, new NationOrRegionListBean("1", name) leaves RegionId null, and
         * getRegionCode returns "1".
         */
        public NationOrRegionListBean(String regionCode, String regionName) {
            this.RegionCode = regionCode;
            this.RegionName = regionName;
        }

        public String getRegionCode() {
            return RegionCode;
        }

        public void setRegionCode(String RegionCode) {
            this.RegionCode = RegionCode;
        }

        public String getRegionId() {
            return RegionId;
        }

        public void setRegionId(String RegionId) {
            this.RegionId = RegionId;
        }

        public String getRegionName() {
            return RegionName;
        }

        public void setRegionName(String RegionName) {
            this.RegionName = RegionName;
        }

        /**
         * Returns only RegionName, which is null if the name was passed as null or never set.
         */
        @Override
        public String toString() {
            return RegionName;
        }
    }
}
