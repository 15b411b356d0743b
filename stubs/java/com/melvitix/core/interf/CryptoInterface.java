package com.melvitix.core.interf;

import org.json.JSONObject;

/**
 * Stand-in: the melvitix network layer's hook for request and response crypto.
 */
public interface CryptoInterface {

    String decryptResponse(String url, String response);

    JSONObject encryptRequest(String url, JSONObject request);
}
