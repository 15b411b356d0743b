package com.talrolia.intelligenceportal.utils.plug;

import com.talrolia.intelligenceportal.model.city.plug.PlugVersion;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器已发布的插件（请求 512），以插件名为键。
 */
public class PlugUtil {
    public static Map<String, PlugVersion> versionMap = new HashMap<String, PlugVersion>();
}
