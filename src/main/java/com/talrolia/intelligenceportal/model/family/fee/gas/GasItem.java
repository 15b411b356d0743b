package com.talrolia.intelligenceportal.model.family.fee.gas;

import java.io.Serializable;

/**
 * 一个已绑定的燃气户号（156 返回的 gasList 中的一项）
 */
public class GasItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String bandingAccount;
    private String bandingPassword;

    public String getId() {
        return id;
    }

    public String getBandingAccount() {
        return bandingAccount;
    }

    public String getBandingPassword() {
        return bandingPassword;
    }
}
