/*
 * Stores, for the current user, one time value per provider and goods pair in the
 * imcontact_content table of "yishusearch.db". Each per-pair query and write adds user_id =
 * Constants.UserId to the SQL text and binds the provider and goods ids as arguments. changeSql
 * acts as an upsert by calling isExist and then either update or insert. getCurGoodsTime reads the
 * stored time back as a long, and getAllSearch returns every row in the table for all users.
 */
package com.brasaro.yishu.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brasaro.yishu.db.DBManager;
import com.brasaro.yishu.db.SqliteTools;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SImGoodsManager
{
	private static final String TAG = "SImGoodsManager";
	private static SImGoodsManager mScManager = null;
	/**
	 * Static and shared by all instances, set from the first Context that reaches the constructor.
	 */
	private static DBManager dbManager = null;

	public SImGoodsManager(Context context)
	{
		if (dbManager == null)
		{
			dbManager = DBManager.getInstance(context,
					"yishusearch.db");
		}
	}

	public static SImGoodsManager getInstance(Context context)
	{
		if (mScManager == null)
		{
			mScManager = new SImGoodsManager(context);
		}

		return mScManager;
	}

	/**
	 * 清除旧数据
	 */
	public void clean()
	{
		SqliteTools sqliteTools = SqliteTools.getInstance(dbManager, false);
		String strSQL = "delete from imcontact_content";
		sqliteTools.execSQL(strSQL);
	}
	
	
	/**
	 * True when at least one row of the current user matches both ids; the ids go in as bound ?
	 * arguments, so their text needs no escaping.
	 */
	public boolean isExist(String providerid,String goodsid){
	    SqliteTools sqliteTools = SqliteTools.getInstance(dbManager, false);
		return sqliteTools.isExistsBySQL("select * from "
				+ "imcontact_content where user_id=" + String.valueOf(Constants.UserId) + " and "
				+ "provider_id = ? and " 
				+ "goods_id"
				+ " = ?", new String[]{providerid, goodsid});	
	}
	
	/**
	 * Changes only im_time, and does so on every row of the current user that matches the pair.
	 */
	public void update(String providerid,String goodsid,String time){
	     SqliteTools sqliteTools = SqliteTools.getInstance(dbManager, false);
	     ContentValues values = new ContentValues();
	     values.put("im_time", time);
	     sqliteTools.update("imcontact_content", values, "user_id = "+String.valueOf(Constants.UserId)+" and provider_id = ? and " 
					+ "goods_id"
					+ " = ? ", new String[]{providerid, goodsid});
	}
	
	/**
	 * Always adds a new row, with user_id stored as the decimal text of Constants.UserId; it does
	 * not check for an existing pair.
	 */
	public void insert(String providerid,String goodsid,String time){
		ContentValues contentValues = new ContentValues();
		contentValues.put("user_id", String.valueOf(Constants.UserId));
		contentValues.put("provider_id", providerid);
		contentValues.put("goods_id", goodsid);
		contentValues.put("im_time", time);
		SqliteTools.getInstance(dbManager, false).insert(
				"imcontact_content", contentValues);
	}
	
	 /**
	  * Runs isExist twice, once for the log line and once for the branch, and then one write, each
	  * as a separate statement.
	  */
	 public void changeSql(String providerid,String goodsid,String time){
		 LogUtil.i(TAG,"changeSql: "+isExist(providerid, goodsid));
		 if(isExist(providerid, goodsid)){
			 update(providerid, goodsid, time);
		 }else{
			 insert(providerid, goodsid, time); 
		 }
	 }
	
	
    /**
     * Has no user_id filter, so it returns the rows of every user, mapped as providerid, goodsid
     * and time.
     */
    public List<Map<String, String>> getAllSearch()
	{
		SqliteTools sqliteTools = SqliteTools.getInstance(dbManager, false);
		List<Map<String, String>> list = sqliteTools.queryForList(
				new SqliteTools.RowMapper<Map<String, String>>()
				{
					@Override
					public Map<String, String> mapRow(Cursor cursor,int paramInt)
					{
						Map<String, String> mEntity = new HashMap<String, String>();
						mEntity.put("providerid",
								cursor.getString(cursor
										.getColumnIndex("provider_id")));
						mEntity.put("goodsid",
								cursor.getString(cursor
										.getColumnIndex("goods_id")));
						mEntity.put("time",
								cursor.getString(cursor
										.getColumnIndex("im_time")));
						return mEntity;
					}
				}, " select * from imcontact_content", null);

		return list;
	}
    
    
	/**
	 * Looks up the current user's row for the pair and returns its time as a long.
	 */
	public long getCurGoodsTime(String providerid,String goodsid)
	{
		SqliteTools sqliteTools = SqliteTools.getInstance(dbManager, false);
		Map<String, String> map = sqliteTools.queryForObject(
				new SqliteTools.RowMapper<Map<String, String>>()
				{
					@Override
					public Map<String, String> mapRow(Cursor cursor,int paramInt)
					{
						Map<String, String> mEntity = new HashMap<String, String>();
						mEntity.put("providerid",
								cursor.getString(cursor
										.getColumnIndex("provider_id")));
						mEntity.put("goodsid",
								cursor.getString(cursor
										.getColumnIndex("goods_id")));
						mEntity.put("time",
								cursor.getString(cursor
										.getColumnIndex("im_time")));
						return mEntity;
					}
				}, "select * from imcontact_content"
		                + " where  user_id = "+String.valueOf(Constants.UserId)+" and provider_id = ? and " 
						+ "goods_id"
						+ " = ?", new String[]{providerid, goodsid});
		// Stays 0 when no row matches, so 0 means no record; a stored "1700" returns 1700.
		long time = 0;
		if (map != null)
		{
			time = Long.parseLong(map.get("time"));
		}
		return time;
	}
}
