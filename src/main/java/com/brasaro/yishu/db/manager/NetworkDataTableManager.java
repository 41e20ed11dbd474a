/*
 * Caches four lists in tables of the SQLite database "yishusearch.db": home specials, hot goods,
 * newly listed mall goods and mall banners. Each table has three methods: a clean that deletes
 * every row, an insert that adds one row per list element, and a get that maps every row back into
 * the same entity type. Inserts only append and never replace rows, so refreshing a cached list
 * means calling the matching clean first, or old rows stay and are returned alongside the new
 * ones. All methods reach the database through SqliteTools built over the one static DBManager.
 */
package com.brasaro.yishu.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;

import com.brasaro.yishu.db.DBManager;
import com.brasaro.yishu.db.SqliteTools;
import com.brasaro.yishu.entity.EntityMallSimple;
import com.brasaro.yishu.entity.SpecialEntity;
import com.brasaro.yishu.entity.SpecialGoodsEntity;

import java.util.List;

// 数据持久化
public class NetworkDataTableManager {
	/**
	 * Lazily created shared instance handed out by getInstance; it stays null until the first
	 * call.
	 */
	public static NetworkDataTableManager mSpecial = null;
	/**
	 * Static, so every instance shares it, and it is set only once, from whichever Context reaches
	 * the constructor first.
	 */
	public static DBManager dbManager = null;

	/**
	 * The constructor is public, so callers can create extra instances, but they all reuse the
	 * static dbManager once it is set.
	 */
	public NetworkDataTableManager(Context context) {
		if (dbManager == null) {
			dbManager = DBManager.getInstance(context, "yishusearch.db");
		}
	}

	/**
	 * Returns the cached instance; the context argument is used only on the first call, when the
	 * instance is still null.
	 */
	public static NetworkDataTableManager getInstance(Context context) {
		if (mSpecial == null) {
			mSpecial = new NetworkDataTableManager(context);
		}

		return mSpecial;
	}

	/** 清除旧数据 */
	public void cleanHomeSpecial() {
		// Each method fetches SqliteTools over the shared dbManager at call time instead of
		// keeping one in a field.
		SqliteTools sqliteTools = SqliteTools.getInstance(dbManager, false);
		// A delete with no where clause removes every row but keeps the table, so later inserts
		// still work.
		String strSQL = "delete from home_special_table";
		sqliteTools.execSQL(strSQL);
	}

	/** 清除旧数据 */
	public void cleanHotGoods() {
		SqliteTools sqliteTools = SqliteTools.getInstance(dbManager, false);
		String strSQL = "delete from hot_goods_table";
		sqliteTools.execSQL(strSQL);
	}

	public void insertSpecial(List<SpecialEntity> datas) {
		// One ContentValues is reused for every row; each pass puts the same six keys, so each
		// value is overwritten before the next insert and none carries over from the previous
		// element.
		ContentValues contentValues = new ContentValues();
		// An empty list inserts nothing; a null list throws at size().
		for (int i = 0; i < datas.size(); i++) {
			contentValues.put("home_special_id", datas.get(i)
					.getId());
			contentValues.put("home_special_name", datas.get(i)
					.getName());
			contentValues.put("home_special_image", datas.get(i)
					.getThumb());
			// The entity's hit count is stored in the column named outlook_count; the reader maps
			// it back through setSpeHits.
			contentValues.put("home_special_outlook_count",
					datas.get(i).getSpeHits());
			contentValues.put("home_special_bid_count", datas
					.get(i).getBidTimes());
			contentValues.put("home_special_endtime", datas.get(i)
					.getEndTime());
			// Runs one insert per element, so a list of 5 specials adds 5 rows.
			SqliteTools.getInstance(dbManager, false).insert(
					"home_special_table", contentValues);
		}
	}
	
	public void insertHotGoods(List<SpecialGoodsEntity> datas) {
		// Reused the same way as in insertSpecial; all five keys are put on every pass.
		ContentValues contentValues = new ContentValues();
		for (int i = 0; i < datas.size(); i++) {
			contentValues.put("hot_goods_id", datas.get(i)
					.getId());
			// The home title and home image name fields fill the name and image columns, and
			// getHotGoods reads them back into the same fields.
			contentValues.put("hot_goods_name", datas.get(i)
					.getHomeTitle());
			contentValues.put("hot_goods_image", datas.get(i)
					.getHomeImageName());
			contentValues.put("hot_goods_bid_count", datas.get(i)
					.getBidTimes());
			contentValues.put("hot_goods_price", datas.get(i)
					.getHomePrice());
			SqliteTools.getInstance(dbManager, false).insert(
					"hot_goods_table", contentValues);
		}
	}
	
