/*
 * Builds the password-login form. HttpTask turns it into JSON with Gson and then into name/value
 * pairs, so each @SerializedName key becomes a posted field name. Fields start null, and Gson
 * drops null fields by default, so only the fields that were set are sent.
 */
package com.galtaria.webserver.loginrelated;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class LoginWithPwdRequest extends BaseRequestBean{
	
	@SerializedName("CHANNELID")
	private String channelId; //渠道和信息
	@SerializedName("PRODUCTNO")
	private String productNo;
	@SerializedName("LOGINPASSWORD")
	private String loginPwd; //登录密码
	@SerializedName("KID")
	private String kid;		//密钥编号
	@SerializedName("TYPE")
	private String type;
	@SerializedName("VERIFYCODE")
	private String verifyCode; //验证码
	@SerializedName("VERIFYTIMESTAMP")
	private String verifyTimeStamp; //验证码时间戳
	/**
	 * The SMS code is posted under the key AUTHCODE.
	 */
	@SerializedName("AUTHCODE")
	private String smsCode; //短信验证码
	
	/**
	 * The context and the three identifiers are handed straight to BaseRequestBean.
	 */
	public LoginWithPwdRequest(Context mContext, String PCID, String BILLNO, String SUBTASK) {
		super(mContext, PCID, BILLNO, SUBTASK);
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getProductNo() {
		return productNo;
	}
	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}
	public String getLoginPwd() {
		return loginPwd;
	}
	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}
	public String getKid() {
		return kid;
	}
	public void setKid(String kid) {
		this.kid = kid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getVerifyCode() {
		return verifyCode;
	}
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
	public String getVerifyTimeStamp() {
		return verifyTimeStamp;
	}
	public void setVerifyTimeStamp(String verifyTimeStamp) {
		this.verifyTimeStamp = verifyTimeStamp;
	}
	public String getSmsCode() {
		return smsCode;
	}
	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}
	
}
