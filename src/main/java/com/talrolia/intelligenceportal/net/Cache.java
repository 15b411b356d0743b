package com.talrolia.intelligenceportal.net;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A cached server reply: the key of its request, the reply and when it was kept. */
@DatabaseTable(tableName = "cache")
public class Cache {
    @DatabaseField(id = true, columnName = "key")
    private String key;
    @DatabaseField(columnName = "result")
    private String result;
    @DatabaseField(columnName = "time")
    private long time;

    Cache() {
    }

    public Cache(String key, String result, long time) {
        this.key = key;
        this.result = result;
        this.time = time;
    }

    public String getResult() {
        return result;
    }
}
