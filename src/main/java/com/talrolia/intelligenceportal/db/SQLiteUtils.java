package com.talrolia.intelligenceportal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 已下载图片的记录（地址、本地路径、状态），供 ImageUtil 判断图片是否已缓存
 */
public class SQLiteUtils {
    private static final String DB_NAME = "image_cache.db";
    private static final String TABLE = "image_url";
    private static SQLiteUtils instance;
    private DbHelper helper;

    public static synchronized SQLiteUtils GetInstance() {
        if (instance == null) {
            instance = new SQLiteUtils();
        }
        return instance;
    }

    private synchronized SQLiteDatabase getDb(Context context) {
        if (helper == null) {
            helper = new DbHelper(context.getApplicationContext());
        }
        return helper.getWritableDatabase();
    }

    /** 所有记录，含 "url" 列；调用方负责关闭 */
    public Cursor getAllTitles(Context context) {
        return getDb(context).query(TABLE, new String[]{"_id", "url", "path", "state"}, null, null, null, null, "_id");
    }

    /** 记录一个已下载的地址，返回新行号，失败（含地址已存在）返回 -1 */
    public long insertURL(Context context, String url, String path, int state) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("path", path);
        values.put("state", state);
        return getDb(context).insert(TABLE, null, values);
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT UNIQUE, path TEXT, state INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
