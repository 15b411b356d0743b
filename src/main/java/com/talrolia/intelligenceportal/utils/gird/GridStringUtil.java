package com.talrolia.intelligenceportal.utils.gird;

/**
 * 手势密码用到的字符串判断
 */
public class GridStringUtil {

    /** True for null, "" and strings of blanks only. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
