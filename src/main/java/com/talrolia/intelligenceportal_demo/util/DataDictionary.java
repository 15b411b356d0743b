package com.talrolia.intelligenceportal_demo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrolia.intelligenceportal.IpApplication;

/**
 * The data dictionary: values that the server sends once and the screens read later (menu and
 * template versions, cached templates, the citizen card). Entries saved "for the user" are kept
 * apart for each user id.
 */
public class DataDictionary {
    private final SharedPreferences sp;

    public DataDictionary(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("datadictionary", Context.MODE_PRIVATE);
    }

    public static DataDictionary newInstance(Context context) {
        return new DataDictionary(context);
    }

    public String getDataDictionary(String key) {
        return sp.getString(key, "");
    }

    public void saveDataDictionary(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public String getDataDictionaryUser(String key) {
        return sp.getString(userKey(key), "");
    }

    public void saveDataDictionaryUser(String key, String value) {
        sp.edit().putString(userKey(key), value).commit();
    }

    private static String userKey(String key) {
        return IpApplication.getInstance().getUserId_2() + "_" + key;
    }
}
