package com.galtaria.webserver.server;

import java.net.Socket;

/**
 * 本地插件服务的一次HTTP请求处理
 */
public interface HttpRequestHandler extends Runnable {

	void setToken(String token);

	void setSocket(Socket socket);

	void setServerName(String serverName);

	void doPost() throws Exception;

	void doGet();

	/** 请求携带的token与本服务发放的token一致时返回true */
	boolean verifyRequest(String requestToken);
}
