package com.talrolia.intelligenceportal.model.healthrecord;

/**
 * 一次体检记录（请求2313应答 examinationList 中的一项）
 */
public class ExaminationInfo {
    private String EXAMINATION_DATE;
    private String HEIGHT;
    private String WEIGHT;
    private String PHYSIQUE_INDEX;
    private String PHYSIQUE_INDEX_INFO;

    public String getEXAMINATION_DATE() {
        return EXAMINATION_DATE;
    }

    public String getHEIGHT() {
        return HEIGHT;
    }

    public String getWEIGHT() {
        return WEIGHT;
    }

    public String getPHYSIQUE_INDEX() {
        return PHYSIQUE_INDEX;
    }

    public String getPHYSIQUE_INDEX_INFO() {
        return PHYSIQUE_INDEX_INFO;
    }
}
