package com.talrolia.intelligenceportal.model.city.config;

import java.util.List;

/**
 * 基础配置列表（请求 308 / 2981 的返回体）。
 */
public class ConfigList {
    private List<Config> allConfig;

    public List<Config> getAllConfig() {
        return allConfig;
    }
}
