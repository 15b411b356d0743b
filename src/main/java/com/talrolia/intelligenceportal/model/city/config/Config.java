package com.talrolia.intelligenceportal.model.city.config;

/**
 * 一条基础配置（请求 308 / 2981 返回的 allConfig 中的一项）。
 */
public class Config {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
