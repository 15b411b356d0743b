package com.alipay.sdk.util;

/**
 * Stand-in: the Alipay SDK's outcome of a payment taken over from a web page: the result code and
 * the page to go back to.
 */
public class H5PayResultModel {
    private final String resultCode;
    private final String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
