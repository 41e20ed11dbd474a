/*
 * Defines the schema of the local SQLite file yishusearch.db as column-name constants and CREATE
 * TABLE strings, and opens the file through SQLiteOpenHelper. Other code uses these constants as
 * table and column names when querying. onCreate builds all seven tables for a new file, and
 * onUpgrade adds missing tables to a file made with a lower stored version. The two search-history
 * tables and the IM contact table have an autoincrement _id. The cached home and mall tables have
 * no primary key, so duplicate rows are not rejected.
 */
package com.brasaro.yishu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "yishusearch.db";
    /**
     * SQLiteOpenHelper compares this value with the version stored in the file: a new file gets
     * onCreate, and a lower stored version gets onUpgrade.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String SEARCH_TABLE_NAME = "search_content"; //搜索历史所有商品名称
    public static final String ID = "_id";
    public static final String SEARCH_CONTENT = "s_content";
    public static final String SEARCH_PINYIN = "s_pinyin";
    public static final String SEARCH_SPELL = "s_spell";
    public static final String SEARCH_SPECIAL_NAME = "specialsearch_content"; //搜索的专场搜索历史

    /**
     * The double spaces inside the SQL are harmless, because SQLite treats any run of whitespace
     * as one separator; the autoincrement _id keeps rows in insertion order.
     */
    public static final String CREATE_SCONTENT_TABLE = "create  table " + SEARCH_TABLE_NAME + " ( " + ID + "  integer primary key autoincrement, " + SEARCH_CONTENT + " text , " + SEARCH_PINYIN
            + " text , " + SEARCH_SPELL + " text); ";

    /**
     * Holds only the id and one content column, and it reuses SEARCH_CONTENT, so both search
     * tables share the s_content column name.
     */
    public static final String CREATE_SPECIAL_TABLE = "create  table " + SEARCH_SPECIAL_NAME + "(" + ID
            + " integer primary key autoincrement, " + SEARCH_CONTENT + "  text );";

    //和商家或者网站沟通过的商品
    public static final String IM_GOODS_NAME = "imcontact_content";
    public static final String IM_GOODS_GOODSID = "goods_id";
    public static final String IM_GOODS_USERID = "user_id";
    public static final String IM_GOODS_PROVIDERID = "provider_id";
    public static final String IM_GOODS_TIME = "im_time";
    /**
     * All four data columns, including im_time, are stored as text, so any ordering by time
     * compares strings.
     */
    public static final String CREATE_IM_GOODS_TABLE = "create  table " + IM_GOODS_NAME + "(" + ID + " integer primary key autoincrement, "
            + IM_GOODS_USERID + " text , "  + IM_GOODS_PROVIDERID + " text , " + IM_GOODS_GOODSID + " text , "
            + IM_GOODS_TIME + "  text );";

    //热拍专场
    public static final String HOME_SPECIAL_TABLE_NAME = "home_special_table";
    public static final String HOME_SPECIAL_ID = "home_special_id";
    public static final String HOME_SPECIAL_NAME = "home_special_name";
    public static final String HOME_SPECIAL_IMAGE = "home_special_image";
    public static final String HOME_SPECIAL_OUTLOOK_COUNT = "home_special_outlook_count";
    public static final String HOME_SPECIAL_BID_COUNT = "home_special_bid_count";
    public static final String HOME_SPECIAL_END_TIME = "home_special_endtime";
    /**
     * There is no primary key, so inserting the same special twice keeps both rows; a refresh that
     * does not delete the old rows first leaves duplicates.
     */
    public static final String CREATE_HOME_SPECIAL_TABLE = "create  table " + HOME_SPECIAL_TABLE_NAME + "(" + HOME_SPECIAL_ID  + " text, "
            + HOME_SPECIAL_NAME + " text , "  + HOME_SPECIAL_IMAGE + " text , " + HOME_SPECIAL_OUTLOOK_COUNT + " integer , " + HOME_SPECIAL_BID_COUNT
            +  "  integer ," + HOME_SPECIAL_END_TIME + " text );";

    //热拍商品
    public static final String HOT_GOODS_TABLE_NAME = "hot_goods_table";
    public static final String HOT_GOODS_ID = "hot_goods_id";
    public static final String HOT_GOODS_NAME = "hot_goods_name";
    public static final String HOT_GOODS_IMAGE = "hot_goods_image";
    public static final String HOT_GOODS_BID_COUNT = "hot_goods_bid_count";
    public static final String HOT_GOODS_PRICE = "hot_goods_price";
    /**
     * The bid count is an integer while the price is text, so the price keeps whatever formatting
     * it was saved with.
     */
    public static final String CREATE_HOT_GOODS_TABLE = "create  table " + HOT_GOODS_TABLE_NAME + "(" + HOT_GOODS_ID  + " text, "
            + HOT_GOODS_NAME + " text , "  + HOT_GOODS_IMAGE + " text , " + HOT_GOODS_BID_COUNT + " integer , " + HOT_GOODS_PRICE
            +  "  text );";

    //商城顶部图片
    public static final String MALL_BANNER_TABLE_NAME = "mall_banner_table";
    public static final String MALL_BANNER_IMAGE = "mall_banner_image";
    public static final String MALL_BANNER_NAME = "mall_banner_name";
    public static final String MALL_BANNER_URL = "mall_banner_url";
    public static final String CREATE_MALL_BANNER_TABLE = "create  table " + MALL_BANNER_TABLE_NAME + "(" + MALL_BANNER_IMAGE  + " text, "
            + MALL_BANNER_NAME + " text , "  + MALL_BANNER_URL + " text );";


    public static final String MALL_NEWUP_TABLE_NAME = "mall_newup_goods_table";
    public static final String MALL_NEWUP_GOODS_ID = "mall_newup_goods_id";
    public static final String MALL_NEWUP_GOODS_NAME = "mall_newup_goods_name";
    public static final String MALL_NEWUP_GOODS_IMAGE = "mall_newup_goods_image";
    public static final String MALL_NEWUP_GOODS_ZHENG = "mall_newup_goods_zheng";
    public static final String MALL_NEWUP_GOODS_YOU = "mall_newup_goods_you";
    public static final String MALL_NEWUP_GOODS_QI = "mall_newup_goods_qi";
    public static final String MALL_NEWUP_GOODS_PRICE = "mall_newup_goods_price";
    public static final String MALL_NEWUP_GOODS_LIKE = "mall_newup_goods_like";
    public static final String MALL_NEWUP_GOODS_COLLECT = "mall_newup_goods_collect";
    public static final String MALL_NEWUP_GOODS_SHARE = "mall_newup_goods_share";
    /**
     * Has ten columns, none of them a key: the zheng, you and qi columns and the like, collect and
     * share counts are integers, while name, image and price are text.
     */
    public static final String CREATE_MALL_NEWUP_GOODS_TABLE = "create  table " + MALL_NEWUP_TABLE_NAME + "(" + MALL_NEWUP_GOODS_ID  + " text, "
            + MALL_NEWUP_GOODS_NAME + " text , "  + MALL_NEWUP_GOODS_IMAGE + " text , "
            + MALL_NEWUP_GOODS_ZHENG + " integer , " + MALL_NEWUP_GOODS_YOU + " integer , " + MALL_NEWUP_GOODS_QI + " integer , "
            + MALL_NEWUP_GOODS_PRICE + "  text , " + MALL_NEWUP_GOODS_LIKE + " integer , " + MALL_NEWUP_GOODS_COLLECT + " integer , "
            + MALL_NEWUP_GOODS_SHARE + " integer );"
            ;

    /**
     * Create a new instance of DataBaseHelper
     *
     * @param context
     */
    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Lets the caller choose the cursor factory and the version. SQLiteOpenHelper rejects a
     * version below 1, and a version lower than the stored one makes the framework's default
     * onDowngrade throw.
     */
    public DataBaseHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a file with no stored version. The framework wraps this call in a
        // transaction, so a failing statement leaves no tables and no version set.
        db.execSQL(CREATE_SCONTENT_TABLE);
        db.execSQL(CREATE_SPECIAL_TABLE);
        db.execSQL(CREATE_IM_GOODS_TABLE);
        db.execSQL(CREATE_HOME_SPECIAL_TABLE);
        db.execSQL(CREATE_HOT_GOODS_TABLE);
        db.execSQL(CREATE_MALL_BANNER_TABLE);
        db.execSQL(CREATE_MALL_NEWUP_GOODS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Called only when the stored version is below the requested one. Exactly one branch runs,
        // chosen by the stored version. The version-1 branch creates every table added after the
        // search table; each other branch creates a single table. No branch alters or drops
        // existing tables.
        if (oldVersion == 1) {
            //新建表
            db.execSQL(CREATE_SPECIAL_TABLE);
            // For example, opening a version-1 file with the single-argument constructor (version
            // 2) takes this branch: the six tables are added next to the existing search table,
            // whose rows are kept.
            db.execSQL(CREATE_IM_GOODS_TABLE);
            db.execSQL(CREATE_HOME_SPECIAL_TABLE);
            db.execSQL(CREATE_HOT_GOODS_TABLE);
            db.execSQL(CREATE_MALL_BANNER_TABLE);
            db.execSQL(CREATE_MALL_NEWUP_GOODS_TABLE);
        } else if (oldVersion == 2){
            db.execSQL(CREATE_SPECIAL_TABLE);
        } else if (oldVersion == 3) {
            // For example, a stored version of 3 opened with any higher version creates only the
            // IM contact table here.
            db.execSQL(CREATE_IM_GOODS_TABLE);
        } else if (oldVersion == 4) {
            db.execSQL(CREATE_HOME_SPECIAL_TABLE);
        } else if (oldVersion == 5) {
            db.execSQL(CREATE_HOT_GOODS_TABLE);
        } else if (oldVersion == 6) {
            db.execSQL(CREATE_MALL_BANNER_TABLE);
        } else if (oldVersion == 7) {
            db.execSQL(CREATE_MALL_NEWUP_GOODS_TABLE);
        }
    }
}
