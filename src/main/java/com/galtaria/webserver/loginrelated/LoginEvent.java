/*
 * Carries the outcome of a login. The success flag, reason and desc go to Event through the
 * constructor, while location, productNo, loginType and the parsed LoginCResult are set afterwards
 * through setters.
 */
package com.galtaria.webserver.loginrelated;

/**
 * 登录返回实体
 */
public class LoginEvent extends Event {

	private String location;

	private String productNo;

	/**
	 * Stays 0 until setLoginType is called.
	 */
	private int loginType;

	private LoginCResult result;



	public LoginEvent(boolean success, String reason, String desc) {
		super(success, reason, desc);
	}

	public String getProductNo() {
		return productNo;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public LoginCResult getResult() {
		return result;
	}

	public void setResult(LoginCResult result) {
		this.result = result;
	}

}
