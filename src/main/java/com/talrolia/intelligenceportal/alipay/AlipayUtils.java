package com.talrolia.intelligenceportal.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.net.URLDecoder;

/**
 * Pays an Alipay order that a module page asked for. The order string must carry the same sign
 * as the page's request; then the Alipay SDK pays it on a worker thread and its result string
 * goes to the handler as message 1, else message 2 reports the failed sign check.
 */
public class AlipayUtils {
    private static final int SDK_PAY_FLAG = 1;
    private static final int SIGN_CHECK_ERROR = 2;

    private final Activity activity;
    private final Handler handler;
    private final String orderInfo;
    private final String sign;

    private AlipayUtils(Activity activity, Handler handler, String orderInfo, String sign) {
        this.activity = activity;
        this.handler = handler;
        this.orderInfo = orderInfo;
        this.sign = sign;
    }

    public static AlipayUtils getInstance(Activity activity, Handler handler, String orderInfo, String sign) {
        return new AlipayUtils(activity, handler, orderInfo, sign);
    }

    public void payMoney() {
        if (orderInfo == null || sign == null || !decode(sign).equals(orderSign(orderInfo))) {
            handler.sendEmptyMessage(SIGN_CHECK_ERROR);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /** The sign field of an order string (key=value pairs joined by &, values maybe quoted), decoded. */
    private static String orderSign(String order) {
        for (String pair : order.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "sign".equals(pair.substring(0, eq))) {
                String value = pair.substring(eq + 1);
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return decode(value);
            }
        }
        return null;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "utf-8");
        } catch (Exception e) {
            return value;
        }
    }
}
