package com.talrolia.intelligenceportal_extends.recorddb;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrolia.intelligenceportal.IpApplication;

/** Records the user's behaviour (modules entered and left, app to back and front) in a local table. */
public class RecordManager {
    private static RecordManager instance;
    private final SQLiteOpenHelper helper;

    private RecordManager(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "record.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE ls_behavior (id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, "
                        + "type TEXT, content TEXT, time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized RecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new RecordManager(context);
        }
        return instance;
    }

    /** Adds one record: {@code type} ("moduleIn", "moduleOut", "toBack", "toFront") and its module key. */
    public void addRecordLSBehavior(String type, String content) {
        ContentValues values = new ContentValues();
        values.put("userid", IpApplication.getInstance().getUserId_2());
        values.put("type", type);
        values.put("content", content);
        values.put("time", System.currentTimeMillis());
        helper.getWritableDatabase().insert("ls_behavior", null, values);
    }
}
