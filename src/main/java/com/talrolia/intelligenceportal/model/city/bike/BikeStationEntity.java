package com.talrolia.intelligenceportal.model.city.bike;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 公共自行车站点：位置、所属区域和可借车辆、空位数。站点列表缓存在本地库中。
 */
@DatabaseTable(tableName = "bike_station")
public class BikeStationEntity {

    @DatabaseField(id = true)
    private String stationId;
    @DatabaseField
    private String stationName;
    @DatabaseField
    private String areaid;
    @DatabaseField
    private String areaName;
    @DatabaseField
    private String latitude;
    @DatabaseField
    private String longitude;
    /** 可借车辆数 */
    @DatabaseField
    private String arailableCount;
    /** 空位数 */
    @DatabaseField
    private String vacanciesCount;

    public String getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public String getAreaid() {
        return areaid;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getArailableCount() {
        return arailableCount;
    }

    public void setArailableCount(String arailableCount) {
        this.arailableCount = arailableCount;
    }

    public String getVacanciesCount() {
        return vacanciesCount;
    }

    public void setVacanciesCount(String vacanciesCount) {
        this.vacanciesCount = vacanciesCount;
    }
}
