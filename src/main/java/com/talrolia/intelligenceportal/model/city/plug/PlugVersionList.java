package com.talrolia.intelligenceportal.model.city.plug;

import java.util.List;

/**
 * 请求 512 的返回体。
 */
public class PlugVersionList {
    private List<PlugVersion> plugList;

    public List<PlugVersion> getPlugList() {
        return plugList;
    }
}
