package com.talrolia.intelligenceportal.model.newmy;

/**
 * 2983 的返回体：个人信息各行要显示的文字。文字中用 "##" 标出要突出显示的部分
 */
public class NewPersonInfo {
    private Person person;

    public Person getPerson() {
        return person;
    }

    public static class Person {
        private String pictureId;
        private CreditData creditData;
        private FundData fundData;
        private String socialData;
        private String dlicenseData;
        private String peccancyData;
        private String phoneBill;
        private String govService;
        private String libCard;
        private String tax;
        private String cloud;
        private String by1;
        private String by2;

        public String getPictureId() {
            return pictureId;
        }

        public CreditData getCreditData() {
            return creditData;
        }

        public FundData getFundData() {
            return fundData;
        }

        public String getSocialData() {
            return socialData;
        }

        public String getDlicenseData() {
            return dlicenseData;
        }

        public String getPeccancyData() {
            return peccancyData;
        }

        public String getPhoneBill() {
            return phoneBill;
        }

        public String getGovService() {
            return govService;
        }

        public String getLibCard() {
            return libCard;
        }

        public String getTax() {
            return tax;
        }

        public String getCloud() {
            return cloud;
        }

        public String getBy1() {
            return by1;
        }

        public String getBy2() {
            return by2;
        }
    }

    public static class CreditData {
        private String credit;

        public String getCredit() {
            return credit;
        }
    }

    public static class FundData {
        private String fundBalance;

        public String getFundBalance() {
            return fundBalance;
        }
    }
}
