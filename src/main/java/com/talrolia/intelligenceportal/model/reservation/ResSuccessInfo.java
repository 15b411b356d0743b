package com.talrolia.intelligenceportal.model.reservation;

import java.io.Serializable;

/**
 * 一条预约记录（请求2320应答的 result.data，请求2322应答的 waitList / hirstoyList 中的一项）
 */
public class ResSuccessInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String hospitalId;
    private String hospital;
    private String hospitalPic;
    private String sectionId;
    private String section;
    private String patientCard;
    private String patientName;
    private String startTime;
    private String endTime;
    private String codeImg;
    private String isCancel;

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospital() {
        return hospital;
    }

    public String getHospitalPic() {
        return hospitalPic;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSection() {
        return section;
    }

    public String getPatientCard() {
        return patientCard;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCodeImg() {
        return codeImg;
    }

    public String getIsCancel() {
        return isCancel;
    }
}
