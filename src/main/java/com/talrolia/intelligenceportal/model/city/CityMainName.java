package com.talrolia.intelligenceportal.model.city;

/**
 * 首页/全部页中的一个模块格子：模块 key、本地图标、名称，以及从服务器模块列表复制来的网址和标志。
 */
public class CityMainName {
    private String key;
    private int picId;
    private String name;
    private String moudleUrl;
    private String moudlePicUrl;
    private String moudleType;
    private String cityClassid;
    private String publicKey;
    private String znmhFlag;
    private String needAuth;

    public CityMainName(String key, int picId, String name) {
        this.key = key;
        this.picId = picId;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public int getPicId() {
        return picId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoudleUrl() {
        return moudleUrl;
    }

    public void setMoudleUrl(String moudleUrl) {
        this.moudleUrl = moudleUrl;
    }

    public String getMoudlePicUrl() {
        return moudlePicUrl;
    }

    public void setMoudlePicUrl(String moudlePicUrl) {
        this.moudlePicUrl = moudlePicUrl;
    }

    public void setMoudleType(String moudleType) {
        this.moudleType = moudleType;
    }

    public String getCityClassid() {
        return cityClassid;
    }

    public void setCityClassid(String cityClassid) {
        this.cityClassid = cityClassid;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getZnmhFlag() {
        return znmhFlag;
    }

    public void setZnmhFlag(String znmhFlag) {
        this.znmhFlag = znmhFlag;
    }

    public String getNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(String needAuth) {
        this.needAuth = needAuth;
    }
}
