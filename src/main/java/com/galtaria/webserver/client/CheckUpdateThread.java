package com.galtaria.webserver.client;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galtaria.webserver.loginrelated.HttpRequest;
import com.galtaria.webserver.plugin.PluginCheckUpdate;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;

/**
 * 检查更新线程：把参数提交到更新接口，结果发给 handler
 * （9052701 带返回的JSON；9052702 无返回；9052703 超时；9052704 网络错误）
 */
public class CheckUpdateThread implements Runnable {
	private Context ctx;
	private Handler handler;
	private List<NameValuePair> params;
	private String url;

	public CheckUpdateThread(Context ctx, Handler handler, List<NameValuePair> params, String url) {
		this.ctx = ctx;
		this.handler = handler;
		this.params = params;
		this.url = url;
	}

	@Override
	public void run() {
		Message msg = new Message();
		try {
			String result = HttpRequest.httpRequest(url, params, ctx);
			if (result == null) {
				msg.what = PluginCheckUpdate.UPDATE_MSG_NULL;
			} else {
				msg.what = PluginCheckUpdate.UPDATE_MSG_OK;
				msg.obj = result;
			}
		} catch (ClientProtocolException e) {
			msg.what = PluginCheckUpdate.UPDATE_MSG_NETWORK_ERROR;
		} catch (IOException e) {
			msg.what = PluginCheckUpdate.UPDATE_MSG_TIMEOUT;
		}
		handler.sendMessage(msg);
	}
}
