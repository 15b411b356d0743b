package com.talrolia.intelligenceportal.activity.park;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 列表排序
 */
public class ListUtils {

    /**
     * 按字段排序（读取字段的 getter，如 "distance" 读 getDistance()），原地排序。
     *
     * @param list  要排序的列表
     * @param asc   true 升序，false 降序
     * @param field 字段名
     */
    public static <T> void sort(List<T> list, final boolean asc, final String field) {
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                Comparable va = value(a, field);
                Comparable vb = value(b, field);
                int result;
                if (va == null || vb == null) {
                    result = va == null ? (vb == null ? 0 : -1) : 1;
                } else {
                    result = va.compareTo(vb);
                }
                return asc ? result : -result;
            }
        });
    }

    private static Comparable value(Object o, String field) {
        try {
            String getter = "get" + Character.toUpperCase(field.charAt(0)) + field.substring(1);
            Method method = o.getClass().getMethod(getter);
            return (Comparable) method.invoke(o);
        } catch (Exception e) {
            throw new IllegalArgumentException("no comparable field " + field + " on " + o.getClass(), e);
        }
    }
}
