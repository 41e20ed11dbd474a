/*
 * Shows a pickable list of community activities, optionally filtered by a name typed into the
 * search box, and returns the chosen one to the caller as an activity result. Every fetch goes
 * through getEvents. onCreate requests the first page, and the search action, pull-to-refresh and
 * load-more each set isRefresh or isLoad and adjust currentPage before calling it. The response
 * callbacks read those flags to decide whether to clear hashMaps and which loading state to close,
 * so each flag must be set before its request is sent. hashMaps is the single list shared with the
 * adapter.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.EventAdapter;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class CommunityParticipateInActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "CommunityParticipateInA";

	private Context mContext;
	private XRecyclerView mRecyclerView;
	/**
	 * Each entry maps key 0 to ActivityId, 1 to ActivityName and 2 to ActivityBanner, as filled in
	 * getEvents.
	 */
	private ArrayList<SparseArray<String>> hashMaps;
	private EventAdapter mAdapter;
	private EditText mEditText;
	private DisconnectionView mEmptyView;
	/**
	 * isLoad is set by load-more and isRefresh by refresh or search, and the callbacks clear them;
	 * when neither is set, as on the first load, results are appended without clearing.
	 */
	private boolean isLoad;
	private boolean isRefresh;
	private String activityName;

	private int pageSize = 10;
	/**
	 * This is the 1-based page requested from the server. Load-more increments it before the
	 * request, and errorCallback steps it back so a failed page is requested again.
	 */
	private int currentPage = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_participate_in_activity);
		mContext = this;
		initViews();
		initData();
		initEvents();
	}

	private void initViews() {
		mRecyclerView = (XRecyclerView) $(R.id.event_participate_recyclerview);
		mEditText = (EditText) $(R.id.ssresult_et_search);
		mEmptyView = (DisconnectionView) $(R.id.auction_empty);
	}

	private void initData() {
		// An empty name starts with an unfiltered first page. Neither flag is set, so the response
		// simply fills the empty list.
		activityName = "";
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = new EventAdapter(this);
		mRecyclerView.setAdapter(mAdapter);
		hashMaps = new ArrayList<>();
		mAdapter.setData(hashMaps);
		getEvents(activityName, currentPage, pageSize);
	}

	private void initEvents() {
		mEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditText.setFocusable(true);
				Utility.showInput(mContext,mEditText);
			}
		});

		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// an empty query consumes the action; a search lets the default handling go on
				boolean isEnter = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_NULL) {
					// activityName is overwritten even for an empty query, so a later refresh or
					// load-more then runs without a filter.
					activityName = mEditText.getText().toString().trim();
					if (!TextUtils.isEmpty(activityName)) {
						mRecyclerView.reset();
						isRefresh = true;
						currentPage = 1;
						getEvents(activityName, currentPage, pageSize);
					} else {
						isEnter = true;
					}
				}
				return isEnter;
			}
		});

		mAdapter.setOnItemClickListener(new EventAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, SparseArray<String> data) {
				// The picked entry's id and name go back on the intent that started this screen,
				// with result code 0.
				Intent intent = getIntent();
				intent.putExtra("activityId", data.get(0));
				intent.putExtra("activityName", data.get(1));
				setResult(0, intent);
				finish();
			}
		});

		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				mRecyclerView.reset();
				isRefresh = true;
				currentPage =1;
				getEvents(activityName,currentPage,pageSize);
			}

			@Override
			public void onLoadMore() {
				isLoad = true;
				// Example: after pages 1 and 2, this asks for page 3 with the same name and page
				// size.
				currentPage ++ ;
				getEvents(activityName,currentPage,pageSize);
			}
		});
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * The parameters shadow the currentPage and pageSize fields, so the callbacks reach the field
	 * through the outer instance.
	 */
	public void getEvents(String acitivityName, int currentPage,int pageSize){
		ApiHelper.getInstance().CommunityActivityListRequest_KEY(this,acitivityName,currentPage,pageSize, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject jsonObject) {
				Utility.hideInput(mContext,mEditText);
				Utility.dismissSmallProgressDialog();

				// A refresh clears the old rows only once the new page has arrived, so the list
				// stays filled while the request runs.
				if (isRefresh) {
					hashMaps.clear();
					isRefresh = false;
					mRecyclerView.refreshComplete();
				}

				JSONObject jsonObject1 = JSONUtil.getJSONObject(jsonObject, "data", null);
				JSONArray dataList = JSONUtil.getJSONArray(jsonObject1, "DataList", null);
				int TotalRecords = JSONUtil.getInt(jsonObject1, "TotalRecords", 0);


				// The null check in the loop condition lets a response without DataList add
				// nothing instead of failing.
				for (int i = 0; dataList != null && i < dataList.length(); i++) {
					SparseArray<String> sparseArray = new SparseArray<>();
					sparseArray.put(0, JSONUtil.getString(JSONUtil.getJSONObject(dataList, i, null), "ActivityId", "0"));
					sparseArray.put(1, JSONUtil.getString(JSONUtil.getJSONObject(dataList, i, null), "ActivityName", ""));
					sparseArray.put(2, JSONUtil.getString(JSONUtil.getJSONObject(dataList, i, null), "ActivityBanner", ""));
					hashMaps.add(sparseArray);
				}

				if (hashMaps.size()== 0){
					mEmptyView.setVisibility(View.VISIBLE);
				} else {
					mEmptyView.setVisibility(View.GONE);
				}
				if (isLoad) {
					isLoad = false;
					// Paging stops when the list already holds all records or the page came back
					// empty. For example, with TotalRecords 23 and page size 10, page 3 brings the
					// list to 23 rows and ends paging.
					if (TotalRecords<=hashMaps.size()||dataList == null || dataList.length()==0) {
						mRecyclerView.setIsnomore(true);
					} else
						mRecyclerView.loadMoreComplete();
				}
				mAdapter.setData(hashMaps);

			}
			@Override
			public void errorCallback(JSONObject jsonObject) {
				Utility.showToastError(mContext,jsonObject);
				Utility.dismissSmallProgressDialog();
				if (isRefresh) {
					isRefresh = false;
					mRecyclerView.refreshComplete();
				}
				if (isLoad) {
					isLoad = false;
					// This undoes the increment from onLoadMore so the next load-more requests the
					// same page again.
					CommunityParticipateInActivity.this.currentPage--;
					mRecyclerView.loadMoreComplete();
				}
			}
		});
	}

}
