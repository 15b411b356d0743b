package com.talrolia.intelligenceportal.model.reservation;

/**
 * 乡镇医院（请求2316应答 hospitalList 中的一项）；distance 为离当前位置的公里数，按它排序
 */
public class HospitalBean {
    private String HOSPITAL_ID;
    private String HOSPITAL_NAME;
    private String HOSPITAL_PIC;
    private String HOSPITAL_LAT;
    private String HOSPITAL_LON;
    private double distance;

    public String getHOSPITAL_ID() {
        return HOSPITAL_ID;
    }

    public String getHOSPITAL_NAME() {
        return HOSPITAL_NAME;
    }

    public String getHOSPITAL_PIC() {
        return HOSPITAL_PIC;
    }

    public String getHOSPITAL_LAT() {
        return HOSPITAL_LAT;
    }

    public String getHOSPITAL_LON() {
        return HOSPITAL_LON;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
