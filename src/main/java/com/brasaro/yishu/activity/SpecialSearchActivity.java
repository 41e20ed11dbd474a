/*
 * Runs a search screen with a search box, a locally stored search history listed below it, and a
 * row of hot keywords fetched from the server. History is read, inserted and cleared by passing
 * SEARCH_ID, INSERT_ID or DELETE_ID to runLoadThread, and loadData and refresh branch on the same
 * ids. A keyword can be submitted by the button, the keyboard search action, a hot keyword or a
 * history row. Each of these opens SpecialSearchResultActivity with the trimmed text under
 * "search_key", and a keyword typed or tapped from the hot list is first added to the history if
 * it is new. The search box stays disabled until the history read has been shown.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.YBuySeachListAdapter;
import com.brasaro.yishu.db.DataBaseHelper;
import com.brasaro.yishu.db.manager.SpecialSearchTableManager;
import com.brasaro.yishu.impl.BaseActivity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.DisplayUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.StringUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomprogressDialogSmall;
import com.brasaro.yishu.view.SearchFootView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialSearchActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher, OnEditorActionListener, 
		OnItemClickListener {
	/**
	 * These ids are what runLoadThread is given and what loadData and refresh switch on, so a new
	 * id needs a branch in both.
	 */
	public static final int SEARCH_ID = 1000;   // 查询id
	public static final int INSERT_ID = 1001;   // 插入Id
	public static final int DELETE_ID = 1002;   // 删除ID
	private EditText mEtSearch = null;          // 搜索输入控件
	private TextView mTvBack = null;            // 搜索按钮
	private ListView mListView = null;          // 列表控件
	private ImageView mIvBack = null;           // 后退
	private SearchFootView mSrachFoot = null;   //ListView  footView
	private LinearLayout mRecyclerLinear = null;// 热门搜索布局
	private SpecialSearchTableManager mSsManager = null;   //查询表管理类
	private List<Map<String, String>> mDataList = null;    //查询历史数据
	private YBuySeachListAdapter mDataAdapter = null;      //查询历史适配器
	private List<String> mHotList = null;          //热门数据
	private Dialog mDialog = null;                 //加载进度框

	@Override
	public void initview() {
		setContentView(R.layout.activity_specialsearch);
		// 数据初始化
		initData();
		// 控件初始化 
		mEtSearch = (EditText) getViewById(R.id.specialsearch_et_search);
		mListView = (ListView) getViewById(R.id.specialsearch_listview);
		mTvBack = (TextView) getViewById(R.id.specialsearch_tv_back);
		mSrachFoot = new SearchFootView(this);
		mRecyclerLinear = (LinearLayout) getViewById(R.id.specialsearch_recycler_linear);
		mDialog = CustomprogressDialogSmall.createLoadingDialog(this, "加载数据请稍后！");
		mIvBack = (ImageView) getViewById(R.id.specialsearch_iv_back);
		
		historyTishi = (TextView) getViewById(R.id.special_tv_historytishi);
		// 布局设置
		setView();
		// 事件监听实现
		initEvent();
		// The stored history is requested before the hot keywords. The two requests update
		// different views.
		runLoadThread(SEARCH_ID, null);
		getHotData();
	}

	private TextView historyTishi;

	// 热门搜索请求数据
	private void getHotData() {
		mDialog.show();
		ApiHelper.getInstance().getSpecialHotData(this,new HttpUtil.CallBackResultPost() {
					@Override
					public void jsonCallback(JSONObject object) {
						mDialog.dismiss();
						// setJsonData never returns null, and setRecyclerLinearView adds its
						// "热门搜索" label even when the list is empty.
						mHotList = setJsonData(object);
						setRecyclerLinearView(mHotList);
					}

					@Override
					public void errorCallback(JSONObject object) {
						mDialog.dismiss();
						Utility.showToastError(SpecialSearchActivity.this, object);
					}
				});
	}

	/** 设置热门搜索 */
	private void setRecyclerLinearView(List<String> mData) {
		// One LayoutParams instance is shared by the label and every keyword view: 5dp side
		// margins and no vertical margin.
		LayoutParams mParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParams.setMargins(DisplayUtil.dip2px(this, 5), 0,
				DisplayUtil.dip2px(this, 5), 0);
		TextView reci = new TextView(this);
		reci.setLayoutParams(mParams);
		reci.setPadding(DisplayUtil.dip2px(this, 8), DisplayUtil.dip2px(this, 5),
				DisplayUtil.dip2px(this, 8), DisplayUtil.dip2px(this, 5));
		reci.setText("热门搜索");
		// setCompoundDrawables draws the drawable at its set bounds, so the icon is sized to
		// 14x14dp first.
		Drawable reciIcon = getResources().getDrawable(R.drawable.icon_agb_search_remen);
		reciIcon.setBounds(0, 0, DisplayUtil.dip2px(this, 14),
				DisplayUtil.dip2px(this, 14));
		reci.setCompoundDrawables(reciIcon, null, null, null);
		reci.setTextColor(getResources().getColor(R.color.half_black));
		reci.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		mRecyclerLinear.addView(reci);

		for (String data : mData) {
			TextView mTvName = new TextView(this);
			mTvName.setLayoutParams(mParams);
			mTvName.setPadding(DisplayUtil.dip2px(this, 8), DisplayUtil.dip2px(this, 5),
					DisplayUtil.dip2px(this, 8), DisplayUtil.dip2px(this, 5));
			mTvName.setText(data);
			mTvName.setTextColor(getResources().getColor(R.color.light_gray));
			mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			mRecyclerLinear.addView(mTvName);
			// The keyword is kept as the tag so the click handler can read back the text it
			// searches for.
			mTvName.setTag(data);

			mTvName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					searchInfo(v.getTag().toString());
				}
			});
		}
	}
    /**
     * 解析数据集合
     */
	private List<String> setJsonData(JSONObject object) {
		// A missing "data" object or "DataList" array gives an empty list, and an entry without
		// "KeyWords" adds an empty string.
		JSONArray rootArray = JSONUtil.getJSONArray(
				JSONUtil.getJSONObject(object, "data", null), "DataList", null);
		List<String> mHotDataList = new ArrayList<String>();
		for (int i = 0; rootArray != null && i < rootArray.length(); i++) {
			try {
				JSONObject rootJson = (JSONObject) rootArray.get(i);
				String hotName = JSONUtil.getString(rootJson, "KeyWords", "");
				mHotDataList.add(hotName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mHotDataList;
	}
    //实例化数据
	private void initData() {
		mHotList = new ArrayList<String>();
		mDataList = new ArrayList<Map<String, String>>();
		mSsManager = SpecialSearchTableManager.getInstance(this);
		// The adapter is built on this first list. getData later replaces the mDataList field, and
		// refresh passes the new list in with setList.
		mDataAdapter = new YBuySeachListAdapter(mDataList, this);
	
	}
    //加载布局
	private void setView() {
		mListView.setAdapter(mDataAdapter);
		// Stays disabled until refresh handles SEARCH_ID, so nothing can be typed before the
		// history the duplicate check in searchInfo relies on has been loaded.
		mEtSearch.setEnabled(false);
	}
    //加载本地数据
	private List<Map<String, String>> getData() {
		// Replaces the field with the manager's list instead of filling the existing one, so later
		// additions in searchInfo go to this new list.
		mDataList = mSsManager.getAllSearch();
		return mDataList;
	}
    //后台操作
	@Override
	public Object loadData(int messageId, Object params) {
		Object data = null;
		// The INSERT and DELETE branches return marker strings, so every known id yields a
		// non-null result. refresh skips all work when its params are null.
		if (messageId == SEARCH_ID) {
			data = getData();
		} else if (messageId == INSERT_ID) {
			// params is the trimmed keyword passed by searchInfo, and a null value here would
			// throw on toString.
			insertSql(params.toString());
			data = "insert";
		} else if (messageId == DELETE_ID) {
			mSsManager.clean();
			data = "delete";
		}
		return data;
	}
    //刷新控件
	@Override
	public void refresh(int messageId, Object params) {
		if (params != null) {
			switch (messageId) {
			case SEARCH_ID:
				// The first history read enables the search box. The footer with the delete
				// control is shown only when there is history.
				mEtSearch.setEnabled(true);
				mDataAdapter.setList(mDataList);
				if (mDataList.size() == 0) {
					historyTishi.setText("暂无搜索历史");
					mListView.removeFooterView(mSrachFoot);
				} else {
					historyTishi.setText("搜索历史");
					mListView.addFooterView(mSrachFoot);
				}
				break;
			case INSERT_ID:
				// searchInfo has already put the new keyword at the front of mDataList, so this
				// only redraws. The footer count check stops the footer being added twice.
				mDataAdapter.setList(mDataList);
				if (mDataList.size() == 0) {
					historyTishi.setText("暂无搜索历史");
					mListView.removeFooterView(mSrachFoot);
				} else {
					historyTishi.setText("搜索历史");
					if (mListView.getFooterViewsCount() == 0) {
						mListView.addFooterView(mSrachFoot);
					}
				}
				break;
			case DELETE_ID:
				// Clears both the adapter's list and mDataList, so the next duplicate check in
				// searchInfo starts from an empty history.
				mDataAdapter.clearList();
				mDataList.clear();
				historyTishi.setText("暂无搜索历史");
				mListView.removeFooterView(mSrachFoot);
				break;
			default:
				break;
			}
		}
	}

	public void insertSql(String mInsertStr) {
		// Opens its own writable database for a single insert, wraps the statement in a
		// transaction and closes the handle afterwards. The SQL text comes from
		// SpecialSearchTableManager for the one-entry map.
		SQLiteDatabase data = new DataBaseHelper(this, null, 2)	.getWritableDatabase();
		data.beginTransaction();
		String sql = mSsManager.getSqlInsertSearch(getSearMap(mInsertStr));
		data.execSQL(sql);
		data.setTransactionSuccessful();
		data.endTransaction();
		data.close();
	}
    //获取查询的Map
	public Map<String, String> getSearMap(String content) {
		// "content" is the only key, and it is the key searchInfo compares and onItemClick reads
		// back.
		Map<String, String> mInsertStrMap = new HashMap<String, String>();
		mInsertStrMap.put("content", content);
		return mInsertStrMap;
	}
    //事件监听实现
	private void initEvent() {
		mTvBack.setOnClickListener(this);
		mEtSearch.addTextChangedListener(this);
		mEtSearch.setOnEditorActionListener(this);
		mSrachFoot.getTvDelete().setOnClickListener(this);
		//item的单击实现
		mListView.setOnItemClickListener(this);
		//后退键
		mIvBack.setOnClickListener(this);
	}
    //单页点击实现管理
	@Override
	public void onClick(View v) {
		if (v == mTvBack) {
			// mTvBack acts as the search button and submits the text in the box.
			searchInfo(mEtSearch.getText().toString());
		}
		if(v == mIvBack){
			finish();
		}
		if (v == mSrachFoot.getTvDelete()) {
			// Clearing the history goes through the same load path as reads and inserts and ends
			// in the DELETE_ID branch of refresh.
			runLoadThread(DELETE_ID, null);
		}
	}
    //EditView 文本变化监听
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	// EditView 动作监听
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning true consumes the keyboard search action. Other actions return false and keep
		// their default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchInfo(mEtSearch.getText().toString());
			return true;
		}
		return false;
	}

	private boolean isTrue = false;

	private void searchInfo(String search_key) {
		// Keys are compared, stored and sent trimmed. For example, "  vase " is checked and saved
		// as "vase", while whitespace-only input gets the empty-search toast.
		if (!StringUtil.isEmpty(search_key.trim())) {
			// 判断是否已经查询过
			for (Map<String, String> map : mDataList) {
				// isTrue is a field used as the found flag. It is reset below after every
				// non-empty search, so the next call starts from false.
				if (map.get("content").equals(search_key.trim())) {
					// 已经查询过了
					isTrue = true;
				}
			}
			if (!isTrue) {
				// 没有查询过，则插入数据库
				runLoadThread(INSERT_ID, search_key.trim());
				// 更新listView
				mDataList.add(0, getSearMap(search_key.trim()));

			}
			isTrue = false;
			// 跳转到搜索结果页
			Intent mIntent = new Intent();
			mIntent.putExtra("search_key", search_key.trim());
			mIntent.setClass(this, SpecialSearchResultActivity.class);
			startActivity(mIntent);
		} else {
			Utility.showToast(this, "搜索不能为空！");
		}
		// 将当前文字置空
		mEtSearch.setText("");
	}

    //查询历史item单击事件管理
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past the history size belong to the footer row, which has its own delete
		// click, so they are ignored.
		if (position >= mDataAdapter.getList().size()) {
			return;
		}
		Intent mIntent = new Intent();
		mIntent.putExtra("search_key", mDataAdapter.getList()
				.get(position).get("content"));
		mIntent.setClass(this, SpecialSearchResultActivity.class);
		startActivity(mIntent);
	}

}
