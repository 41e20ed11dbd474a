/*
 * Shows one of two after-sale lists, picked by the "type" argument: type 0 lists orders that can
 * be returned, and type 1 lists return records. Type 0 loads as soon as its view is built, while
 * type 1 waits until the page first becomes visible. Both lists page 15 rows per request. Page 1
 * replaces the adapter's list and later pages append to it. Tapping a row's button either opens
 * the record's detail screen, or (for type 0) first asks the server whether a return already
 * exists for that order item.
 */
package com.brasaro.yishu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.RefundDetailActivity;
import com.brasaro.yishu.activity.RefundNewActivity;
import com.brasaro.yishu.adapter.AfterSaleServiceAdapter;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pulling down reloads page 1. Pulling up loads the next page, whose number is held in the page
 * field.
 */
public class AftersaleServiceFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private View mView = null;
	private ListView mListView = null;
	/**
	 * 数据类型 0= 申请退换货，1= 退换货记录
	 */
	private int type = -1;
	private PullToRefreshView mPull = null;
	/** 加载对话框 */
	private Dialog mDialog = null;
	/** 上拉加载的下一页页码 */
	private int page = 2;
	/** 适配器 */
	private AfterSaleServiceAdapter mAdapter = null;
	/** 数据源 */
	private List<Map<String, String>> mDataList = null;
	/** 无数据状态 */
	private DisconnectionView mEmpty = null;
	/** 是否可见 */
	private boolean isVisible = false;
	/** 是否第一次加载 */
	private boolean isOneLoad = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with an arguments Bundle. If the "type" key is missing,
		// getInt yields 0, which is the return-application list.
		type = getArguments().getInt("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_aftersaleservice, container,
				false);
		// Order matters here. initData builds the adapter that setView attaches, and initView
		// creates mDialog and the views that getData and initEvent use.
		initData();
		initView();
		initEvent();
		setView();
		// Only type 0 loads here. Type 1 is left for setUserVisibleHint, so its request is only
		// sent once its page is shown.
		if (type == 0) {
			getData(1, true);
		}
		return mView;
	}
	/**
	 * Runs the deferred first load of type 1 at most once. isOneLoad is set by initData, so a
	 * visible hint that arrives before onCreateView does not load anything.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (this.getUserVisibleHint()) {
			isVisible = true;
			if (isVisible && isOneLoad) {
				isOneLoad = false;
				// Type 0 has already loaded in onCreateView, so only a positive type loads on
				// first visibility.
				if(type > 0){
					getData(1, true);
				}
			}
		} else {
			isVisible = false;
		}
	}
	/**
	 * With any type other than 0 or 1, mAdapter stays null. The adapter starts out holding
	 * mDataList, and later loads swap its list through setList.
	 */
	private void initData() {
		isOneLoad = true;
		mDataList = new ArrayList<Map<String, String>>();
		if (type == 0) {
			mAdapter = new AfterSaleServiceAdapter(getActivity(), mDataList,
					AfterSaleServiceAdapter.AfterServiceState.APPLYREFUND, onclinck);
		}
		if (type == 1) {
			mAdapter = new AfterSaleServiceAdapter(getActivity(), mDataList,
					AfterSaleServiceAdapter.AfterServiceState.REFUNDRECORD, onclinck);
		}
	}

	/**
	 * 适配器点击事件监听
	 */
	private View.OnClickListener onclinck = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// The adapter must tag each clickable view with its row position as an Integer; the
			// cast fails on any other tag.
			int position = (Integer) v.getTag();
			switch (v.getId()) {

			case R.id.afterservice_ad_tv_btn:
				// For an order row, the server decides the next screen, using the order number and
				// product id of the tapped row.
				if (type == 0) {
					String soNumber = mAdapter.getList().get(position)
							.get("SONumber");
					String goodsId = mAdapter.getList().get(position)
							.get("ProdId");
					getRMAorderData(soNumber, goodsId, position);
				} else if (type == 1) {
					// A return-record row already carries its RMA number, so its details open
					// straight away from the row's own fields.
					Intent intent = new Intent();
					intent.putExtra("mRMANumber", mAdapter.getList()
							.get(position).get("RMANumber"));
					intent.putExtra("mLastPrice", mAdapter.getList()
							.get(position).get("LastPrice"));
					intent.putExtra("mProdId", mAdapter.getList()
							.get(position).get("ProdId"));
					intent.putExtra("mImageUrl", mAdapter.getList()
							.get(position).get("ImageName"));
					intent.setClass(getActivity(), RefundDetailActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
			}

		}
	};

	private void setView() {
		mListView.setAdapter(mAdapter);
		// mEmpty is shown in place of the list whenever the adapter has no rows.
		mListView.setEmptyView(mEmpty);
	}

	/**
	 * 此接口仅供我的订单申请退款用
	 */
	private void getRMAorderData(String soNumber, String goodsId, final int position) {
		// The dialog is dismissed in both callbacks, so each tap shows it at most once.
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
		ApiHelper.getInstance().getRMAOrderApiRequest(getActivity(),
				new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject object) {
						mDialog.dismiss();
						JSONObject mObject = JSONUtil.getJSONObject(object,
								"data", null);

						int RMAMaxQuantity = JSONUtil.getInt(mObject,
								"RMAMaxQuantity", 0);
						// A zero (or missing) RMAMaxQuantity sends the user to the detail screen
						// for the RMA the server returned. Any other value, such as 2, opens the
						// new-refund form with the row's order number, product id and image, plus
						// the server's LastPrice.
						if (RMAMaxQuantity == 0) {
							Intent intent = new Intent();
							intent.putExtra("mRMANumber",
									JSONUtil.getString(mObject, "RMANumber", "0"));
							intent.putExtra("mLastPrice",
									JSONUtil.getString(mObject, "LastPrice", "0"));
							intent.putExtra("mProdId", mAdapter.getList()
									.get(position).get("ProdId"));
							intent.putExtra("mImageUrl", mAdapter.getList()
									.get(position).get("ImageName"));
							intent.setClass(getActivity(),
									RefundDetailActivity.class);
							startActivity(intent);
						} else {
							String mLastPrice = JSONUtil.getString(mObject,
									"LastPrice", "0");
							
							Intent intent = new Intent();
							intent.putExtra("mSONumber", mAdapter.getList()
									.get(position).get("SONumber"));
							intent.putExtra("mProdId", mAdapter.getList()
									.get(position).get("ProdId"));
							intent.putExtra("mLastPrice", mLastPrice);
							intent.putExtra("mImageUrl", mAdapter.getList()
									.get(position).get("ImageName"));
							intent.setClass(getActivity(), RefundNewActivity.class);
							startActivity(intent);
						}
					}

					@Override
					public void errorCallback(JSONObject object) {
						mDialog.dismiss();
						Utility.showToastError(getActivity(), object);

					}
				}, Constants.UserToken, soNumber, goodsId);
	}

	private void initView() {

		// Created here so that both getData and getRMAorderData can show it. initView must
		// therefore run before either of them.
		mDialog = CustomProgressDialog.createLoadingDialog(getActivity(),
				"正在加载请稍后！");
		mListView = (ListView) mView.findViewById(R.id.afterservice_fm_listview);
		mPull = (PullToRefreshView) mView.findViewById(R.id.afterservice_fm_pull);
		mEmpty = (DisconnectionView) mView
				.findViewById(R.id.afterservice_fm_empty);
	}

	private void initEvent() {
		mPull.setOnHeaderRefreshListener(this);
		mPull.setOnFooterRefreshListener(this);
	}

	/**
	 * The parameter page shadows the field. isShow is true for initial loads, which use the
	 * dialog, and false for pull gestures. For a pull, the header animation ends when page is 1
	 * and the footer animation ends for any other page.
	 */
	private void getData(final int page, final boolean isShow) {

		if (type == 0) {
			if (isShow && !mDialog.isShowing()) {
				mDialog.show();
			}
			ApiHelper.getInstance().myOrderNew(getActivity(),
					Constants.UserToken, page, 15, new HttpUtil.CallBackResultPost() {

						@Override
						public void jsonCallback(JSONObject object) {
							if (mDialog.isShowing()) {

								mDialog.dismiss();
							}
							// Example: a pull-down calls getData(1, false), so only
							// onHeaderRefreshComplete runs. Pulling up for page 3 ends only the
							// footer.
							if (!isShow && page == 1) {
								mPull.onHeaderRefreshComplete();
							}
							if (!isShow && page != 1) {
								mPull.onFooterRefreshComplete();
							}
							setApplyRefundObject(object, page);
						}

						@Override
						public void errorCallback(JSONObject object) {
							Utility.showToastError(getActivity(), object);
							if (mDialog.isShowing()) {

								mDialog.dismiss();
							}
							if (!isShow && page == 1) {
								mPull.onHeaderRefreshComplete();
							}
							if (!isShow && page != 1) {
								mPull.onFooterRefreshComplete();
								// onFooterRefresh has already advanced the field to page + 1. On
								// failure it is moved back, so the next pull-up asks for the same
								// page again. Example: the field is 3, page 3 is requested and the
								// field becomes 4; a failure sets it back to 3. The check leaves
								// the field alone if a pull-down has reset it to 2 in the
								// meantime.
								if (AftersaleServiceFragment.this.page == page + 1) {
									AftersaleServiceFragment.this.page = page;
								}
							}
						}
					}, 4);
		}
		if (type == 1) {
			if (isShow && !mDialog.isShowing()) {
				mDialog.show();
			}
			ApiHelper.getInstance().getApplyRefund(getActivity(),
					new HttpUtil.CallBackResultPost() {

						@Override
						public void jsonCallback(JSONObject object) {
							if (mDialog.isShowing()) {
								mDialog.dismiss();
							}
							if (!isShow && page == 1) {
								mPull.onHeaderRefreshComplete();
							}
							if (!isShow && page != 1) {
								mPull.onFooterRefreshComplete();
							}
							setRefundJsonObject(object, page);
						}

						@Override
						public void errorCallback(JSONObject object) {
							Utility.showToastError(getActivity(), object);
							if (mDialog.isShowing()) {
								mDialog.dismiss();
							}
							if (!isShow && page == 1) {
								mPull.onHeaderRefreshComplete();
							}
							if (!isShow && page != 1) {
								mPull.onFooterRefreshComplete();
								// Same rollback as for type 0. A failed footer page is retried on
								// the next pull-up unless the field has been changed since.
								if (AftersaleServiceFragment.this.page == page + 1) {
									AftersaleServiceFragment.this.page = page;
								}
							}
						}
					}, Constants.UserToken, page, 15);
		}
	}

	/**
	 * Turns each element of data.OrderDetail into a map of strings, with "-1" for any missing
	 * field. If the array is absent, the method returns before touching the adapter, so the rows
	 * shown earlier stay.
	 */
	private void setApplyRefundObject(JSONObject object, int page) {
		JSONObject mDataObject = JSONUtil.getJSONObject(object, "data", null);
		JSONArray mRootArray = JSONUtil.getJSONArray(mDataObject, "OrderDetail",
				null);
		if (mRootArray == null) {
			return;
		}
		List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
		String sodate = "";
		String ImageName = "";
		// An element that cannot be read as an object is logged and skipped; the rest of the page
		// is still added.
		for (int i = 0; i < mRootArray.length(); i++) {
			try {
				JSONObject mRootObject = mRootArray.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();

				map.put("SONumber",
						JSONUtil.getString(mRootObject, "SONumber", "-1"));
				map.put("StatusValue",
						JSONUtil.getString(mRootObject, "StatusValue", "-1"));
				map.put("StatusName",
						JSONUtil.getString(mRootObject, "StatusName", "-1"));
				// The image path from the server is prefixed with the resource host. A missing
				// path becomes the host followed by "-1".
				ImageName = "http://res.mall.example"
						+ JSONUtil.getString(mRootObject, "ImageName", "-1");
				map.put("ImageName", ImageName);
				map.put("ProdId",
						JSONUtil.getString(mRootObject, "ProdId", "-1"));
				map.put("ProductName",
						JSONUtil.getString(mRootObject, "ProductName", "-1"));

				map.put("OrderFlag",
						JSONUtil.getString(mRootObject, "OrderFlag", "-1"));
				map.put("OrderFlagName",
						JSONUtil.getString(mRootObject, "OrderFlagName", "-1"));
				map.put("LastPrice",
						JSONUtil.getString(mRootObject, "LastPrice", "-1"));
				map.put("Quantity",
						JSONUtil.getString(mRootObject, "Quantity", "-1"));
				map.put("PaymentMethodName", JSONUtil.getString(mRootObject,
						"PaymentMethodName", "-1"));
				map.put("SODate",
						JSONUtil.getString(mRootObject, "SODate", "-1"));
				// UnixSODate is in seconds and is scaled to milliseconds for formatting. For
				// example, 1500000000 becomes 1500000000000. If the field is missing, the default
				// of 1 becomes 1000 ms.
				sodate = Utility.dataFormat(JSONUtil.getLong(mRootObject,
						"UnixSODate", 1L) * 1000L);
				map.put("UnixSODate", sodate);
				map.put("ShipViaId",
						JSONUtil.getString(mRootObject, "ShipViaId", "-1"));
				map.put("ShipViaName",
						JSONUtil.getString(mRootObject, "ShipViaName", "-1"));
				map.put("WayBillCode",
						JSONUtil.getString(mRootObject, "WayBillCode", "-1"));
				map.put("PayDate",
						JSONUtil.getString(mRootObject, "PayDate", "-1"));
				map.put("UnixPayDate",
						JSONUtil.getString(mRootObject, "UnixPayDate", "-1"));
				map.put("InvoiceDate",
						JSONUtil.getString(mRootObject, "InvoiceDate", "-1"));
				map.put("UnixInvoiceDate",
						JSONUtil.getString(mRootObject, "UnixInvoiceDate", "-1"));
				map.put("UnitPrice",
						JSONUtil.getString(mRootObject, "UnitPrice", "-1"));
				map.put("MarketPrice",
						JSONUtil.getString(mRootObject, "MarketPrice", "-1"));

				mList.add(map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Page 1 (first load or pull-down) replaces all rows. Any later page is added after the
		// rows the adapter holds now.
		if (page == 1) {
			mAdapter.setList(mList);
		} else {
			List<Map<String, String>> mdList = mAdapter.getList();
			mdList.addAll(mList);
			mAdapter.setList(mdList);
		}
	}

	/**
	 * Builds the return-record rows from data.DataList in the same way. Missing fields become
	 * "-1", and a missing array leaves the list unchanged.
	 */
	private void setRefundJsonObject(JSONObject object, int page) {
		JSONObject mDataObject = JSONUtil.getJSONObject(object, "data", null);
		JSONArray mRootArray = JSONUtil.getJSONArray(mDataObject, "DataList", null);
		if (mRootArray == null) {
			return;
		}
		List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
		String sodate = "";
		String ImageName = "";
		for (int i = 0; i < mRootArray.length(); i++) {
			try {
				JSONObject mRootObject = mRootArray.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();

				map.put("RMANumber",
						JSONUtil.getString(mRootObject, "RMANumber", "-1"));
				map.put("RMAType",
						JSONUtil.getString(mRootObject, "RMAType", "-1"));
				map.put("SONumber",
						JSONUtil.getString(mRootObject, "SONumber", "-1"));
				map.put("CustomerID",
						JSONUtil.getString(mRootObject, "CustomerID", "-1"));
				map.put("RmaStatus",
						JSONUtil.getString(mRootObject, "RmaStatus", "-1"));
				ImageName = "http://res.mall.example"
						+ JSONUtil.getString(mRootObject, "ImageName", "-1");
				map.put("ImageName", ImageName);

				map.put("LastPrice",
						JSONUtil.getString(mRootObject, "LastPrice", "-1"));
				map.put("ProdId",
						JSONUtil.getString(mRootObject, "ProdId", "-1"));
				map.put("ProductName",
						JSONUtil.getString(mRootObject, "ProductName", "-1"));
				map.put("Quantity",
						JSONUtil.getString(mRootObject, "Quantity", "-1"));
				// Here the SODate field itself holds Unix seconds. It is stored already formatted,
				// from its value times 1000.
				sodate = Utility.dataFormat(JSONUtil.getLong(mRootObject,
						"SODate", 1L) * 1000L);
				map.put("SODate", sodate);

				mList.add(map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Same rule as for orders: page 1 replaces the rows and any later page appends.
		if (page == 1) {
			mAdapter.setList(mList);
		} else {
			List<Map<String, String>> mdList = mAdapter.getList();
			mdList.addAll(mList);
			mAdapter.setList(mdList);
		}
	}

	/**
	 * 上拉加载数据
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// Page 1 comes from the first load or a pull-down, so footer paging starts at 2. page
		// advances as soon as the request is sent and steps back if that request fails.
		getData(page, false);
		page++;
	}

	/**
	 * 下拉刷新数据
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets paging so that the first pull-up after a refresh asks for page 2 again.
		page = 2;
		getData(1, false);
	}

}
