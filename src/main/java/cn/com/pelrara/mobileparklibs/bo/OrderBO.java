package cn.com.pelrara.mobileparklibs.bo;

/**
 * 停车页面发来的支付订单（pay 指令的 order 参数，JSON）。
 */
public class OrderBO {
    private String chinaUMSappPayRequest = "";
    private String alipayString;
    private String paySign;
    private String errCode;
    private String prepay_id;
    private WxPayData wxPayData;

    public String getChinaUMSappPayRequest() {
        return chinaUMSappPayRequest;
    }

    public String getAlipayString() {
        return alipayString;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public WxPayData getWxPayData() {
        return wxPayData;
    }

    /** 微信支付参数。 */
    public static class WxPayData {
        private String appID;
        private String partnerID;
        private String prepayID;
        private String nonceStr;
        private String timeStamp;
        private String packageValue;
        private String sign;

        public String getAppID() {
            return appID;
        }

        public String getPartnerID() {
            return partnerID;
        }

        public String getPrepayID() {
            return prepayID;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getSign() {
            return sign;
        }
    }
}
