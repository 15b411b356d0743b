package com.talrolia.intelligenceportal.utils;

import android.content.Context;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.city.config.Config;

/**
 * 首页的公共判断。
 */
public class CommonUtil {

    /** 服务器配置 "isGray" 为 "1" 时首页以灰色显示。 */
    public static boolean isGray(Context context) {
        Config config = IpApplication.configMap.get("isGray");
        return config != null && "1".equals(config.getValue());
    }
}
