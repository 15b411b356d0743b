package com.talrolia.intelligenceportal.step;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.talrolia.intelligenceportal.step.stepdb.DBManager;

/**
 * 计步服务：监听系统的计步传感器（TYPE_STEP_COUNTER，开机以来的累计步数），把两次读数之差记到
 * DBManager 的当天步数里。服务启动后的第一次读数只作起点；读数变小（重启过）时把新读数整个记上。
 * 没有计步传感器时服务自行结束。
 */
public class StepService extends Service implements SensorEventListener {
    private SensorManager sensorManager;
    private DBManager dbManager;
    private long lastCount = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        dbManager = new DBManager(this);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor counter = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter == null) {
            stopSelf();
            return;
        }
        sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values == null || event.values.length == 0) {
            return;
        }
        long count = (long) event.values[0];
        if (lastCount >= 0) {
            long steps = count >= lastCount ? count - lastCount : count;
            if (steps > 0) {
                dbManager.addTodayStep((int) steps);
            }
        }
        lastCount = count;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
