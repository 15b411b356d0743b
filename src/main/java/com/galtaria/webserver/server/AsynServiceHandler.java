package com.galtaria.webserver.server;

import android.os.Handler;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 异步执行页面的插件调用，完成后通过 messageHandler 在页面回调 BestpayHtml5.callBackJs
 */
public interface AsynServiceHandler extends Runnable {

	void setKey(String key);

	void setService(String service);

	void setAction(String action);

	void setArgs(JSONObject args);

	void setWebView(WebView webView);

	void setMessageHandler(Handler messageHandler);
}
