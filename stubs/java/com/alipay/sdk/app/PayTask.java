package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in: the Alipay SDK's payment task. There is no Alipay here, so no payment is ever made:
 * every order ends as cancelled by the user (status 6001), and a web page's Alipay cashier link
 * is taken over and answered the same way.
 */
public class PayTask {
    static final String CANCELED = "6001";
    static final String CANCELED_MEMO = "用户取消";

    public PayTask(Activity activity) {
    }

    /** The raw result string of an order: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + CANCELED + "};memo={" + CANCELED_MEMO + "};result={}";
    }

    /** The result of an order as a map with resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", CANCELED);
        result.put("memo", CANCELED_MEMO);
        result.put("result", "");
        return result;
    }

    /**
     * Takes over a web page's link to Alipay's H5 cashier (mclient.alipay.com or
     * wappaygw.alipay.com) and answers it on another thread, as the SDK does; any other link is
     * left to the page (false).
     */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, final H5PayCallback callback) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (!"mclient.alipay.com".equals(host) && !"wappaygw.alipay.com".equals(host)) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(new H5PayResultModel(CANCELED, ""));
            }
        }).start();
        return true;
    }
}
