/*
 * Search input screen that keeps a history of past keywords. initview loads the history through
 * runLoadThread(SEARCH_ID). loadData does the database work for each message id (read all, insert
 * one, clean all), and refresh applies the outcome to YBuySeachListAdapter. Submitting a keyword
 * from the keyboard or the search button saves it if it is new and opens YSearchListActivity with
 * it as "keyname". Tapping a history row opens the same screen with that row's keyword. The footer
 * clears all history. Typing swaps the hot-keyword view for the history list.
 */
package com.brasaro.yishu.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.YBuySeachListAdapter;
import com.brasaro.yishu.db.DataBaseHelper;
import com.brasaro.yishu.db.manager.SContentManager;
import com.brasaro.yishu.impl.BaseActivity;
import com.brasaro.yishu.util.StringUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.BuySearchHotView;
import com.brasaro.yishu.view.SearchFootView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述 搜索输入页面，保存并显示搜索历史
 * 
 */
public class YBuySearchActivity extends BaseActivity implements TextView.OnEditorActionListener, TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener {
	/** 搜索数据加载完成后初始化布局的标识 */
	public static final int SEARCH_ID = 1000;
	/** 插入数据库标识 */
	public static final int INSERT_ID = 1001;
	/** 清空数据库标识 */
	public static final int DELETE_ID = 1002;
	private EditText mEtSearch = null;
	private FrameLayout mFramLayout = null;
	private ListView mSListView = null;
	private SearchFootView mFootView;
	private BuySearchHotView mHotView = null;
	private ImageView mIvBack = null;
	private ImageView mIvClear = null;
	private TextView mTvSearch = null;
	private SContentManager mScManager = null;
	private YBuySeachListAdapter mAdapter = null;
	private List<Map<String, String>> mSearList = null;
	/**
	 * Scratch flag for the duplicate check in searchInfo. It is reset to false after every check,
	 * so it never carries over to the next search.
	 */
	private boolean isTrue = false;

	@Override
	public void initview() {
		setContentView(R.layout.activity_buysearch);
		initData();
		mEtSearch = (EditText) getViewById(R.id.buysearch_et_search);
		mFramLayout = (FrameLayout) getViewById(R.id.buysearch_fm_bg);
		mSListView = (ListView) getViewById(R.id.buysearch_listview);
		mTvSearch = (TextView) getViewById(R.id.buysearch_tv_sousuo);
		mHotView = (BuySearchHotView) getViewById(R.id.buysearch_hotview);
		mIvBack = (ImageView) getViewById(R.id.buysearch_iv_back);
		mIvClear = (ImageView) getViewById(R.id.buysearch_iv_clear);
		mFootView = new SearchFootView(this);
		mSListView.addFooterView(mFootView);
		mSListView.setAdapter(mAdapter);
		starEditViewAnim(mEtSearch);
		initEvent();
		// The input box stays disabled until this load's SEARCH_ID refresh enables it, so a search
		// cannot run its duplicate check against a history that is not loaded yet.
		runLoadThread(SEARCH_ID, null);
	}

	@Override
	public Object loadData(int messageId, Object params) {
		Object object = null;
		switch (messageId) {
		case SEARCH_ID:
			List<Map<String, String>> mList = getData();
			object = mList;
			break;
		case INSERT_ID:
			insertSql(params.toString());
			object = "insert";
			break;
		case DELETE_ID:
			mScManager.clean();
			object = "delete";
			break;
		default:
			break;
		}
		return object;
	}

	@Override
	public void refresh(int messageId, Object params) {
		if (params != null) {
			switch (messageId) {
			case SEARCH_ID:
				mEtSearch.setEnabled(true);
				mAdapter.setList(mSearList);
				break;
			case INSERT_ID:
				mAdapter.setList(mSearList);
				break;
			case DELETE_ID:
				// Both the adapter's list and mSearList are emptied, because after SEARCH_ID they
				// may be distinct objects.
				mAdapter.clearList();
				mSearList.clear();
				break;
			default:
				break;
			}
		}
	}

	public void initData() {
		mSearList = new ArrayList<Map<String, String>>();
		mScManager = SContentManager.getInstance(this);
		mAdapter = new YBuySeachListAdapter(mSearList, this);
	}

	public void initEvent() {
		mEtSearch.setOnEditorActionListener(this);
		mEtSearch.addTextChangedListener(this);
		mIvBack.setOnClickListener(this);
		mIvClear.setOnClickListener(this);
		// Disabled until the SEARCH_ID refresh re-enables it.
		mEtSearch.setEnabled(false);
		mFootView.getTvDelete().setOnClickListener(this);
		mSListView.setOnItemClickListener(this);
		mTvSearch.setOnClickListener(this);
	}

