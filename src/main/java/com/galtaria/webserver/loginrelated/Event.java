package com.galtaria.webserver.loginrelated;

/**
 * 账户请求的结果事件：是否成功、错误码和提示信息
 */
public class Event {

	private boolean success;
	private String code;
	private String msg;

	public Event(boolean success, String code, String msg) {
		this.success = success;
		this.code = code;
		this.msg = msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
