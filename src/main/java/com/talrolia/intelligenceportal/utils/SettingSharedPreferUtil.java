package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The settings that the lock screens and the guides keep ("VerifyType", "isGrid", "isNext", ...). */
public class SettingSharedPreferUtil {
    private static final String FILE = "setting";

    /** The value of {@code key} of the given type ("String", "Boolean", "Integer"); "" for a missing string. */
    public static Object getParam(Context context, String type, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        if ("Boolean".equals(type)) {
            return sp.getBoolean(key, false);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, 0);
        }
        return sp.getString(key, "");
    }

    public static void setParam(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