	public void insertMallNewupGoods(List<EntityMallSimple> datas) {
		// Ten keys are set on each pass, so values from the previous goods item are always
		// replaced.
		ContentValues contentValues = new ContentValues();
		for (int i = 0; i < datas.size(); i++) {
			contentValues.put("mall_newup_goods_id", datas.get(i)
					.getProdId());
			contentValues.put("mall_newup_goods_name", datas.get(i)
					.getProdName());
			contentValues.put("mall_newup_goods_image", datas.get(i)
					.getImgUrl());
			contentValues.put("mall_newup_goods_price", datas
					.get(i).getLimitPrice());
			// The three flags go in as Booleans, which Android's SQLite binding stores as 1 or 0;
			// getNewupGoods turns them back into booleans by comparing with 1.
			contentValues.put("mall_newup_goods_zheng", datas.get(i)
					.isGenuine());
			contentValues.put("mall_newup_goods_you", datas.get(i)
					.isFreeShipp());
			contentValues.put("mall_newup_goods_qi", datas.get(i)
					.isSevenReturned());
			contentValues.put("mall_newup_goods_like", datas.get(i)
					.getLikeCount());
			contentValues.put("mall_newup_goods_collect", datas.get(i)
					.getCollectCount());
			contentValues.put("mall_newup_goods_share", datas.get(i)
					.getShareCount());
			SqliteTools.getInstance(dbManager, false).insert(
					"mall_newup_goods_table", contentValues);
		}
	}

	/**
	 * Returns every row of home_special_table in the order the query yields them; an empty table
	 * gives whatever queryForList returns for no rows.
	 */
	public List<SpecialEntity> getHomeSpecila() {
		SqliteTools sqliteTools = SqliteTools.getInstance(dbManager, false);
		List<SpecialEntity> list = sqliteTools.queryForList(
				new SqliteTools.RowMapper<SpecialEntity>() {
					@Override
					public SpecialEntity mapRow(Cursor cursor, int paramInt) {
						// A fresh entity is built for each cursor row, and columns are found by
						// name, so the physical column order in the table does not matter.
						SpecialEntity mEntity = new SpecialEntity();
						mEntity.setId(cursor.getString(cursor
								.getColumnIndex("home_special_id")));
						mEntity.setName(cursor
								.getString(cursor
										.getColumnIndex("home_special_name")));
						mEntity.setThumb(cursor
								.getString(cursor
										.getColumnIndex("home_special_image")));
						mEntity.setSpeHits(cursor
								.getInt(cursor
										.getColumnIndex("home_special_outlook_count")));
						mEntity.setBidTimes(cursor
								.getInt(cursor
										.getColumnIndex("home_special_bid_count")));
						// The end time is read as text and parsed, so a stored "1700" becomes
						// 1700L; a value Long.parseLong cannot read throws NumberFormatException
						// from inside the mapper.
						mEntity.setEndTime(Long.parseLong(cursor
								.getString(cursor
										.getColumnIndex("home_special_endtime"))));
						return mEntity;
					}
				}, " select * from home_special_table",
				null);

		return list;
	}
	
	/**
	 * Mirrors insertHotGoods column by column, so a cached item comes back with the same id,
	 * title, image, bid count and price.
	 */
	public List<SpecialGoodsEntity> getHotGoods() {
		SqliteTools sqliteTools = SqliteTools.getInstance(dbManager, false);
		List<SpecialGoodsEntity> list = sqliteTools.queryForList(
				new SqliteTools.RowMapper<SpecialGoodsEntity>() {
					@Override
					public SpecialGoodsEntity mapRow(Cursor cursor, int paramInt) {
						SpecialGoodsEntity mEntity = new SpecialGoodsEntity();
						mEntity.setId(cursor.getString(cursor
								.getColumnIndex("hot_goods_id")));
						mEntity.setHomeTitle(cursor
								.getString(cursor
										.getColumnIndex("hot_goods_name")));
						mEntity.setHomeImageName(cursor
								.getString(cursor
										.getColumnIndex("hot_goods_image")));
						mEntity.setBidTimes(cursor
								.getInt(cursor
										.getColumnIndex("hot_goods_bid_count")));
						// The price is kept and read as a string, with no numeric conversion.
						mEntity.setHomePrice(cursor
								.getString(cursor
										.getColumnIndex("hot_goods_price")));
						return mEntity;
					}
				}, " select * from hot_goods_table",
				null);

		return list;
	}

