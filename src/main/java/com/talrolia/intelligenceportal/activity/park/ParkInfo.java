package com.talrolia.intelligenceportal.activity.park;

import java.io.Serializable;

/**
 * 停车场：名称、地址、开放泊位、坐标、总泊位、收费等级，以及到当前位置的距离（km）。
 */
public class ParkInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String address;
    private String open;
    private String latitude;
    private String longitude;
    private String berth;
    private String feeLevel;
    private double distance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getBerth() {
        return berth;
    }

    public void setBerth(String berth) {
        this.berth = berth;
    }

    public String getFeeLevel() {
        return feeLevel;
    }

    public void setFeeLevel(String feeLevel) {
        this.feeLevel = feeLevel;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
