package com.talrolia.intelligenceportal.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talrolia.intelligenceportal_lishui.R;

/**
 * Stand-in: the app's ShareSDK helper. There is no ShareSDK here: sharing the app goes through
 * Android's own share sheet, and a native module page's ShareSDK set-up has nothing to set up.
 */
public class ShareUtil {
    private static ShareUtil instance;

    public static synchronized ShareUtil getInstance() {
        if (instance == null) {
            instance = new ShareUtil();
        }
        return instance;
    }

    /** ShareSDK's set-up for the native module page with the given key. */
    public void shareStaticOper(Context context, String moduleKey) {
    }

    /** Shares the app from the given tab ("cs" city, "jia" home). */
    public void shareAppOper(Activity activity, String from) {
        String appName = activity.getString(R.string.app_name);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, appName);
        send.putExtra(Intent.EXTRA_TEXT, "我在用「" + appName + "」，一起来用吧！");
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }
}
