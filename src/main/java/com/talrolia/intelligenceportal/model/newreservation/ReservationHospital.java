package com.talrolia.intelligenceportal.model.newreservation;

import java.io.Serializable;

/**
 * 预约挂号中选中的医院：医院编码和名称
 */
public class ReservationHospital implements Serializable {
    private static final long serialVersionUID = 1L;

    private String hosCode;
    private String hosName;

    public String getHosCode() {
        return hosCode;
    }

    public void setHosCode(String hosCode) {
        this.hosCode = hosCode;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }
}
