package com.qualenex.directbank;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in: the link to the bank's U-key app (its SDK talks to that app to sign the user in).
 * launchApp opens the app when it is installed. No U-key app holds user info here: isRegistered
 * answers true, the case in which SDKUtil hands the login reply back as it is, and a U-key
 * sign-in that is asked for anyway answers status "-1" (not done).
 */
public class UkeyBridge {

    private static final String NOT_DONE = "-1";

    public static void launchApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public static boolean isRegistered(Activity activity, String idNo) {
        return true;
    }

    public static void prepareSession(Activity activity, String idNo) {
    }

    public static Map<String, String> fetchToken(Activity activity, String idNo) {
        Map<String, String> result = new HashMap<>();
        result.put("status", NOT_DONE);
        return result;
    }

    public static Map<String, String> verifyUkey(Activity activity, String idNo, String authToken) {
        Map<String, String> result = new HashMap<>();
        result.put("status", NOT_DONE);
        return result;
    }
}
