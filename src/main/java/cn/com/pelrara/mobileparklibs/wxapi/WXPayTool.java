package cn.com.pelrara.mobileparklibs.wxapi;

import cn.com.pelrara.mobileparklibs.bo.OrderBO;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * 由订单的微信支付参数生成微信支付请求。
 */
public class WXPayTool {

    /** 没有微信支付参数时返回 null。 */
    public static PayReq getPayReq(OrderBO.WxPayData data) {
        if (data == null) {
            return null;
        }
        PayReq req = new PayReq();
        req.appId = data.getAppID();
        req.partnerId = data.getPartnerID();
        req.prepayId = data.getPrepayID();
        req.nonceStr = data.getNonceStr();
        req.timeStamp = data.getTimeStamp();
        req.packageValue = data.getPackageValue();
        req.sign = data.getSign();
        return req;
    }
}
