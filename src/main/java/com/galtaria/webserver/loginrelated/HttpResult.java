package com.galtaria.webserver.loginrelated;

import com.google.gson.annotations.SerializedName;

/**
 * 服务端返回的公共字段：ERRORCODE（000000 为成功）和 ERRORMSG
 */
public class HttpResult {

	@SerializedName("ERRORCODE")
	private String errorCode;
	@SerializedName("ERRORMSG")
	private String errorMsg;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	@Override
	public String toString() {
		return "HttpResult [errorCode=" + errorCode + ", errorMsg=" + errorMsg + "]";
	}
}
