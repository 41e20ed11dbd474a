/*
 * Wraps one SQLiteDatabase taken from a DBManager and offers statement execution, insert, update
 * and mapped queries. Each query method opens a cursor, reads it and closes it in finally, so a
 * RowMapper must copy values out of the cursor before returning.
 */
package com.brasaro.yishu.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * DBManager 之上的小工具:执行语句、增改、按 RowMapper 查询;查询的值以 ? 参数传入。
 */
public class SqliteTools {

    /**
     * 把游标的当前行映射为一个对象。
     */
    public interface RowMapper<T> {
        T mapRow(Cursor cursor, int index);
    }

    private final SQLiteDatabase db;

    private SqliteTools(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * readOnly 为 true 时打开只读库。
     */
    public static SqliteTools getInstance(DBManager manager, boolean readOnly) {
        // Builds a new wrapper on every call around whichever database DBManager returns.
        return new SqliteTools(manager.getDatabase(readOnly));
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void insert(String table, ContentValues values) {
        // Returns nothing, so the row id that SQLiteDatabase.insert produces is not available to
        // callers.
        db.insert(table, null, values);
    }

    public void update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        db.update(table, values, whereClause, whereArgs);
    }

    public boolean isExistsBySQL(String sql, String[] args) {
        Cursor cursor = db.rawQuery(sql, args);
        try {
            // True when the query yields at least one row; no column of that row is read.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public <T> List<T> queryForList(RowMapper<T> mapper, String sql, String[] args) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                // index is the cursor position, 0 for the first row, 1 for the next.
                list.add(mapper.mapRow(cursor, cursor.getPosition()));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 第一行的映射结果;没有结果时为 null。
     */
    public <T> T queryForObject(RowMapper<T> mapper, String sql, String[] args) {
        Cursor cursor = db.rawQuery(sql, args);
        try {
            // Only the first row is mapped, with index 0; any later rows are ignored.
            return cursor.moveToFirst() ? mapper.mapRow(cursor, 0) : null;
        } finally {
            cursor.close();
        }
    }
}
