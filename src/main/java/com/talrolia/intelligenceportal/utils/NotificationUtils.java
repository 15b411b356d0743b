package com.talrolia.intelligenceportal.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.talrolia.intelligenceportal_lishui.R;

/**
 * 状态栏通知
 */
public class NotificationUtils {
    public static final String CHANNELID_0001 = "channel_0001";
    public static final String CHANNEName_0001 = "消息通知";

    /**
     * Shows a notification that opens pendingIntent when tapped and goes away afterwards. The id
     * replaces an earlier notification with the same id.
     */
    public static void showNotification(Context context, String channelId, String channelName, String title,
                                        String content, PendingIntent pendingIntent, long when, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setWhen(when)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
