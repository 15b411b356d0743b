package com.talrolia.intelligenceportal.utils;

import java.math.BigDecimal;

/**
 * 金额等数字字符串的格式化
 */
public class MyStringUtil {
    private static MyStringUtil instance;

    public static MyStringUtil getInstance() {
        if (instance == null) {
            instance = new MyStringUtil();
        }
        return instance;
    }

    /**
     * Rounds a decimal string half up to the given number of places, e.g. "123.456" with 2 gives
     * "123.46" and "5" gives "5.00". Text that is not a number comes back unchanged.
     */
    public String getBigDecimal(String value, int scale) {
        try {
            return new BigDecimal(value.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return value;
        }
    }
}
