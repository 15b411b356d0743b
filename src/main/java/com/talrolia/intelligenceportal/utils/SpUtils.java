package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用级的开关记录（引导页是否要显示等）
 */
public class SpUtils {
    private static SpUtils instance;
    private final SharedPreferences sp;

    private SpUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("sp_utils", Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SpUtils(context);
        }
        return instance;
    }

    /** Marks the guide named by key as one to show again. */
    public void setShowGuide(String key) {
        sp.edit().putBoolean(key, true).commit();
    }
}
