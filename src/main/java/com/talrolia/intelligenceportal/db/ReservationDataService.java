package com.talrolia.intelligenceportal.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.talrolia.intelligenceportal.net.Cache;

import java.sql.SQLException;

/** Reads the cached replies. */
public class ReservationDataService {
    private final Context context;

    public ReservationDataService(Context context) {
        this.context = context;
    }

    /** The cached reply kept under {@code key}, or null. */
    public Cache getCache(String key) throws SQLException {
        Dao<Cache, String> dao = DataUtil.GetInstance().getDao(context, Cache.class);
        return dao.queryForId(key);
    }
}
