/*
 * Keeps special-search text in the specialsearch_content table of "yishusearch.db". clean empties
 * the table, getSqlInsertSearch only builds an INSERT string for the caller to execute, and
 * getAllSearch returns each row as a map with one "content" entry.
 */
package com.brasaro.yishu.db.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.brasaro.yishu.db.DBManager;
import com.brasaro.yishu.db.SqliteTools;


import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialSearchTableManager {
	public static SpecialSearchTableManager mSpecial = null;
	public static DBManager dbManager = null;

	public SpecialSearchTableManager(Context context) {
		if (dbManager == null) {
			dbManager = DBManager.getInstance(context, "yishusearch.db");
		}
	}

	/**
	 * Lazy shared instance; later contexts are ignored.
	 */
	public static SpecialSearchTableManager getInstance(Context context) {
		if (mSpecial == null) {
			mSpecial = new SpecialSearchTableManager(context);
		}

		return mSpecial;
	}

	/** 清除旧数据 */
	public void clean() {
		SqliteTools sqliteTools = SqliteTools.getInstance(dbManager, false);
		String strSQL = "delete from specialsearch_content";
		sqliteTools.execSQL(strSQL);
	}
	

	/**
	 * Quotes the content with sqlEscapeString, so a'b becomes 'a''b'; a missing key inserts ''.
	 */
	public String getSqlInsertSearch(Map<String, String> map)
	{
		String raw = map.get("content");
		String content = DatabaseUtils.sqlEscapeString(raw == null ? "" : raw);
		String strSQL = "insert into specialsearch_content ( "
				+ "s_content) values (" + content + " )";
		return strSQL;
	}
	

	public List<Map<String, String>> getAllSearch()
	{
		SqliteTools sqliteTools = SqliteTools.getInstance(dbManager, false);
		List<Map<String, String>> list = sqliteTools.queryForList(
				new SqliteTools.RowMapper<Map<String, String>>()
				{
					@Override
					public Map<String, String> mapRow(Cursor cursor,int paramInt)
					{
						// Only s_content is read, under the key "content".
						Map<String, String> mEntity = new HashMap<String, String>();
						mEntity.put("content",
								cursor.getString(cursor
										.getColumnIndex("s_content")));
						return mEntity;
					}
				}, " select * from specialsearch_content", null);

		return list;
	}
}
