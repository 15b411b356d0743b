package com.talrolia.intelligenceportal.model.city.flight;

import java.util.List;

/**
 * 航班动态查询（city/flight/queryLeftArrive.action）的返回：进港和出港航班。
 */
public class FlightList {

    /** 进港航班 */
    private List<Flights> arriveList;
    /** 出港航班 */
    private List<Flights> leftList;

    public List<Flights> getArriveList() {
        return arriveList;
    }

    public List<Flights> getLeftList() {
        return leftList;
    }
}
