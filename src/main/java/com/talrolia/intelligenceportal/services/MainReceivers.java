/*
 * Starts and stops MainService and StepService, schedules alarms that restart MainService, and
 * defines receivers that relay alarm, step and boot broadcasts to these helpers. init keeps the
 * context in a static field and starts MainService. The repeating alarm uses request code 0 and
 * the one-shot alarm request code 1, so each can be cancelled on its own. MainService gets
 * START_TYPE "noop" when started by an alarm and "auto" when started at boot.
 */
package com.talrolia.intelligenceportal.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrolia.intelligenceportal.step.StepService;

/**
 * 主程序的接收器
 */
public final class MainReceivers {
    /**
     * Set by init and kept in a static field for as long as the class is loaded.
     */
    static Context context;

    public static void init(Context context) {
        MainReceivers.context = context;
        startMainService(context);
    }

    public MainReceivers() {
    }

    public static class AlarmReceiver extends BroadcastReceiver {
        public static void start(Context context) {
            AlarmManager alarmMgr = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent(context, AlarmReceiver.class);
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // First fires 10 seconds from now, then every 10 seconds. RTC_WAKEUP wakes the device
            // to deliver it.
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 10 * 1000, 10 * 1000, pIntent);// 每隔10秒钟启动
        }

        public static void cancel(Context context) {
            AlarmManager alarmMgr = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent(context, AlarmReceiver.class);
            // An equal PendingIntent (same component, request code 0) is rebuilt so AlarmManager
            // can match and cancel the alarm; pIntent.cancel() then invalidates it.
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmMgr.cancel(pIntent);
            pIntent.cancel();
        }

        // 关于延迟一定时间后启动闹钟
        public static void startOnce(Context context) {
            AlarmManager alarmMgr = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent(context, AlarmReceiver.class);
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 1,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // A one-shot alarm. Request code 1 keeps it apart from the repeating alarm, so cancel
            // and cancelOnce do not affect each other.
            alarmMgr.set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 10 * 1000, pIntent);// 10秒钟后启动一次
        }

        public static void cancelOnce(Context context) {
            AlarmManager alarmMgr = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent(context, AlarmReceiver.class);
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 1,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmMgr.cancel(pIntent);
            pIntent.cancel();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                startService(context, "noop");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class StepReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Delegates straight to startStepServie.
            startStepServie(context);
        }

    }

    /**
     * 重新启动mainservice
     *
     * @param context
     */
    public static void restartMainservice(Context context) {
        // Stopping first, then starting, means MainService runs again afterwards even if it was
        // already running.
        stopMainService(context);
        startMainService(context);
    }

    public static void stopMainService(Context context) {
        Intent service = new Intent(context, MainService.class);
        context.stopService(service);
    }

    public static void startMainService(Context context) {
        try {
            Intent service = new Intent(context, MainService.class);
            // startService can throw, for example IllegalStateException when the app is in the
            // background on API 26 and later; the error is logged and swallowed.
            context.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startStepServie(Context context) {
        try {
            Intent service = new Intent(context, StepService.class);
            context.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendStepService(Context context) {
        // An explicit broadcast to StepReciever, whose onReceive starts StepService.
        Intent intent = new Intent(context, StepReciever.class);
        context.sendBroadcast(intent);
    }

    private static boolean startService(Context context, String startType) {
        try {
            Intent service = new Intent(context, MainService.class);
            service.putExtra("START_TYPE", startType);
            context.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even when startService threw.
        return true;
    }

    public static class BootReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                startService(context, "auto");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public MainReceivers(Context context) {
        // Same as calling init: stores the context and starts MainService.
        init(context);
    }
}
