package com.talrolia.intelligenceportal.model.city.blood;

/**
 * 献血机构：名称、电话（多个号码以空格分隔）、地址和经纬度
 */
public class BloodBankEntity {
    private String bloodName;
    private String phone;
    private String location;
    private String latitude;
    private String longitude;

    public String getBloodName() {
        return bloodName;
    }

    public String getPhone() {
        return phone;
    }

    public String getLocation() {
        return location;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
