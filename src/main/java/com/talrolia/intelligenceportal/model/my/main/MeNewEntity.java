package com.talrolia.intelligenceportal.model.my.main;

import com.talrolia.intelligenceportal.model.family.HomeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的"基本信息：个人信息、驾照积分、违章次数和家庭
 */
public class MeNewEntity {
    private MeInfo meInfo;
    private Dlicense dlicense;
    private Count count;
    private List<HomeEntity> homes = new ArrayList<HomeEntity>();

    public MeInfo getMeInfo() {
        return meInfo;
    }

    public Dlicense getDlicense() {
        return dlicense;
    }

    public Count getCount() {
        return count;
    }

    public List<HomeEntity> getHomes() {
        return homes;
    }

    public static class MeInfo {
        private String userName;
        private String pictureId;
        private String citizenCard;
        private String idNumber;

        public String getUserName() {
            return userName;
        }

        public String getPictureId() {
            return pictureId;
        }

        public String getCitizenCard() {
            return citizenCard;
        }

        public String getIdNumber() {
            return idNumber;
        }
    }

    /** 驾照积分：integrationWords 中的 "####" 由 integration 替换 */
    public static class Dlicense {
        private String integration;
        private String integrationWords;

        public String getIntegration() {
            return integration;
        }

        public String getIntegrationWords() {
            return integrationWords;
        }
    }

    /** 违章次数：peccancyWords 中的 "####" 由 count 替换 */
    public static class Count {
        private String count;
        private String peccancyWords;

        public String getCount() {
            return count;
        }

        public String getPeccancyWords() {
            return peccancyWords;
        }
    }
}
