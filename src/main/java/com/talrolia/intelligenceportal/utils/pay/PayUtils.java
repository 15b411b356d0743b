package com.talrolia.intelligenceportal.utils.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.talrolia.intelligenceportal.alipay.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * Payments that a page's lsPay bridge asks for: an Alipay order string, or a WeChat order as JSON
 * (appid, partnerid, prepayid, package, noncestr, timestamp, sign). The outcome goes to the
 * listener as a result code and its text: Alipay's resultStatus and memo, or for WeChat "-1"
 * when the order cannot be handed to WeChat and "0" when it was.
 */
public class PayUtils {
    private static PayUtils instance;
    private OnAuthListener onAuthListener;

    public static synchronized PayUtils getInstance() {
        if (instance == null) {
            instance = new PayUtils();
        }
        return instance;
    }

    public void setOnAuthListener(OnAuthListener onAuthListener) {
        this.onAuthListener = onAuthListener;
    }

    public void setAliPay(final Activity activity, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PayResult result = new PayResult(new PayTask(activity).pay(orderInfo, true));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        report(result.getResultStatus(), result.getMemo());
                    }
                });
            }
        }).start();
    }

    public void setWXPay(Activity activity, String orderJson) {
        try {
            JSONObject order = new JSONObject(orderJson);
            IWXAPI api = WXAPIFactory.createWXAPI(activity, order.optString("appid"));
            if (!api.isWXAppInstalled()) {
                report("-1", "您尚未安装微信");
                return;
            }
            api.registerApp(order.optString("appid"));
            PayReq req = new PayReq();
            req.appId = order.optString("appid");
            req.partnerId = order.optString("partnerid");
            req.prepayId = order.optString("prepayid");
            req.packageValue = order.optString("package");
            req.nonceStr = order.optString("noncestr");
            req.timeStamp = order.optString("timestamp");
            req.sign = order.optString("sign");
            if (api.sendReq(req)) {
                report("0", "已发起微信支付");
            } else {
                report("-1", "微信支付调用失败");
            }
        } catch (Exception e) {
            report("-1", "支付参数有误");
        }
    }

    private void report(String resultCode, String resultContent) {
        if (onAuthListener != null) {
            onAuthListener.onAuthoedResult(resultCode, resultContent);
        }
    }

    public interface OnAuthListener {
        void onAuthoedResult(String resultCode, String resultContent);
    }
}
