/*
 * Keeps one manager per name in a static map, each wrapping its own DataBaseHelper, and opens that
 * database readable or writable on request. getInstance is synchronized so two threads asking for
 * the same name get one manager.
 */
package com.brasaro.yishu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * 按库名缓存的数据库入口;库的结构由 DataBaseHelper 创建。
 */
public class DBManager {

    private static final Map<String, DBManager> instances = new HashMap<String, DBManager>();
    private final DataBaseHelper helper;

    private DBManager(Context context) {
        // The application context is held rather than the caller's, so a cached manager does not
        // keep an Activity alive.
        helper = new DataBaseHelper(context.getApplicationContext());
    }

    /**
     * dbName 只作缓存的键;文件名固定为 DataBaseHelper.DATABASE_NAME。
     */
    public static synchronized DBManager getInstance(Context context, String dbName) {
        DBManager manager = instances.get(dbName);
        if (manager == null) {
            manager = new DBManager(context);
            instances.put(dbName, manager);
        }
        return manager;
    }

    public SQLiteDatabase getDatabase(boolean readOnly) {
        return readOnly ? helper.getReadableDatabase() : helper.getWritableDatabase();
    }
}
