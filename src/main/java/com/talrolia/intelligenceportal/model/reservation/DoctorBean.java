package com.talrolia.intelligenceportal.model.reservation;

import java.io.Serializable;

/**
 * 专家（请求2317应答 doctorList 中的一项）
 */
public class DoctorBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String DOCTOR_NAME;
    private String DOCTOR_PIC;
    private String DOCTOR_APTITUDE;
    private String DOCTOR_TITLE;
    private String DOCTOR_GOOD;
    private String CLINIC_TIME;
    private String CLINIC_ADDRESS;

    public String getDOCTOR_NAME() {
        return DOCTOR_NAME;
    }

    public String getDOCTOR_PIC() {
        return DOCTOR_PIC;
    }

    public String getDOCTOR_APTITUDE() {
        return DOCTOR_APTITUDE;
    }

    public String getDOCTOR_TITLE() {
        return DOCTOR_TITLE;
    }

    public String getDOCTOR_GOOD() {
        return DOCTOR_GOOD;
    }

    public String getCLINIC_TIME() {
        return CLINIC_TIME;
    }

    public String getCLINIC_ADDRESS() {
        return CLINIC_ADDRESS;
    }
}
