package com.talrolia.intelligenceportal.model.city.blood;

/**
 * 献血网点：名称、地址、电话（多个号码以空格分隔）和经纬度
 */
public class BloodBcpEntity {
    private String pointName;
    private String location;
    private String telePhone;
    private String latitude;
    private String longitude;

    public String getPointName() {
        return pointName;
    }

    public String getLocation() {
        return location;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
