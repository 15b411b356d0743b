package com.talrolia.intelligenceportal.utils;

import com.google.gson.Gson;

/**
 * 比较两个数据对象的内容
 */
public class BeanUtil {

    /**
     * True when both are null, or both have the same class and the same field values.
     */
    public static boolean compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a.getClass() != b.getClass()) {
            return false;
        }
        Gson gson = new Gson();
        return gson.toJson(a).equals(gson.toJson(b));
    }
}
