/*
 * Shows the user's share records as a paged vertical list with pull-to-refresh and load-more, 15
 * records per request. The first load shows a modal progress dialog and asks for page 1. A refresh
 * also asks for page 1 and resets the next page number to 2, while load-more asks for that number
 * and then advances it. Each response is turned by `setJson` into string maps. Page 1 replaces the
 * adapter's list and any other page is appended to it. Tapping a record whose ShareType is "1"
 * opens the auction detail for its product and promotion.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.MyPromotionHistoryAdapter;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPromotionHistoryActivity extends com.brasaro.yishu.impl.BaseActivity implements
		View.OnClickListener, XRecyclerView.LoadingListener, MyPromotionHistoryAdapter.OnItemClickListener {

	private TextView mTvTitle = null;
	private ImageView mIvBack = null;
	private TextView mTvRight = null;
	private XRecyclerView mRecyclerView = null;
	private MyPromotionHistoryAdapter mAdapter = null;
	/**
	 * The next page for load-more; it starts at 2 because the first load always requests page 1.
	 */
	private int pageIndex = 2;
	private Dialog mDialog = null;
	private DisconnectionView mEmpty = null;

	@Override
	public void initview() {
		setContentView(R.layout.activity_mypromotionhistory);
		mIvBack = (ImageView) getViewById(R.id.iv_header_left);
		mTvTitle = (TextView) getViewById(R.id.tv_header_title);
		mTvRight = (TextView) getViewById(R.id.tv_header_right);
		mRecyclerView = (XRecyclerView) getViewById(R.id.mypromotionhistory_recycler);
		mEmpty = (DisconnectionView) getViewById(R.id.mypromotionhistory_empty);
		mDialog = CustomProgressDialog.createLoadingDialog(
				MyPromotionHistoryActivity.this, "正在加载数据！");
		initData();
		initEvent();
		setView();
		// `isShow` true shows the dialog, and index 1 makes the response replace the list.
		getData(true, 1, 15, Constants.UserToken);
	}

	private void initData() {
		mAdapter = new MyPromotionHistoryAdapter(MyPromotionHistoryActivity.this,
				new ArrayList<Map<String, String>>());
	}

	private void setView() {
		mTvTitle.setText("我的推广历史");
		mTvRight.setText("推广大厅");
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// Shown instead of the list while the adapter holds no rows, for example when page 1 comes
		// back with an empty DataList.
		mRecyclerView.setEmptyView(mEmpty);
	}

	private void initEvent() {
		mIvBack.setOnClickListener(this);
		mRecyclerView.setLoadingListener(this);
		mAdapter.setOnItemClickListener(this);
		mTvRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back icon and the right header text both just close this screen.
		if (v == mIvBack) {
			finish();
		}
		if (v == mTvRight) {
			finish();
		}
	}

	@Override
	public void onRefresh() {
		// A refresh reloads page 1, so load-more must continue from page 2 again.
		pageIndex = 2;
		getData(false, 1, 15, Constants.UserToken);
	}

	@Override
	public void onLoadMore() {
		getData(false, pageIndex, 15, Constants.UserToken);
		// Incremented as soon as the request is sent. If the request fails, the error callback
		// sets it back so the next load-more asks for the same page again.
		pageIndex++;
	}

	/**
	 * `isShow` separates the dialog-driven first load from pull gestures, and `index` decides
	 * whether refresh or load-more state is closed and whether rows replace or extend the list.
	 */
	private void getData(final boolean isShow, final int index,
			int pageSize, String token) {
		if(isShow){
			mDialog.show();
		}
		ApiHelper.getInstance().getShareRecordList(
				MyPromotionHistoryActivity.this, index, pageSize, token,
				new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject object) {
						// Dismissed on every response, even when the dialog was never shown for a
						// pull gesture.
						mDialog.dismiss();
						// The first load (`isShow` true) started no gesture, so neither refresh
						// nor load-more completion is signalled for it.
						if (!isShow && index == 1) {
							mRecyclerView.refreshComplete();
						}
						if (!isShow && index != 1) {
							mRecyclerView.loadMoreComplete();
						}
						setJson(object,index);
					}

					@Override
					public void errorCallback(JSONObject object) {
						mDialog.dismiss();
						if (!isShow && index == 1) {
							mRecyclerView.refreshComplete();
						}
						// Example: load-more sends page 3 and moves `pageIndex` to 4; if the
						// request fails, `pageIndex` returns to 3.
						if (!isShow && index != 1) {
							mRecyclerView.loadMoreComplete();
							pageIndex = index;
						}
						Utility.showToastError(MyPromotionHistoryActivity.this, object);
					}
				});
	}

	/**
	 * Reads data.DataList from the response; a missing array yields an empty list, so page 1
	 * clears the adapter and later pages add nothing.
	 */
	private void setJson(JSONObject object,int index) {
		JSONObject mRootObject = JSONUtil.getJSONObject(object, "data", null);
		JSONArray mArray = JSONUtil.getJSONArray(mRootObject, "DataList", null);
		List<Map<String, String>> mDataList = new ArrayList<Map<String, String>>();
		// The null check sits in the loop condition so a missing array skips the loop rather than
		// calling `length()` on null.
		for (int i = 0; mArray != null && i < mArray.length(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			try {
				// `mRootObject` is reused for each element; every field falls back to the string
				// "0" when absent, so parsed rows never hold null values.
				mRootObject = (JSONObject) mArray.get(i);
				map.put("ProdId", JSONUtil.getString(mRootObject, "ProdId", "0"));
				map.put("Name", JSONUtil.getString(mRootObject, "Name", "0"));
				map.put("PlatForm", JSONUtil.getString(mRootObject, "PlatForm", "0"));
				map.put("PromotionId", JSONUtil.getString(mRootObject, "PromotionId", "0"));
				map.put("ImageName", JSONUtil.getString(mRootObject, "ImageName","0"));
				map.put("KeyId", JSONUtil.getString(mRootObject, "KeyId","0"));
				map.put("ClickCount", JSONUtil.getString(mRootObject, "ClickCount", "0"));
				map.put("ProductType", JSONUtil.getString(mRootObject, "ProductType", "0"));
				map.put("ShareType", JSONUtil.getString(mRootObject, "ShareType", "0"));
				map.put("ChannelName", JSONUtil.getString(mRootObject, "ChannelName", "0"));
				map.put("InDate", JSONUtil.getString(mRootObject, "InDate", "0"));
				map.put("LastClickTime", JSONUtil.getString(mRootObject, "LastClickTime", "0"));
				map.put("ShareType", JSONUtil.getString(mRootObject, "ShareType", "0"));
				mDataList.add(map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Page 1 replaces the list, so a refresh drops pages loaded earlier; other pages append to
		// the adapter's current list, which is then set back.
		if(index == 1){
			mAdapter.setList(mDataList);
		}
		else{
			List<Map<String, String>> mList = mAdapter.getList();
			mList.addAll(mDataList);
			mAdapter.setList(mList);
		}
	}
	
	@Override
	public void onItemClick(int position) {
		// Only ShareType "1" navigates; other types ignore the tap. Rows from `setJson` always
		// carry ShareType, at worst "0", so the `equals` call has a value.
		if(mAdapter.getList().get(position).get("ShareType").equals("1")){
			String goodsId = mAdapter.getList().get(position)
					.get("ProdId");
			String specialId = mAdapter.getList().get(position)
					.get("PromotionId");
			Intent intent = new Intent(MyPromotionHistoryActivity.this,
					HomeAuctionDetailActivity.class);
			intent.putExtra("goods_id", goodsId);
			intent.putExtra("specialId", specialId);
			startActivity(intent);
		}
	}
}
