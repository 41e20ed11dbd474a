/*
 * Shows search results for the "keyname" extra in a two-column grid, fetched page by page through
 * ApiHelper.getSearchList. Pull-down reloads page 1 and replaces the adapter's list. Pull-up
 * requests the next page from mPage and appends it. The response and error callbacks end the
 * matching pull-to-refresh animation, or dismiss the loading dialog on the first load. A missing
 * DataList array turns off further pull-up.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.ProprietaryListAdapter;
import com.brasaro.yishu.entity.ProprietaryMallEntity;
import com.brasaro.yishu.impl.BaseActivity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述 买家搜索结果显示页面
 * 
 */
public class YSearchListActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private RecyclerView mGv;
	private TextView mTvTitle;
	private ImageView mIvBack;
	private DisconnectionView mEmpty;// 搜索无数据显示的布局

	private ArrayList<ProprietaryMallEntity> mList = new ArrayList<ProprietaryMallEntity>();
	private PullToRefreshView mPullRefersh;
	ProprietaryListAdapter mAdapter = null;
	// 屏幕宽度
	private int mScreenWidth;
	// 搜索关键字
	private String mSearchKey = "";
	// 加载对话框
	private Dialog mDialog = null;
	/**
	 * Next page for a pull-up. Page 1 is fetched on open and on pull-down, so this starts at 2 and
	 * is reset to 2 by onHeaderRefresh.
	 */
	private int mPage = 2;

	@Override
	public void initview() {
		setContentView(R.layout.activity_searchlist);
		initData();
		mTvTitle = (TextView) getViewById(R.id.tv_header_title);
		mTvTitle.setText("搜索结果");
		mDialog = CustomProgressDialog.createLoadingDialog(this, "正在加载搜索数据，请稍后！！！");
		mIvBack = (ImageView) getViewById(R.id.iv_header_left);
		mGv = (RecyclerView) getViewById(R.id.search_list_gv);
		mGv.setLayoutManager(new GridLayoutManager(this, 2));
		mAdapter = new ProprietaryListAdapter(this);
		mGv.setAdapter(mAdapter);
		mEmpty = (DisconnectionView) getViewById(R.id.search_list_empty);
		mPullRefersh = (PullToRefreshView) getViewById(R.id.search_list_refresh);
		initEvent();
		// Only this first load passes isShowDialog true. The callbacks then skip the
		// pull-to-refresh completion calls, because no pull is in progress.
		getData(1, mSearchKey, true);
	}

	public void initEvent() {
		mIvBack.setOnClickListener(this);
		mPullRefersh.setOnHeaderRefreshListener(this);
		mPullRefersh.setOnFooterRefreshListener(this);
	}

	public void initData() {
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mSearchKey = getIntent().getStringExtra("keyname");
	}

	/**
	 * 获取搜索列表
	 * 
	 * @param page
	 * @param keyName
	 * @param isShowDialog
	 */
	public void getData(final int page, String keyName, final boolean isShowDialog) {
		try {
			if (isShowDialog) {
				mDialog.show();
			}
			ApiHelper.getInstance().getSearchList(this, new HttpUtil.CallBackResultPost() {

				@Override
				public void jsonCallback(JSONObject jObject) {
					// The page number and isShowDialog together tell the callback which refresh
					// gesture to close. Page 1 without the dialog is a pull-down, and any other
					// page is a pull-up.
					if (page == 1 && !isShowDialog) {
						mPullRefersh.onHeaderRefreshComplete();
					}
					if (page != 1 && !isShowDialog) {
						mPullRefersh.onFooterRefreshComplete();
					}

					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
					JSONObject dataJSONObject = JSONUtil.getJSONObject(jObject, "data", null);
					JSONArray mRootArray = JSONUtil.getJSONArray(dataJSONObject, "DataList", null);
					// A missing DataList is treated as the end of the results, so pull-up is
					// disabled until a pull-down re-enables it. An entry that fails to parse is
					// skipped, not aborted.
					if (mRootArray == null) {
						mPullRefersh.disableScroolUp();
					} else {

						ArrayList<ProprietaryMallEntity> mSeachList = new ArrayList<ProprietaryMallEntity>();

						for (int i = 0; i < mRootArray.length(); i++) {
							try {
								ProprietaryMallEntity mEntity = new ProprietaryMallEntity();
								mEntity.parseJSON(mRootArray.getJSONObject(i));

								mSeachList.add(mEntity);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Page 1 replaces the shown items. Later pages are appended to the
						// adapter's current list, which is then set back.
						if (page == 1) {
							mAdapter.setList(mSeachList);
						} else if (page > 1) {
							ArrayList<ProprietaryMallEntity> mEntities = mAdapter.getList();
							mEntities.addAll(mSeachList);
							mAdapter.setList(mEntities);
						}
					}

				}

				@Override
				public void errorCallback(JSONObject jObject) {
					Utility.showToastError(YSearchListActivity.this, jObject);
					// Rolls back the increment made in onFooterRefresh so the failed page is
					// retried. A pull-up for page 3 leaves mPage at 4, and on error mPage returns
					// to 3.
					if (page > 1 && mPage == page + 1) {
						mPage = page;
					}
					if (page == 1 && !isShowDialog) {
						mPullRefersh.onHeaderRefreshComplete();
					}
					if (page != 1 && !isShowDialog) {
						mPullRefersh.onFooterRefreshComplete();
					}

					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
			}, page, keyName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {

		if (view == mIvBack) {
			finish();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 加载数据
		getData(mPage, mSearchKey, false);
		// Incremented right after the request is issued, not on success. errorCallback undoes this
		// if that page fails.
		mPage++;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets paging before asking for page 1, and re-enables pull-up in case an earlier empty
		// response turned it off.
		mPage = 2;
		getData(1, mSearchKey, false);
		mPullRefersh.enableScroolUp();
	}

}
