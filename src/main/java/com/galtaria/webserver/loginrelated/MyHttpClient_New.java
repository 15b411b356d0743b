package com.galtaria.webserver.loginrelated;

import android.content.Context;

import com.talrolia.intelligenceportal.net.ServerSetting;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * 翼支付接口的HTTP客户端。请求地址经 ServerSetting.map 转换：设置了服务地址时发往该地址。
 */
public class MyHttpClient_New extends DefaultHttpClient {

	public MyHttpClient_New(Context context) {
		super();
	}

	@Override
	public CloseableHttpResponse execute(HttpUriRequest request, HttpContext context)
			throws IOException, ClientProtocolException {
		mapUri(request);
		return super.execute(request, context);
	}

	@Override
	public CloseableHttpResponse execute(HttpHost target, HttpRequest request, HttpContext context)
			throws IOException, ClientProtocolException {
		mapUri(request);
		return super.execute(target, request, context);
	}

	private static void mapUri(HttpRequest request) {
		if (request instanceof HttpRequestBase) {
			HttpRequestBase base = (HttpRequestBase) request;
			if (base.getURI() != null) {
				base.setURI(URI.create(ServerSetting.map(base.getURI().toString())));
			}
		}
	}
}
