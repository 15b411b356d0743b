package com.galtaria.webserver.app;

import android.webkit.JavascriptInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 页面的JS对象 "nintf"：异步调用时页面先按编号存入命令与参数，再跳转 bestpayhtml://...?id=编号，
 * DroidHtml5 按编号各取一次
 */
public class AppJavaInterface {

	private static final Map<String, String> CMDS = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> ARGS = new ConcurrentHashMap<String, String>();

	/**
	 * @param id 调用编号
	 * @param cmd {"service":"...","action":"..."}
	 * @param args 参数JSON
	 */
	@JavascriptInterface
	public void setCmd(String id, String cmd, String args) {
		CMDS.put(id, cmd == null ? "{}" : cmd);
		ARGS.put(id, args == null || args.length() == 0 ? "{}" : args);
	}

	public static String getCmdOnce(String id) {
		String cmd = CMDS.remove(id);
		return cmd == null ? "{}" : cmd;
	}

	public static String getArgOnce(String id) {
		String args = ARGS.remove(id);
		return args == null ? "{}" : args;
	}
}
