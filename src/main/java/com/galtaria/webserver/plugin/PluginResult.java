package com.galtaria.webserver.plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件执行结果，以 {"status":"OK|ERROR","message":"..."} 的形式返回给页面
 */
public class PluginResult {

	public enum Status {
		OK, ERROR
	}

	private String message;
	private Status status;

	public PluginResult(String message) {
		this(message, Status.OK);
	}

	public PluginResult(String message, Status status) {
		this.message = message;
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public static PluginResult newEmptyPluginResult() {
		return new PluginResult("");
	}

	public static PluginResult newErrorPluginResult(String message) {
		return new PluginResult(message, Status.ERROR);
	}

	public static PluginResult newErrorPluginResult(Exception e) {
		return newErrorPluginResult(messageOf(e));
	}

	public static String getErrorJSON(Throwable e) {
		return new PluginResult(messageOf(e), Status.ERROR).toJSONString();
	}

	public String toJSONString() {
		JSONObject json = new JSONObject();
		try {
			json.put("status", status == null ? Status.ERROR.name() : status.name());
			json.put("message", message == null ? "" : message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	private static String messageOf(Throwable e) {
		return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
	}
}
