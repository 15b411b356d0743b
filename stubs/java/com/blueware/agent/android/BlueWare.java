package com.blueware.agent.android;

import android.content.Context;

/**
 * Stand-in: the BlueWare monitoring agent's entry point. The agent is not started here; the
 * application context is the running application's.
 */
public final class BlueWare {
    private BlueWare() {
    }

    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
