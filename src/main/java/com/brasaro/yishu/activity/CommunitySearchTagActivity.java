/*
 * Lets the user search tags by name, tick several of them, and then return the ticked tags to the
 * caller as an activity result. A search from the keyboard or the text button goes through getTag,
 * which rebuilds tagList from the response. Picks are kept in selectedTagList and survive new
 * searches, because getTag reuses the same entry objects for tags already ticked, and item clicks
 * flip the flag inside those shared entries. After a successful search the text button changes
 * label; tapping it then finishes with the selection instead of searching.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.CommunitySearchTagAdapter;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class CommunitySearchTagActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private RecyclerView mRecyclerView;
	private CommunitySearchTagAdapter mAdapter;
	/**
	 * Each entry maps key 0 to TagName, 1 to TagId and 2 to the "true"/"false" selection flag.
	 */
	private ArrayList<SparseArray<String>> tagList;
	private ArrayList<SparseArray<String>> selectedTagList;
	private ImageView mIvBack;
	private EditText mEtSearch = null;
	private TextView mTvBack = null;

	private boolean isLoad;
	/**
	 * This is set before each new search so the callback clears tagList before adding the results.
	 */
	private boolean isRefresh;

	private int currentPage = 1;
	private String tagName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_search_tag_activity);
		mContext = this;
		initViews();
		initData();
		initEvents();
	}


	private void initViews() {
		mRecyclerView = (RecyclerView) $(R.id.recycler_view);
		mEtSearch = (EditText) $(R.id.specialsearch_et_search);
		mTvBack = (TextView) $(R.id.specialsearch_tv_back);
		mIvBack = (ImageView) $(R.id.specialsearch_iv_back);
	}

	private void initData() {
		tagList = new ArrayList<>();
		selectedTagList = new ArrayList<>();
		mAdapter = new CommunitySearchTagAdapter(mContext);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerView.setAdapter(mAdapter);
		mEtSearch.setFocusable(true);

	}

	private void initEvents() {
		mIvBack.setOnClickListener(this);
		mTvBack.setOnClickListener(this);
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// an empty query consumes the action; a search lets the default handling go on
				boolean isEnter = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					tagName = mEtSearch.getText().toString().trim();
					if (!TextUtils.isEmpty(tagName)) {
						isRefresh = true;
						currentPage = 1;
						getTag(tagName, currentPage);
					} else {
						isEnter = true;
					}
				}
				return isEnter;
			}
		});

		mAdapter.setOnItemClickListener(new CommunitySearchTagAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, SparseArray<String> data) {
				// The flag lives in an entry object that selectedTagList may also hold, so
				// flipping it here updates both lists. remove then finds the entry as that same
				// object.
				if (tagList.get(position).get(2).equals("false")) {
					tagList.get(position).put(2, "true");
					mAdapter.setList(tagList);
					selectedTagList.add(tagList.get(position));
				} else {
					tagList.get(position).put(2, "false");
					mAdapter.setList(tagList);
					selectedTagList.remove(tagList.get(position));
				}
			}
		});

	}

	private void getTag(final String tagName, int currentPage) {

		// With a page size of 10000, one request brings back up to 10000 matching tags; every call
		// here passes page 1.
		ApiHelper.getInstance().CommunityTagListRequest_KEY(mContext, false, tagName, currentPage, 10000, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject jsonObject) {
				Utility.dismissSmallProgressDialog();
				Utility.hideInput(mContext, mEtSearch);
				// A new search rebuilds tagList; tags already picked reuse their entries from
				// selectedTagList.
				if (isRefresh) {
					tagList.clear();
					isRefresh = false;
				}

				JSONObject jsonObject1 = JSONUtil.getJSONObject(jsonObject, "data", null);
				JSONArray dataList = JSONUtil.getJSONArray(jsonObject1, "DataList", null);

				for (int i = 0; dataList != null && i < dataList.length(); i++) {
					SparseArray<String> sparseArray = new SparseArray<>();
					sparseArray.put(0, JSONUtil.getString(JSONUtil.getJSONObject(dataList, i, null), "TagName", ""));
					sparseArray.put(1, JSONUtil.getString(JSONUtil.getJSONObject(dataList, i, null), "TagId", "0"));
					sparseArray.put(2, "false");
					// Example: if tag id 7 was ticked in an earlier search and appears again, the
					// ticked entry itself is added. It therefore shows as selected, and a later
					// untick removes it from selectedTagList.
					for (SparseArray<String> selected : selectedTagList) {
						if (selected.get(1).equals(sparseArray.get(1))) {
							sparseArray = selected;
							break;
						}
					}
					tagList.add(sparseArray);
				}
				mAdapter.setSearchKey(tagName);
				mAdapter.setList(tagList);
				// Changing the label is what switches the text button in onClick from searching to
				// returning the selection.
				mTvBack.setTextColor(mContext.getResources().getColor(R.color.red));
				mTvBack.setText("确定");
			}


			@Override
			public void errorCallback(JSONObject jsonObject) {
				Utility.showToastError(mContext, jsonObject);
				Utility.dismissSmallProgressDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.specialsearch_iv_back:
				finish();
				break;
			case R.id.specialsearch_tv_back:
				// This matches the label set after a successful search. Before that, the button
				// runs a search with the raw, untrimmed box text, which may be empty.
				if (mTvBack.getText().toString().equals("确定")) {
					Intent intent = getIntent();
					// The ticked entries go back under "selectTags" with result code 0.
					intent.putExtra("selectTags", selectedTagList);
					setResult(0, intent);
					finish();
				} else {
					isRefresh = true;
					currentPage = 1;
					getTag(mEtSearch.getText().toString(), currentPage);
				}
				break;
		}

	}
}
