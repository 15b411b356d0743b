package com.talrolia.intelligenceportal.step.stepdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 计步数据库：每天一行（日期 yyyy-MM-dd，步数）。StepService 写入，首页和“我的”读取当天步数。
 */
public class DBManager {
    private static final String DB_NAME = "step.db";
    private static final String TABLE = "step_day";
    private final StepHelper helper;

    public DBManager(Context context) {
        helper = new StepHelper(context.getApplicationContext());
    }

    /** 当天已走的步数，没有记录时为 0 */
    public int queryCurTodayStep() {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"steps"}, "day = ?",
                new String[]{today()}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** 某一天（yyyy-MM-dd）的步数，没有记录时为 0 */
    public int queryDayStep(String day) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"steps"}, "day = ?",
                new String[]{day}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** 当天步数加上 steps */
    public synchronized void addTodayStep(int steps) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("day", today());
        values.put("steps", queryCurTodayStep() + steps);
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    private static class StepHelper extends SQLiteOpenHelper {
        StepHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (day TEXT PRIMARY KEY, steps INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
