package com.talrolia.intelligenceportal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/** The app's ORMLite database; a table is made the first time its DAO is asked for. */
public class DataUtil {
    private static DataUtil instance;
    private Helper helper;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    public static synchronized DataUtil GetInstance() {
        if (instance == null) {
            instance = new DataUtil();
        }
        return instance;
    }

    public synchronized <D extends Dao<T, ?>, T> D getDao(Context context, Class<T> type) throws SQLException {
        if (helper == null) {
            helper = new Helper(context.getApplicationContext());
        }
        if (tables.add(type)) {
            TableUtils.createTableIfNotExists(helper.getConnectionSource(), type);
        }
        return helper.getDao(type);
    }

    private static class Helper extends OrmLiteSqliteOpenHelper {
        Helper(Context context) {
            super(context, "intelligenceportal.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }
}
