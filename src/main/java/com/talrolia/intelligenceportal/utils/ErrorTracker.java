package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.util.Log;

/** Logs caught errors with where they happened. */
public class ErrorTracker {

    public static void e(Exception e, Class<?> where, String msg) {
        Log.e(where.getSimpleName(), msg, e);
    }

    public static void e_crash(Exception e, Context context, String msg) {
        Log.e("crash", msg, e);
    }
}
