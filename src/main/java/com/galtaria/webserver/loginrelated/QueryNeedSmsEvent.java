package com.galtaria.webserver.loginrelated;

/**
 * 查询密码登录是否需要短信验证码的结果，flag 为服务端返回的 FLAG
 */
public class QueryNeedSmsEvent extends Event {

	private String flag;

	public QueryNeedSmsEvent(boolean success, String code, String msg, String flag) {
		super(success, code, msg);
		this.flag = flag;
	}

	public String getFlag() {
		return flag;
	}
}
