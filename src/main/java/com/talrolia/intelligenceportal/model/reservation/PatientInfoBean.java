package com.talrolia.intelligenceportal.model.reservation;

import java.io.Serializable;

/**
 * 就诊人（请求2323应答 personInfoList 中的一项）；sex 为"1"表示男，"0"表示女
 */
public class PatientInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ID;
    private String NAME;
    private String MOBILE;
    private String ID_CARD;
    private String sex;
    private boolean selected;

    public String getID() {
        return ID;
    }

    public String getNAME() {
        return NAME;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public String getID_CARD() {
        return ID_CARD;
    }

    public String getSex() {
        return sex;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
