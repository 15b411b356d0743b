/*
 * Holds a login reply that HttpTask fills with gson.fromJson. Each upper-case JSON key is matched
 * through @SerializedName onto a String field, and the getters expose the values. Keys absent from
 * the reply leave their fields null, and every value, counts included, is kept as text.
 */
package com.galtaria.webserver.loginrelated;

import com.google.gson.annotations.SerializedName;

public class LoginCResult extends HttpResult {
	

	@SerializedName("PRODUCTNO")
	private String productNo;
	@SerializedName("LOCATION")
	private String location;
	@SerializedName("SESSIONKEY")
	private String sessionKey;
	@SerializedName("KID")
	private String kid;
	/**
	 * The key is spelled PUBLICEKEY; changing that spelling would stop this field from being
	 * filled.
	 */
	@SerializedName("PUBLICEKEY")
	private String publicKey;
	@SerializedName("KEYMOD")
	private String keyMod;
	@SerializedName("LASTLOGIN")
	private String lastLogin;
	@SerializedName("TITLE")
	private String title;
	@SerializedName("MSG")
	private String msg;
	@SerializedName("LOGINTOKEN")
	private String loginToken;
	@SerializedName("ACCOUNTSTATUS")
	private String accountStatus;
	@SerializedName("READY")
	private String ready;
	@SerializedName("TIPS")
	private String tips;
	@SerializedName("REALNAMESTATUS")
	private String realNameStatus;
	/**
	 * ISACTIVATION fills isActive, which is read back through getIsActive.
	 */
	@SerializedName("ISACTIVATION")
	private String isActive;
	@SerializedName("ISENFORC")
	private String isEnforc;
	/**
	 * PWDCREATETYPE fills isSystemSendPwd, even though the names differ.
	 */
	@SerializedName("PWDCREATETYPE")
	private String isSystemSendPwd;
	/**
	 * The failure count is stored as a String, so a caller needing a number must parse it, for
	 * example Integer.parseInt("3") gives 3.
	 */
	@SerializedName("LOGINFAILNUM")
	private String loginfailnum;
	@SerializedName("VERIFYNUM")
	private String verifyNum;

	
	
	public String getProductNo() {
		return productNo;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getKid() {
		return kid;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getKeyMod() {
		return keyMod;
	}

	public void setKeyMod(String keyMod) {
		this.keyMod = keyMod;
	}

	public String getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(String lastLogin) {
		this.lastLogin = lastLogin;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public String getAccountStatus() {
		return accountStatus;
	}

	public void setAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
	}

	public String getReady() {
		return ready;
	}

	public void setReady(String ready) {
		this.ready = ready;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getRealNameStatus() {
		return realNameStatus;
	}

	public void setRealNameStatus(String realNameStatus) {
		this.realNameStatus = realNameStatus;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public String getIsEnforc() {
		return isEnforc;
	}

	public void setIsEnforc(String isEnforc) {
		this.isEnforc = isEnforc;
	}

	public String getIsSystemSendPwd() {
		return isSystemSendPwd;
	}

	public void setIsSystemSendPwd(String isSystemSendPwd) {
		this.isSystemSendPwd = isSystemSendPwd;
	}

	public String getLoginfailnum() {
		return loginfailnum;
	}

	public void setLoginfailnum(String loginfailnum) {
		this.loginfailnum = loginfailnum;
	}

	public String getVerifyNum() {
		return verifyNum;
	}

	public void setVerifyNum(String verifyNum) {
		this.verifyNum = verifyNum;
	}

	/**
	 * Lists most fields and appends super.toString(); loginfailnum and verifyNum are not included.
	 */
	@Override
	public String toString() {
		return "LoginCResult [productNo=" + productNo + ", location="
				+ location + ", sessionKey=" + sessionKey + ", kid=" + kid
				+ ", publicKey=" + publicKey + ", keyMod=" + keyMod
				+ ", lastLogin=" + lastLogin + ", title=" + title + ", msg="
				+ msg + ", loginToken=" + loginToken + ", accountStatus="
				+ accountStatus + ", ready=" + ready + ", tips=" + tips
				+ ", realNameStatus=" + realNameStatus + ", isActive="
				+ isActive + ", isEnforc=" + isEnforc + ", isSystemSendPwd="
				+ isSystemSendPwd + ", toString()=" + super.toString() + "]";
	}

	

}
