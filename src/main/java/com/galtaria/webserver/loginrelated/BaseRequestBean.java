/*
 * Carries the common fields sent with each request, each bound to its JSON key by @SerializedName.
 * The constructor fills the method, encrypt and session key values from its arguments and presets
 * the API version, platform and an empty signature; the other fields are set later through their
 * setters.
 */
package com.galtaria.webserver.loginrelated;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class BaseRequestBean {
    /**
     * Copied into apiverrsion by every constructor call, so each instance sends this value as V.
     */
    private static final String VERSION = "000001";
    @SerializedName("method")
    private String method;

    @SerializedName("ENCRYPT")
    private String encrypt;

    @SerializedName("TIMESTAMP")
    private String timestamp;

    @SerializedName("SESSIONKEY")
    private String sessionkey;

    /**
     * Serialized under V; set from VERSION in the constructor.
     */
    @SerializedName("V")
    private String apiverrsion;

    /**
     * 请求参数参数经过带会话密钥的无向散列算法结果
     */
    @SerializedName("SIG")
    private String sig;

    /**
     * Null until setCurrentVersion is called.
     */
    @SerializedName("CURRENTVERSION")
    private String currentVersion;
    @SerializedName("PHONE")
    private String PHONE;

    /**
     * 平台
     */
    @SerializedName("SYSTEM")
    private String system;

    /**
     * 系统版本
     */
    @SerializedName("SYSVERSION")
    private String systemVersion;

    /**
     * Timestamp, current version, phone and system version are not set here and stay null; Gson's
     * default serialization omits null fields, so they are left out of the JSON until their
     * setters run.
     */
    public BaseRequestBean(Context context, String method,
                           String enrypt, String sessionkey) {
        setMethod(method);
        setEncrypt(enrypt);
        setSessionkey(sessionkey);
        // The signature starts as an empty string rather than null, so it is serialized as ""
        // until setSig stores a computed value.
        setSig("");
        setApiverrsion(VERSION);
        // The platform is fixed to "android" for every instance.
        setSystem("android");
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSessionkey() {
        return sessionkey;
    }

    public void setSessionkey(String sessionkey) {
        this.sessionkey = sessionkey;
    }

    public String getApiverrsion() {
        return apiverrsion;
    }

    public void setApiverrsion(String apiverrsion) {
        this.apiverrsion = apiverrsion;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }
}
