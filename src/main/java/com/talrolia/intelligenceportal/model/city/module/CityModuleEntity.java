package com.talrolia.intelligenceportal.model.city.module;

import android.text.TextUtils;

/**
 * 服务器模块列表（请求 2623 的 moduleList）中的一个模块，字段名与返回的 JSON 键相同。
 */
public class CityModuleEntity {
    /** 模块 key */
    private String KEY;
    /** 模块名称 */
    private String VALUE;
    private String MODULEID;
    private String MOUDLEURL;
    /** "1" 原生模块，"2" 网页模块 */
    private String MOUDLETYPE;
    private String MOUDLEPIC;
    private String CLASSID;
    private String CITYCLASSID;
    private String RSA_FLAG;
    private String PUBLIC_KEY;
    private String AUTHORIZE_FLAG;
    /** "0" 打开前需要验证 */
    private String ISVERIFICATION;
    /** "1" 未实名用户先看引导页 */
    private String NEEDGUARD;
    private String NEEDTIP;
    private String TIPDETAIL;
    private String NEEDSHARE;
    private String SHAREDETAIL;

    public String getKEY() {
        return KEY;
    }

    public String getVALUE() {
        return VALUE;
    }

    public String getMODULEID() {
        return MODULEID;
    }

    public String getMOUDLEURL() {
        return MOUDLEURL;
    }

    public String getMOUDLETYPE() {
        return MOUDLETYPE;
    }

    public String getMOUDLEPIC() {
        return MOUDLEPIC;
    }

    public String getCLASSID() {
        return CLASSID;
    }

    public String getCITYCLASSID() {
        return CITYCLASSID;
    }

    public String getRSA_FLAG() {
        return RSA_FLAG;
    }

    public String getPUBLIC_KEY() {
        return PUBLIC_KEY;
    }

    public String getAUTHORIZE_FLAG() {
        return AUTHORIZE_FLAG;
    }

    public String getISVERIFICATION() {
        return ISVERIFICATION;
    }

    public String getNEEDTIP() {
        return NEEDTIP;
    }

    public String getTIPDETAIL() {
        return TIPDETAIL;
    }

    public String getSHAREDETAIL() {
        return SHAREDETAIL;
    }

    public boolean isNeedGuard() {
        return "1".equals(NEEDGUARD);
    }

    public boolean isNeedTipDetail() {
        return !TextUtils.isEmpty(TIPDETAIL);
    }

    public boolean isNeedShare() {
        return "1".equals(NEEDSHARE);
    }
}