	/**
	 * 获取数据
	 * 
	 * @return
	 */
	public List<Map<String, String>> getData() {
		// Replaces the field rather than filling it, which is why refresh must hand the new list
		// to the adapter.
		mSearList = mScManager.getAllSearch();
		return mSearList;
	}

	/**
	 * 设置EditText的属性动画
	 * 
	 * @param mView
	 */
	public void starEditViewAnim(final View mView) {
		// "zhl" is only a placeholder property. The update listener does the real work, driving
		// scaleX and alpha together from 0 to 1 over 1500 ms.
		ObjectAnimator anim = ObjectAnimator.ofFloat(mView, "zhl", 0f, 1f).setDuration(1500);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fanim = (Float) animation.getAnimatedValue();
				mView.setScaleX(fanim);
				mView.setAlpha(fanim);
			}
		});
		anim.start();
	}

	/**
	 * 执行插入方法，数据库
	 * 
	 * @param mInsertStr
	 */
	public void insertSql(String mInsertStr) {
		// Opens a fresh helper and writable database for each insert and closes both in finally.
		// endTransaction commits only if setTransactionSuccessful was reached, so if execSQL
		// throws, the insert is rolled back and the exception propagates.
		DataBaseHelper helper = new DataBaseHelper(this, null, 2);
		SQLiteDatabase data = helper.getWritableDatabase();
		data.beginTransaction();
		try {
			String sql = mScManager.getSqlInsertSearch(getSearMap(mInsertStr));
			data.execSQL(sql);
			data.setTransactionSuccessful();
		} finally {
			data.endTransaction();
			data.close();
		}
	}

	/**
	 * 设置map
	 * 
	 * @param content
	 * @return
	 */
	public Map<String, String> getSearMap(String content) {
		// Builds the single-entry row shape ("content" to keyword) used both for the insert SQL
		// and for entries in mSearList.
		Map<String, String> mInsertStrMap = new HashMap<String, String>();
		mInsertStrMap.put("content", content);
		return mInsertStrMap;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action is consumed. Other editor actions return false and
		// fall through to default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchInfo();
			return true;
		}
		return false;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	private void searchInfo() {
		// Blank or whitespace-only input shows a toast and saves or opens nothing. The box is
		// still cleared below.
		if (!StringUtil.isEmpty(mEtSearch.getText().toString().trim())) {
			// Exact match against the trimmed text. Repeating a keyword already in the history
			// skips the insert but still opens the results screen.
			for (Map<String, String> mMap : mSearList) {
				if (mMap.get("content").equals(mEtSearch.getText().toString().trim())) {
					isTrue = true;
				}
			}
			// The keyword is queued for insertion into the database and added at position 0 of
			// mSearList, so the newest search shows first once INSERT_ID refreshes.
			if (!isTrue) {
				runLoadThread(INSERT_ID, mEtSearch.getText().toString().trim());
				mSearList.add(0, getSearMap(mEtSearch.getText().toString().trim()));
			}
			isTrue = false;
			// 进入搜索页面
			Intent mIntent = new Intent();
			mIntent.setClass(this, YSearchListActivity.class);
			mIntent.putExtra("keyname", mEtSearch.getText().toString().trim());
			startActivity(mIntent);
		} else {
			Utility.showToast(this, "搜索内容不能为空");
		}
		// Clearing the text fires onTextChanged with empty text, which switches back to the
		// hot-keyword view.
		mEtSearch.setText("");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Non-blank text shows the history list, the search button and the clear icon, and hides
		// the back icon and hot view. Blank text reverses all five.
		if (!StringUtil.isEmpty(s.toString().trim())) {

			mIvBack.setVisibility(View.INVISIBLE);
			mTvSearch.setVisibility(View.VISIBLE);
			mSListView.setVisibility(View.VISIBLE);
			mHotView.setVisibility(View.GONE);
			mIvClear.setVisibility(View.VISIBLE);

		} else {
			mHotView.setVisibility(View.VISIBLE);
			mIvClear.setVisibility(View.GONE);
			mSListView.setVisibility(View.GONE);
			mIvBack.setVisibility(View.VISIBLE);
			mTvSearch.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.buysearch_iv_back:
			finish();
			break;
		case R.id.buysearch_iv_clear:
			mEtSearch.setText("");
			break;
		case R.id.search_foot:
			// Clearing runs only when there is history, so an empty list triggers no database
			// call.
			if (mSearList.size() != 0) {
				runLoadThread(DELETE_ID, null);
			}
			break;
		case R.id.buysearch_tv_sousuo:
			searchInfo();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer view occupies the position just after the last history row. Positions at or
		// beyond the list size are ignored so that a footer tap opens nothing.
		if (position >= mAdapter.getList().size()) {
			return;
		}
		// 进入搜索页面
		Intent mIntent = new Intent();
		mIntent.setClass(this, YSearchListActivity.class);
		mIntent.putExtra("keyname", mAdapter.getList().get(position).get("content"));
		startActivity(mIntent);
	}
}
