package com.talrolia.intelligenceportal.utils.power;

import com.talrolia.intelligenceportal.utils.MD5;

/**
 * The signed user parameters that replace "powerSign=1" in a power-service page's URL.
 */
public class PowerGenerateSign {
    private static PowerGenerateSign instance;

    public static synchronized PowerGenerateSign getInstance() {
        if (instance == null) {
            instance = new PowerGenerateSign();
        }
        return instance;
    }

    /** userId=..&timestamp=<ms>&sign=<md5 of userId and timestamp>. */
    public String getSign(String userId) {
        String id = userId == null ? "" : userId;
        String timestamp = String.valueOf(System.currentTimeMillis());
        return "userId=" + id + "&timestamp=" + timestamp + "&sign=" + MD5.getMD5(id + timestamp);
    }
}
