package com.talrolia.intelligenceportal.model.family.fee.gas;

import java.util.ArrayList;
import java.util.List;

/**
 * 156 的返回体：家庭绑定的燃气户号列表
 */
public class GasItemList {
    private List<GasItem> gasList = new ArrayList<GasItem>();

    public List<GasItem> getGasList() {
        return gasList;
    }
}
