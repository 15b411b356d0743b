package com.blueware.agent.android.harvest;

/** Stand-in: the BlueWare agent's device facts. */
public class DeviceInformation {
    private final String countryName;
    private final String regionName;

    public DeviceInformation(String countryName, String regionName) {
        this.countryName = countryName;
        this.regionName = regionName;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getRegionName() {
        return regionName;
    }
}