	/**
	 * Rebuilds each newly listed goods item from the ten columns written by insertMallNewupGoods.
	 */
	public List<EntityMallSimple> getNewupGoods() {
		SqliteTools sqliteTools = SqliteTools.getInstance(dbManager, false);
		List<EntityMallSimple> list = sqliteTools.queryForList(
				new SqliteTools.RowMapper<EntityMallSimple>() {
					@Override
					public EntityMallSimple mapRow(Cursor cursor, int paramInt) {
						EntityMallSimple mEntity = new EntityMallSimple();
						mEntity.setProdId(cursor.getString(cursor
								.getColumnIndex("mall_newup_goods_id")));
						mEntity.setProdName(cursor
								.getString(cursor
										.getColumnIndex("mall_newup_goods_name")));
						mEntity.setImgUrl(cursor
								.getString(cursor
										.getColumnIndex("mall_newup_goods_image")));
						mEntity.setLimitPrice(cursor
								.getString(cursor
										.getColumnIndex("mall_newup_goods_price")));
						// Only a stored 1 gives true; 0, and any other integer, gives false.
						mEntity.setGenuine((cursor.getInt(cursor
								.getColumnIndex("mall_newup_goods_zheng")) == 1));
						mEntity.setFreeShipp((cursor.getInt(cursor
								.getColumnIndex("mall_newup_goods_you")) == 1));						
						mEntity.setSevenReturned((cursor.getInt(cursor
								.getColumnIndex("mall_newup_goods_qi")) == 1));
						mEntity.setLikeCount(cursor
								.getInt(cursor
										.getColumnIndex("mall_newup_goods_like")));
						mEntity.setCollectCount(cursor
								.getInt(cursor
										.getColumnIndex("mall_newup_goods_collect")));
						mEntity.setShareCount(cursor
								.getInt(cursor
										.getColumnIndex("mall_newup_goods_share")));
						return mEntity;
					}
				}, " select * from mall_newup_goods_table",
				null);

		return list;
	}
	
	/** 清除旧数据 */
	public void cleanMallBanner() {
		// Empties the banner cache before insertBanner writes a new set.
		SqliteTools sqliteTools = SqliteTools.getInstance(dbManager, false);
		String strSQL = "delete from mall_banner_table";
		sqliteTools.execSQL(strSQL);
	}
	
	/** 清除旧数据 */
	public void cleanMallNewupGoods() {
		// Must run before insertMallNewupGoods when replacing the list, since inserts only append.
		SqliteTools sqliteTools = SqliteTools.getInstance(dbManager, false);
		String strSQL = "delete from mall_newup_goods_table";
		sqliteTools.execSQL(strSQL);
	}

	/** 缓存商城轮播图，键与 getMallBanner 读出的相同 */
	public void insertBanner(List<SparseArray<String>> datas) {
		// The reused ContentValues gets all three keys on every pass, so no banner field leaks
		// into the next row.
		ContentValues contentValues = new ContentValues();
		for (int i = 0; i < datas.size(); i++) {
			// Position 0 holds the image, 1 the name and 2 the URL; a missing key makes
			// SparseArray.get return null, and that null is written to the column.
			contentValues.put("mall_banner_image", datas.get(i).get(0));
			contentValues.put("mall_banner_name", datas.get(i).get(1));
			contentValues.put("mall_banner_url", datas.get(i).get(2));
			SqliteTools.getInstance(dbManager, false).insert(
					"mall_banner_table", contentValues);
		}
	}

	/**
	 * Builds each banner SparseArray with keys 0, 1 and 2 filled from the image, name and URL
	 * columns, matching the layout insertBanner expects.
	 */
	public List<SparseArray<String>> getMallBanner() {
		SqliteTools sqliteTools = SqliteTools.getInstance(dbManager, false);
		List<SparseArray<String>> list = sqliteTools.queryForList(
				new SqliteTools.RowMapper<SparseArray<String>>() {
					@Override
					public SparseArray<String> mapRow(Cursor cursor, int paramInt) {
						SparseArray<String> mEntity = new SparseArray<String>();
						mEntity.put(0,cursor
								.getString(cursor.getColumnIndex("mall_banner_image")));
						mEntity.put(1,cursor
								.getString(cursor
										.getColumnIndex("mall_banner_name")));
						mEntity.put(2,cursor
								.getString(cursor
										.getColumnIndex("mall_banner_url")));
						return mEntity;
					}
				}, " select * from mall_banner_table",
				null);

		return list;
	}
}
