package com.talrolia.intelligenceportal.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 主后台服务。由 MainReceivers 启动（START_TYPE：开机 "auto"，定时 "noop"），每次启动都确保计步服务在运行。
 */
public class MainService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MainReceivers.startStepServie(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
