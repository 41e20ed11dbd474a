/*
 * Shows a paged list of rebate orders under a header of two totals, loading 15 orders per request
 * through ApiHelper.getRebateOrder. onCreateView builds the list and loads page 1 behind a loading
 * dialog. After that, pull-down reloads page 1 and pull-up asks for the page held in the page
 * field. One callback serves all three cases: the isShow flag and the requested page decide
 * whether the dialog or a pull gesture is finished, whether page advances, and whether parsed rows
 * replace or extend the adapter's list.
 */
package com.brasaro.yishu.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.MyExtensionAdapter;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.MyExtensionHeadView;
import com.brasaro.yishu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyExtensionFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private View mView = null;
	private ListView mListView = null;
	private PullToRefreshView mPull = null;
	private MyExtensionHeadView mHeadView = null;
	private Dialog mDialog = null;
	/**
	 * Next page a pull-up will request; it starts at 2 because the first load in onCreateView
	 * fetches page 1, and it moves on only after a successful pull-up.
	 */
	private int page = 2;

	private MyExtensionAdapter mAdapter = null;
	private List<Map<String, String>> mList = null;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.activity_myextension, container,
				false);

		// Order matters: setView needs the adapter from initData and the views from initView, and
		// getData needs the dialog and the pull view.
		initData();
		initView();
		setView();
		initEvent();
		getData(1, 15, true);
		return mView;
	}

	private void initView() {
		mHeadView = new MyExtensionHeadView(getActivity());
		mListView = (ListView) mView.findViewById(R.id.myextendsion_listview);
		mPull = (PullToRefreshView) mView.findViewById(R.id.myextension_pull);
		mDialog = CustomProgressDialog.createLoadingDialog(getActivity(),
				"正在加载数据！！！");
	}

	private void initData() {
		this.mList = new ArrayList<Map<String, String>>();
		this.mAdapter = new MyExtensionAdapter(getActivity(), mList);
	}

	private void setView() {
		this.mListView.addHeaderView(this.mHeadView);
		this.mListView.setAdapter(this.mAdapter);
	}

	private void initEvent() {
		this.mPull.setOnHeaderRefreshListener(this);
		this.mPull.setOnFooterRefreshListener(this);
	}

	/**
	 * @Title:getData
	 * @Description:将数据从网络获取下来
	 * @param page
	 *            根据page获取数据
	 */
	public void getData(final int page, int pageSize, final boolean isShow) {
		// isShow true marks the first load, which uses the loading dialog rather than a pull
		// gesture; false means a header refresh (page 1) or a footer refresh (any other page) is
		// in progress and the callback must complete it.
		if (isShow)
			this.mDialog.show();
		ApiHelper.getInstance().getRebateOrder(getActivity(),
				Constants.UserToken, page, pageSize,
				new HttpUtil.CallBackResultPost() {
					@Override
					public void jsonCallback(JSONObject object) {
						if (MyExtensionFragment.this.mDialog.isShowing())
							MyExtensionFragment.this.mDialog.dismiss();
						if (!isShow && page == 1)
							MyExtensionFragment.this.mPull
									.onHeaderRefreshComplete();
						if (!isShow && page != 1)
							MyExtensionFragment.this.mPull
									.onFooterRefreshComplete();
						// Only a successful pull-up advances the field, so after requesting page 2
						// it becomes 3; a failed one leaves it unchanged and the next pull-up asks
						// for the same page.
						if (!isShow && page != 1)
							MyExtensionFragment.this.page = page + 1;
						/** 解析Json **/
						JSONObject mobject = JSONUtil.getJSONObject(object,
								"data", null);
						/** 获取已返还和已预估的佣金 **/
						MyExtensionFragment.this.mHeadView.setAllGet(JSONUtil
								.getString(mobject, "Rebated", ""));
						MyExtensionFragment.this.mHeadView.setExtimate(JSONUtil
								.getString(mobject, "Rebating", ""));
						/** 获取订单信息 **/
						JSONArray mRootArray = JSONUtil.getJSONArray(mobject,
								"RebateOrderList", null);
						// With no orders in the response the adapter is left untouched, so rows
						// already shown stay, though the header totals above have been updated.
						if (mRootArray == null || mRootArray.length() == 0) {
							return;
						}
						List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

						// An element that fails to parse is logged and skipped while the rest
						// still become rows; missing fields take the given defaults, "-1" or "".
						for (int i = 0; i < mRootArray.length(); i++) {
							try {
								JSONObject mRootObject = mRootArray
										.getJSONObject(i);
								Map<String, String> map = new HashMap<String, String>();
								map.put("ProdId",
										JSONUtil.getString(mRootObject,
												"ProdId", "-1"));
								map.put("PromotionId", JSONUtil.getString(
										mRootObject, "PromotionId", "-1"));
								map.put("ImageName", JSONUtil.getString(
										mRootObject, "ImageName", ""));
								map.put("Quantity", JSONUtil.getString(
										mRootObject, "Quantity", "-1"));
								map.put("ProductType", JSONUtil.getString(
										mRootObject, "ProductType", "-1"));
								map.put("StatusName", JSONUtil.getString(
										mRootObject, "StatusName", ""));
								map.put("ProductName", JSONUtil.getString(
										mRootObject, "ProductName", ""));
								map.put("SONumber", JSONUtil.getString(
										mRootObject, "SONumber", ""));
								map.put("RebateStatus", JSONUtil.getString(
										mRootObject, "RebateStatus", ""));
								map.put("UnitPrice", JSONUtil.getString(
										mRootObject, "UnitPrice", "-1"));
								map.put("Rebate", JSONUtil.getString(
										mRootObject, "Rebate", ""));
								map.put("ShippingContactWith", JSONUtil
										.getString(mRootObject,
												"ShippingContactWith", ""));
								dataList.add(map);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// Page 1 replaces the whole list, so a pull-down drops later pages; other
						// pages are appended to the adapter's current list, which is handed back
						// so the adapter refreshes.
						if (page == 1) {
							MyExtensionFragment.this.mAdapter.setList(dataList);
						} else {
							List<Map<String, String>> madList = MyExtensionFragment.this.mAdapter
									.getList();
							madList.addAll(dataList);
							MyExtensionFragment.this.mAdapter.setList(madList);
						}

					}

					@Override
					public void errorCallback(JSONObject object) {

						if (MyExtensionFragment.this.mDialog.isShowing())
							MyExtensionFragment.this.mDialog.dismiss();

						// Completes the same gesture the success path would, so the pull view does
						// not stay in its refreshing state.
						if (!isShow && page == 1)
							MyExtensionFragment.this.mPull
									.onHeaderRefreshComplete();
						if (!isShow && page != 1)
							MyExtensionFragment.this.mPull
									.onFooterRefreshComplete();

						Utility.showToastError(getActivity(), object);
					}
				});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		getData(1, 15, false);
		// Reset when the request is sent, not on its result, so the next pull-up asks for page 2
		// whatever the reload returns.
		this.page = 2;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests the current page; a successful load advances it, so successive pull-ups fetch
		// pages 2, 3, 4 and so on.
		getData(this.page, 15, false);
	}
}
