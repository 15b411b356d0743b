package com.talrolia.intelligenceportal.model.newreservation;

import java.io.Serializable;

/**
 * 预约挂号中选中的科室：科室编号、名称、类别，以及所属医院
 */
public class ReservationDepart implements Serializable {
    private static final long serialVersionUID = 1L;

    private String depId;
    private String depName;
    private String hosCode;
    private String hosName;
    private String depType;
    private String depTypeName;

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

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

    public String getDepType() {
        return depType;
    }

    public void setDepType(String depType) {
        this.depType = depType;
    }

    public String getDepTypeName() {
        return depTypeName;
    }

    public void setDepTypeName(String depTypeName) {
        this.depTypeName = depTypeName;
    }
}
