/*
 * Holds search text in the search_content table of "yishusearch.db". clean empties the table,
 * getSqlInsertSearch only builds an INSERT statement string for the caller to run, and
 * getAllSearch returns every stored row as a map.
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

public class SContentManager
{
	private static SContentManager mScManager = null;
	private static DBManager dbManager = null;

	public SContentManager(Context context)
	{
		if (dbManager == null)
		{
			dbManager = DBManager.getInstance(context,
					"yishusearch.db");
		}
	}

	/**
	 * Lazy shared instance; the context matters only on the first call.
	 */
	public static SContentManager getInstance(Context context)
	{
		if (mScManager == null)
		{
			mScManager = new SContentManager(context);
		}

		return mScManager;
	}

	/**
	 * 清除旧数据
	 */
	public void clean()
	{
		SqliteTools sqliteTools = SqliteTools.getInstance(dbManager, false);
		String strSQL = "delete from search_content";
		sqliteTools.execSQL(strSQL);
	}

	
	/**
	 * Builds the SQL but does not execute it; the escaped text fills all three columns. For
	 * example, content it's becomes 'it''s', and a missing "content" key gives ''.
	 */
	public String getSqlInsertSearch(Map<String, String> map)
	{
		String raw = map.get("content");
		String content = DatabaseUtils.sqlEscapeString(raw == null ? "" : raw);
		String strSQL = "insert into search_content ( "
				+ "s_content , s_pinyin,"
		        + "s_spell) values (" + content + " ,"
				+ content + " ," + content + "   )";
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
						// Column names are renamed on the way out: s_content, s_pinyin and s_spell
						// become content, pinyin and spell.
						Map<String, String> mEntity = new HashMap<String, String>();
						mEntity.put("content",
								cursor.getString(cursor
										.getColumnIndex("s_content")));
						mEntity.put("pinyin",
								cursor.getString(cursor
										.getColumnIndex("s_pinyin")));
						mEntity.put("spell",
								cursor.getString(cursor
										.getColumnIndex("s_spell")));
						return mEntity;
					}
				}, " select * from search_content", null);

		return list;
	}
}
