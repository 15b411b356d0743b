package com.talrolia.intelligenceportal.model.healthrecord;

import java.io.Serializable;

/**
 * 一次随访记录（请求2315应答 followList 中的一项）
 */
public class FollowInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String FOLLOW_DATE;
    private Sign SIGN;
    private Lifeway_guide LIFEWAY_GUIDE;
    private String ACCESSORY_EXAMINATION;
    private String NEXT_FOLLOW_DATE;

    public String getFOLLOW_DATE() {
        return FOLLOW_DATE;
    }

    public Sign getSIGN() {
        return SIGN;
    }

    public Lifeway_guide getLIFEWAY_GUIDE() {
        return LIFEWAY_GUIDE;
    }

    public String getACCESSORY_EXAMINATION() {
        return ACCESSORY_EXAMINATION;
    }

    public String getNEXT_FOLLOW_DATE() {
        return NEXT_FOLLOW_DATE;
    }

    /**
     * 体征
     */
    public static class Sign implements Serializable {
        private static final long serialVersionUID = 1L;

        private String BLOOD_PRESSURE;
        private String HEIGHT;
        private String WEIGHT;
        private String PHYSIQUE_INDEX;
        private String OTHER;

        public String getBLOOD_PRESSURE() {
            return BLOOD_PRESSURE;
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

        public String getOTHER() {
            return OTHER;
        }
    }

    /**
     * 生活方式指导
     */
    public static class Lifeway_guide implements Serializable {
        private static final long serialVersionUID = 1L;

        private String DAY_SMOKE;
        private String DAY_WINE;
        private String SPORT;
        private String SALT;
        private String HEART_ADJUST;
        private String ACTION;

        public String getDAY_SMOKE() {
            return DAY_SMOKE;
        }

        public String getDAY_WINE() {
            return DAY_WINE;
        }

        public String getSPORT() {
            return SPORT;
        }

        public String getSALT() {
            return SALT;
        }

        public String getHEART_ADJUST() {
            return HEART_ADJUST;
        }

        public String getACTION() {
            return ACTION;
        }
    }
}
