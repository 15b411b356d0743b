package com.talrolia.intelligenceportal.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.talrolia.intelligenceportal.step.stepdb.DBManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** 步数相关：有没有计步传感器，前六天的步数。 */
public class StepUtils {

    public static boolean isExistSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null;
    }

    /** 今天之前六天每天的步数，从早到晚，用逗号隔开，例如 "0,1200,3400,0,560,8000"。 */
    public static String getPre6Steps(Context context) {
        DBManager dbManager = new DBManager(context);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        StringBuilder steps = new StringBuilder();
        for (int daysAgo = 6; daysAgo >= 1; daysAgo--) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -daysAgo);
            if (steps.length() > 0) {
                steps.append(',');
            }
            steps.append(dbManager.queryDayStep(format.format(day.getTime())));
        }
        return steps.toString();
    }
}
