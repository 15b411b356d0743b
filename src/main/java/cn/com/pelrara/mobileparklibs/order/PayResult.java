package cn.com.pelrara.mobileparklibs.order;

import java.util.Map;

/**
 * 支付宝支付结果（payV2 返回的键值），resultStatus 为 9000 表示支付成功。
 */
public class PayResult {
    private String resultStatus = "";

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null && rawResult.get("resultStatus") != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
