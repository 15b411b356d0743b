package com.talrolia.intelligenceportal.model.my.main;

/**
 * 公积金余额
 */
public class FundBalanceEntity {
    private String fundBalance;

    public String getFundBalance() {
        return fundBalance;
    }
}
