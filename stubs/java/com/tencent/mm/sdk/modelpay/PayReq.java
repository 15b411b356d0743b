package com.tencent.mm.sdk.modelpay;

/**
 * Stand-in: the old WeChat SDK's payment request, with the fields that an order fills in.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
