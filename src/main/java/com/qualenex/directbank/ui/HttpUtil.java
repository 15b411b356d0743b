package com.qualenex.directbank.ui;

import java.util.Map;

import app.common.lib.net.ResponseCallback;
import lib.base.support.session.AppSession;
import sdk.core.support.net.HttpClientImpl;

import org.json.JSONObject;

/**
 * Posts to the bank's interface through the base library's client, on the screen on top.
 */
public class HttpUtil {

    public static void post(String url, Map<String, String> params, ResponseCallback<JSONObject> callback, boolean showError) {
        new HttpClientImpl(AppSession.currentActivity()).request(url, params, callback, showError);
    }
}
