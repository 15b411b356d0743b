package com.talrolia.intelligenceportal.model.city.bike;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公共自行车站点列表：站点查询（8000）返回全部站点，数量查询（2973）返回各站点的
 * 可借车辆和空位数。
 */
public class BikeStationList {

    private List<BikeStationEntity> bicycleEntities = new ArrayList<BikeStationEntity>();

    public List<BikeStationEntity> getBicycleEntities() {
        return bicycleEntities;
    }

    public void setBicycleEntities(List<BikeStationEntity> bicycleEntities) {
        this.bicycleEntities = bicycleEntities;
    }

    /**
     * 把数量查询的结果按站点 id 并入本列表；数量结果里没有的站点保持原来的数字。
     */
    public void attachCountInfo(BikeStationList countList) {
        if (countList == null || countList.getBicycleEntities() == null || bicycleEntities == null) {
            return;
        }
        Map<String, BikeStationEntity> counts = new HashMap<String, BikeStationEntity>();
        for (BikeStationEntity count : countList.getBicycleEntities()) {
            counts.put(count.getStationId(), count);
        }
        for (BikeStationEntity station : bicycleEntities) {
            BikeStationEntity count = counts.get(station.getStationId());
            if (count != null) {
                station.setArailableCount(count.getArailableCount());
                station.setVacanciesCount(count.getVacanciesCount());
            }
        }
    }
}
