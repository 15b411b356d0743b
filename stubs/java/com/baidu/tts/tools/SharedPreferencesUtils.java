// Stand-in: the preference helper of the Baidu speech SDK; it keeps strings in the app's
// shared preferences.
package com.baidu.tts.tools;

import android.content.Context;

public class SharedPreferencesUtils {
    private static final String NAME = "bdtts";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
