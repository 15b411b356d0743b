package com.melvitix.core.util;

import android.content.Context;

import com.melvitix.core.interf.CryptoInterface;

/**
 * Stand-in: the melvitix network layer. It holds the crypto that the bank's HTTP client applies
 * to each request and reply (none until one is set).
 */
public class NetWorkUtil {

    private static NetWorkUtil instance;

    private CryptoInterface cryptoInterface;

    public static synchronized NetWorkUtil getInstance(Context context) {
        if (instance == null) {
            instance = new NetWorkUtil();
        }
        return instance;
    }

    public void setCryptoInterface(CryptoInterface cryptoInterface) {
        this.cryptoInterface = cryptoInterface;
    }

    public CryptoInterface getCryptoInterface() {
        return cryptoInterface;
    }
}
