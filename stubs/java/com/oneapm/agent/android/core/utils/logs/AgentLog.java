package com.oneapm.agent.android.core.utils.logs;

import android.util.Log;

/** Stand-in: the OneAPM agent's log, written to the Android log. */
public class AgentLog {
    private static final String TAG = "OneAPM";

    public void debug(String message) {
        Log.d(TAG, message);
    }

    public void info(String message) {
        Log.i(TAG, message);
    }
}
