package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 打开应用市场中本应用的详情页（去评分）
 */
public class MarketUtils {

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * True when no installed app can open the intent; the user is then told that no market was
     * found.
     */
    public static boolean judge(Context context, Intent intent) {
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            Toast.makeText(context, "未找到应用市场", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
