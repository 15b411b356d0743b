package com.talrolia.intelligenceportal.model.my.main;

/**
 * 手机话费：状态（"0" 正常）和余额
 */
public class Unicom {
    private String status;
    private String balance;

    public String getStatus() {
        return status;
    }

    public String getBalance() {
        return balance;
    }
}
