package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

/**
 * Stand-in: the Alipay SDK's callback for a payment taken over from a web page.
 */
public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
