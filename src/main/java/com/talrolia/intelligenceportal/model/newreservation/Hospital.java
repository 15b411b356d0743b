package com.talrolia.intelligenceportal.model.newreservation;

import java.util.List;

/**
 * 可预约的医院（请求2310应答 hospitalList 中的一项），带科室和名医；sort 由 HOSPITAL_SORT 转成，按它排序
 */
public class Hospital {
    private String HOSPITAL_CODE;
    private String HOSPITAL_NAME;
    private String HOSPITAL_SORT;
    private List<Depart> DEPART_LIST;
    private List<Doctor> DOCTOR_LIST;
    private int sort;

    public String getHOSPITAL_CODE() {
        return HOSPITAL_CODE;
    }

    public String getHOSPITAL_NAME() {
        return HOSPITAL_NAME;
    }

    public String getHOSPITAL_SORT() {
        return HOSPITAL_SORT;
    }

    public List<Depart> getDEPART_LIST() {
        return DEPART_LIST;
    }

    public List<Doctor> getDOCTOR_LIST() {
        return DOCTOR_LIST;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSort() {
        return sort;
    }

    /**
     * 科室：编号、名称、类别编号和类别名
     */
    public static class Depart {
        private String DEP_ID;
        private String DEP_NAME;
        private String DEP_TYPE;
        private String DEP_TYPE_NAME;

        public String getDEP_ID() {
            return DEP_ID;
        }

        public String getDEP_NAME() {
            return DEP_NAME;
        }

        public String getDEP_TYPE() {
            return DEP_TYPE;
        }

        public String getDEP_TYPE_NAME() {
            return DEP_TYPE_NAME;
        }
    }

    /**
     * 名医：姓名、职称和所在科室编号
     */
    public static class Doctor {
        private String DOCTOR_NAME;
        private String DOCTOR_TITLE;
        private String DEP_ID;

        public String getDOCTOR_NAME() {
            return DOCTOR_NAME;
        }

        public String getDOCTOR_TITLE() {
            return DOCTOR_TITLE;
        }

        public String getDEP_ID() {
            return DEP_ID;
        }
    }
}
