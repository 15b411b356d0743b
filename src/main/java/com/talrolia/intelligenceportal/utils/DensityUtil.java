package com.talrolia.intelligenceportal.utils;

import android.content.Context;

/**
 * dp 与像素的换算
 */
public class DensityUtil {

    /** dp 转为像素，四舍五入 */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * getDisplayMetrics(context) + 0.5f);
    }

    /** 屏幕密度（每 dp 的像素数） */
    public static float getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
