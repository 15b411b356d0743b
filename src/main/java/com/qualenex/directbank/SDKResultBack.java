package com.qualenex.directbank;

/**
 * Receives the answer of SDKUtil.h5ToAndroid as JSON text with its "Type".
 */
public interface SDKResultBack {
    void onBack(String result);
}
