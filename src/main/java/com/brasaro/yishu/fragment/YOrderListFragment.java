/*
 * Shows one category of the user's orders as a list fetched 20 at a time, with pull-down to reload
 * page 1 and pull-up to append the next page. Loading starts lazily once the fragment is both
 * created and visible. Hiding the page or opening an order clears the list and sets isInit, so the
 * next visible resume reloads from the start. Each such reset bumps loadGeneration, and every
 * request captures it, so a response that arrives after a reset is ignored. headerFlag and
 * footerFlag tell the shared callback which gesture it is finishing.
 */
package com.brasaro.yishu.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.OrderCommitActivity;
import com.brasaro.yishu.activity.OrderDetailActivity;
import com.brasaro.yishu.adapter.YOrderListAdapter;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class YOrderListFragment extends BaseFragment implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private DisconnectionView mEmpty;;
	private List<MyGoodsEntity> goodsEntities;
	private YOrderListAdapter adapter;
	private ListView listView;

	private int page = 1;
	private int count = 20;
	private Context mContext;
	private Dialog progressDialog;

	// 上下拉刷新
	private PullToRefreshView pullToRefreshView;

	boolean headerFlag;
	boolean footerFlag;

	/**
	 * Order category taken from the arguments; it is sent with each request and decides what a
	 * tapped row opens.
	 */
	public int type;
	private String uid;
	private boolean isInit;
	/**
	 * Counts list resets; a request whose captured value no longer matches has been superseded,
	 * and its result is discarded.
	 */
	private int loadGeneration;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
		Bundle bundle = getArguments();
		type = bundle.getInt("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		isInit = true;
		View ret = inflater.inflate(R.layout.y_order_list_fragment, null, false);
		uid = SharedHelper.getInstance(mContext).getUserId();
		listView = (ListView) ret.findViewById(R.id.lvOrder);
		mEmpty = (DisconnectionView) ret.findViewById(R.id.lvEmpty);
		// 上下拉刷新
		pullToRefreshView = (PullToRefreshView) ret
				.findViewById(R.id.pulltorefresh);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		goodsEntities = new ArrayList<MyGoodsEntity>();
		// The adapter is given this same list instance, so the view is updated by changing the
		// list and then calling notifyDataSetChanged.
		adapter = new YOrderListAdapter(getActivity(), goodsEntities, type);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Only categories 0 and 2 react to taps. In category 0 the order state chooses the
				// screen: state 0 opens the commit screen and state 5 opens the detail screen,
				// while other states do nothing.
				switch (type) {
					case 0:
						MyGoodsEntity myGoodsEntity = goodsEntities.get(position);
						int orderState = myGoodsEntity.getOrderState();
						if (orderState == 0) {
							startActivity(new Intent(getActivity(),
									OrderCommitActivity.class)
									.putExtra("myPaiGoods", myGoodsEntity)
									.putExtra("type", 1)
									.putExtra("isWorth", true));
							// 初始化数据
							isInit = true;
							// The tapped entity is read before the clear; clearing and setting
							// isInit make onResume fetch page 1 afresh when the user comes back.
							goodsEntities.clear();
							adapter.notifyDataSetChanged();
							loadGeneration++;
							page = 1;
						} else if (orderState == 5) {
							startActivity(new Intent(getActivity(), OrderDetailActivity.class)
									.putExtra("order_id", goodsEntities.get(position).getOrderId())
									.putExtra("type", 1).putExtra("isWorth", true));
							// 初始化数据
							isInit = true;
							goodsEntities.clear();
							adapter.notifyDataSetChanged();
							loadGeneration++;
							page = 1;
						}
						break;

					case 2:
						startActivity(new Intent(getActivity(), OrderDetailActivity.class)
								.putExtra(
										"order_id",
										goodsEntities.get(position).getOrderId())
								.putExtra("type", 1).putExtra("isWorth", true));
						// 初始化数据
						isInit = true;
						goodsEntities.clear();
						adapter.notifyDataSetChanged();
						loadGeneration++;
						page = 1;
						break;
				}

			}
		});
		return ret;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			showData();
		}
	}

	private void showData() {
		if (isInit) {
			isInit = false;
			// A list that still holds items is only redisplayed, not fetched again.
			if (goodsEntities.size() == 0) {
				getData(mContext, page, uid);
			} else {
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			showData();
		} else {
			// The hint can arrive before onCreateView has created the list, hence the null check;
			// hiding drops the data so that it is fetched again next time.
			if (null != goodsEntities) {
				goodsEntities.clear();
				adapter.notifyDataSetChanged();
				loadGeneration++;
				page = 1;
				isInit = true;
			}
		}
	}

	private void getData(Context context, int page, String uid) {
		if (goodsEntities.size() == 0) {
			// The blocking dialog appears only while the list is empty, that is, on initial loads
			// and not on a pull-up over a filled list.
			progressDialog = CustomProgressDialog.createLoadingDialog(
					getActivity(), "正在加载数据");
			progressDialog.show();
		}
		// Captured for this request and compared in both callbacks.
		final int generation = loadGeneration;
		ApiHelper.getInstance().getYOrderList(getActivity(), page,
				Constants.UserToken, type, count, new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject jsonObject) {
						if (null != progressDialog) {
							progressDialog.dismiss();
						}
						// The dialog is dismissed even for a stale response, but the response's
						// data is dropped.
						if (generation != loadGeneration) {
							return;
						}
						// A pull-down replaces the list, so the old items are removed before the
						// new page is added, and pull-up is enabled again.
						if (headerFlag) {
							goodsEntities.clear();
							pullToRefreshView.enableScroolUp();
						}
						ParseJsonUtils.parseYOrderList(jsonObject,
								new EntityCallBack<MyGoodsEntity>() {
									@Override
									public void getResult(
											LinkedList<MyGoodsEntity> result) {
										if (result != null && result.size() > 0) {
											goodsEntities.addAll(result);
											// 如果长度少于每页条数,表示后面没有数据(设置上拉刷新不可用)
											if (result.size() < count) {
												// For example, 7 results against a count of 20
												// disable pull-up, while exactly 20 keep it enabled;
												// a later empty page then disables it.
												pullToRefreshView
														.disableScroolUp();
											} else {
												pullToRefreshView
														.enableScroolUp();
											}
											// The toasts report the gesture just finished; a plain
											// load shows none.
											if (footerFlag) {
												pullToRefreshView
														.onFooterRefreshComplete();
												Utility.showToast(
														mContext,
														"加载了" + result.size()
																+ "条新数据");
												footerFlag = false;
											} else if (headerFlag) {
												pullToRefreshView
														.onHeaderRefreshComplete();
												Utility.showToast(mContext,
														"已经是最新数据");
												headerFlag = false;
											}
											adapter.notifyDataSetChanged();
										} else {// 为空
											if (footerFlag) {
												pullToRefreshView
														.onFooterRefreshComplete();
												pullToRefreshView
														.disableScroolUp();
												Utility.showToast(mContext,
														"没有更多新数据");
												footerFlag = false;
											} else if (headerFlag) {
												pullToRefreshView
														.onHeaderRefreshComplete();
												headerFlag = false;
												adapter.notifyDataSetChanged();
												// The ListView shows mEmpty whenever its adapter is
												// empty.
												listView.setEmptyView(mEmpty);
											} else {
												// The empty view is attached for a plain load or a
												// pull-down that returns nothing while the list is empty.
												if (goodsEntities.size() == 0) {
													listView.setEmptyView(mEmpty);
												}
											}
										}
									}
								});
					}

					@Override
					public void errorCallback(JSONObject jsonObject) {
						if (null != progressDialog) {
							progressDialog.dismiss();
						}
						// The error toast appears even for a superseded request.
						Utility.showToastError(mContext, jsonObject);
						if (generation != loadGeneration) {
							return;
						}
						if (footerFlag) {
							pullToRefreshView.onFooterRefreshComplete();
							// Undoes the increment made by onFooterRefresh, so the next pull-up
							// retries the same page; the callback's enclosing parameter named page
							// shadows this field.
							YOrderListFragment.this.page--;
							footerFlag = false;
						} else if (headerFlag) {
							pullToRefreshView.onHeaderRefreshComplete();
							headerFlag = false;
						}
					}
				});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		headerFlag = true;
		// The page resets to 1, and through headerFlag the response clears the old items before
		// adding the new ones.
		page = 1;
		getData(mContext, page, uid);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		footerFlag = true;
		// For example, from page 2 this requests page 3; on error the page returns to 2.
		page++;
		getData(mContext, page, uid);
	}
}
