package com.chinaums.pppay.unify;

/**
 * Stand-in: a ChinaUMS unified payment request: the channel ("01" WeChat, "02" Alipay) and the
 * order data.
 */
public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
