/*
 * Runs one plugin call away from the WebView's thread and hands the result back to the page. The
 * setters store the service, action, arguments, callback key, WebView and Handler, and all must be
 * set before run. run calls PluginManager.exec on the current thread, then posts a Runnable to the
 * Handler so that loadUrl runs on the Handler's thread.
 */
package com.galtaria.webserver.server;

import android.os.Handler;
import android.webkit.WebView;

import com.galtaria.webserver.plugin.PluginManager;
import com.galtaria.webserver.plugin.PluginNotFoundException;
import com.galtaria.webserver.plugin.PluginResult;

import org.json.JSONObject;

public class AsynServiceHandlerImpl implements AsynServiceHandler{
	private Handler handler;
	private String key; 
	private WebView webView;
	private String service;
	private String action;
	private JSONObject args;
	
	@Override
	public void run() {
		try {
			final String responseBody = PluginManager.getInstance().exec(service, action, args);
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					System.out.println("key="+key);
					// Both values are JSON-quoted, so quotes or newlines in the body or key cannot
					// break the generated JavaScript call expression.
					webView.loadUrl("javascript:BestpayHtml5.callBackJs(" + JSONObject.quote(responseBody) + "," + JSONObject.quote(key) + ")");
				}
			});
		} catch (PluginNotFoundException e) {
			e.printStackTrace();
			// A missing plugin goes through the same page callback, with an error JSON body in
			// place of a result.
			final String errorBody = PluginResult.getErrorJSON(e);
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					webView.loadUrl("javascript:BestpayHtml5.callBackJs(" + JSONObject.quote(errorBody) + "," + JSONObject.quote(key) + ")");
				}
			});
		}
		
		
	}
	@Override
	public void setKey(String key) {
		this.key = key;
	}
	@Override
	public void setService(String service) {
		this.service = service;
	}
	@Override
	public void setAction(String action) {
		this.action = action;
		
	}
	@Override
	public void setArgs(JSONObject args) {
		this.args = args;
	}
	@Override
	public void setWebView(WebView webView) {
		this.webView = webView;
	}
	@Override
	public void setMessageHandler(Handler messageHandler) {
		this.handler = messageHandler;
	}
}
