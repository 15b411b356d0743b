package com.talrolia.intelligenceportal.model.my.main;

/**
 * 个人信息中的公积金部分。
 */
public class NewParseMyMain {
    private Fund fund;

    public Fund getFund() {
        return fund;
    }

    public static class Fund {
        private String fundBalance;

        public String getFundBalance() {
            return fundBalance;
        }
    }
}
