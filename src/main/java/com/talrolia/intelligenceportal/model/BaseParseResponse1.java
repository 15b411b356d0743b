package com.talrolia.intelligenceportal.model;

import com.google.gson.Gson;
import com.talrolia.intelligenceportal.model.city.bike.BikeStationList;
import com.talrolia.intelligenceportal.model.city.citymedic.MediList;
import com.talrolia.intelligenceportal.model.city.citymedic.MedicineList;
import com.talrolia.intelligenceportal.model.city.config.ConfigList;
import com.talrolia.intelligenceportal.model.city.module.CityModuleList;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerMain;
import com.talrolia.intelligenceportal.model.family.fee.gas.GasItemList;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterAccountList;
import com.talrolia.intelligenceportal.model.my.calendar.MyCalendarList;
import com.talrolia.intelligenceportal.model.my.main.GasListMain;
import com.talrolia.intelligenceportal.model.my.personcenter.PersonInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Parses a reply into a ParseResponse1 whose body is the bean that the request's handler reads;
 * a request with no bean of its own keeps the JSONObject body.
 */
public class BaseParseResponse1 {
    private static final Map<Integer, Class<?>> BEANS = new HashMap<Integer, Class<?>>();

    static {
        BEANS.put(17, MyCalendarList.class);
        BEANS.put(21, MyCalendarList.class);
        BEANS.put(33, MedicineList.class);
        BEANS.put(153, MediList.class);
        BEANS.put(156, GasItemList.class);
        BEANS.put(308, ConfigList.class);
        BEANS.put(509, WaterAccountList.class);
        BEANS.put(2623, CityModuleList.class);
        BEANS.put(2927, PowerMain.class);
        BEANS.put(2929, PersonInfo.class);
        BEANS.put(2943, GasListMain.class);
        BEANS.put(2973, BikeStationList.class);
        BEANS.put(4098, com.talrolia.intelligenceportal.model.city.flight.FlightList.class);
        BEANS.put(8000, BikeStationList.class);
    }

    public ParseResponse1 parseResponse(int requestType, Object raw) throws Exception {
        ParseResponse base = new BaseParseResponse().parseResponse(raw);
        Object body = base.getBody();
        Class<?> bean = BEANS.get(requestType);
        if (bean != null && base.getHeader().getRetStatus() == 0) {
            body = new Gson().fromJson(body.toString(), bean);
        }
        return new ParseResponse1(base.getHeader(), body);
    }
}
