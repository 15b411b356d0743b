package com.talrolia.intelligenceportal.model.city.plug;

/**
 * 一个已发布的插件（请求 512 返回的 plugList 中的一项），以插件名 versionPlug 区分。
 */
public class PlugVersion {
    private String versionPlug;

    public String getVersionPlug() {
        return versionPlug;
    }
}
