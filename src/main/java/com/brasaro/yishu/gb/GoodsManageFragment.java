/*
 * Shows one seller's product list, either goods on sale or goods off the shelf, chosen by the
 * "type" argument, and lets the seller edit, list, delist or delete items. Rows come from paged
 * provider-product requests of ten items each: pull-to-refresh restarts at page 1 and replaces the
 * list, while load-more appends the next page. The fields isRefresh and isLoad record which kind
 * of request is in flight, so the shared response callback knows whether to clear the list and
 * which spinner to stop. Each response also broadcasts the server's total record count for this
 * tab. Status changes are sent to the server and, on success, patched into the local row.
 */
package com.brasaro.yishu.gb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.JishuFuwuActivity;
import com.brasaro.yishu.fragment.BaseFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.adapter.GoodsManageAdapter;
import com.brasaro.yishu.entity.EntityMallSimple;

public class GoodsManageFragment extends BaseFragment {
	private View ret;
	private XRecyclerView mRecyclerView;
	private DisconnectionView empty;

	private GoodsManageAdapter mAdapter;
	private LinearLayoutManager mLayoutManager;
	private ArrayList<EntityMallSimple> entities;
	/**
	 * Next page to request, starting at 1; onRefresh resets it and onLoadMore advances it.
	 */
	private int page = 1;
	private int count = 10;
	/**
	 * Tab kind read from the fragment arguments: 0 selects the on-sale list (isOnSale true), any
	 * other value the off-shelf list.
	 */
	private int type = 0;
	public boolean isLoad;
	private boolean isRefresh;
	private boolean isOnSale;
	private boolean isVisible = false;
	/**
	 * Set in onCreateView so that the first time the fragment becomes visible afterwards is
	 * handled exactly once.
	 */
	private boolean isOneLoad = false;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	 private void showData(){
		 loadData(getActivity(), page, count, isOnSale,
					Constants.PROVIDER_ID);
	 }
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			isVisible = true;

			// Lazy first load: the type 0 tab already requested its data in onCreateView, so only
			// tabs with type above 0 fetch here, and only while the list is still empty; otherwise
			// the rows already held are just redrawn.
			if (isOneLoad && isVisible) { // 第一次加载
				isOneLoad = false;
				if (entities.size() == 0) {
					// 第一次可见的时候才加载
					if (type > 0) {
						showData();
					}
					return;
				}
				mAdapter.notifyDataSetChanged(); // 刷新数据

			}
		} else {
			isVisible = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ret = inflater.inflate(R.layout.agb_xrecyclerview_fragment_layout, null,
				false);
		isOneLoad = true;
		mRecyclerView = (XRecyclerView) ret.findViewById(R.id.recycler_view);
		mLayoutManager = new LinearLayoutManager(getActivity(),
				LinearLayoutManager.VERTICAL, false);
		empty = (DisconnectionView) ret.findViewById(R.id.auction_empty);
		empty.getLogo().setImageDrawable(
				getResources().getDrawable(R.drawable.icon_gb_empty));
		empty.setVisibility(View.GONE);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
		mRecyclerView.setLoadingMoreEnabled(true);

		mAdapter = new GoodsManageAdapter(getActivity());
		mRecyclerView.setAdapter(mAdapter);
		entities = new ArrayList<EntityMallSimple>();
		page = 1;
		adapterEvents();
		// The on-sale tab loads at once; other tabs wait for setUserVisibleHint to load on first
		// display.
		if (type == 0) { // 在售
			isOnSale = true;
			showData();
		} else
			isOnSale = false;

		return ret;
	}

	private void adapterEvents() {
		mAdapter.setmCallBackWithStrings(new CallBackWithStrings() { // 按钮点击回调接口

						@Override
						public void callBackWithStrings(final String... paras) {
							// The adapter passes the button label in paras[0] and the row position
							// as decimal text in paras[1]; that position indexes entities
							// directly.
							final int pos = Integer.parseInt(paras[1]);
							if (paras[0].equals("修改")) { // 商家修改商品
								// When IsNeedTechnology is 1, the technical-service screen opens
								// instead and no edit screen is started.
								if (Constants.IsNeedTechnology == 1) { // 判断是否需要技术服务
									Intent intent = new Intent(getActivity(),
											JishuFuwuActivity.class);
									startActivity(intent);
									return;
								}
								getActivity()
										.startActivity(
												new Intent(getActivity(),
														StorePublishProductActivity.class)
														.putExtra(
																"goodsId",
																entities.get(pos)
																		.getProdId())
														.putExtra("enterType",
																3));
							} else if (paras[0].equals("下架")) { // 商家下架商品
								// Delist sends status 2; on success the row stays in entities and
								// only its status changes.
								changeProductStatus(getActivity(), pos,
										Constants.PROVIDER_ID, entities
												.get(pos).getProdId(), 2);
							} else if (paras[0].equals("删除")) { // 商家彻底删除商品
								changeProductStatus(getActivity(), pos,
										Constants.PROVIDER_ID, entities
												.get(pos).getProdId(), -1);

							} else if (paras[0].equals("上架")) { // 商家上架商品
								if (Constants.IsNeedTechnology == 1) { // 判断是否需要技术服务
									Intent intent = new Intent(getActivity(),
											JishuFuwuActivity.class);
									startActivity(intent);
									return;
								}
								changeProductStatus(getActivity(), pos,
										Constants.PROVIDER_ID, entities
												.get(pos).getProdId(), 1);
							}

						}

					});
		mAdapter.setOnItemClickListener(new GoodsManageAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int pos) {
				getActivity().startActivity(
						new Intent(getActivity(), HomeMallDetailActivity.class)
								.putExtra("ProductId",
										entities.get(pos).getProdId()).putExtra(
										"enterType", 1)
										);
			}
		});
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				page = 1;
				loadData(getActivity(), page, count, isOnSale,
						Constants.PROVIDER_ID);
			}

			@Override
			public void onLoadMore() {
				isLoad = true;
				// The page is advanced before the request is sent. The error path lowers it
				// again.
				page++;
				loadData(getActivity(), page, count, isOnSale,
						Constants.PROVIDER_ID);
			}
		});
	}

	/**
	 * The page parameter shadows the page field, which is why the error path decrements
	 * GoodsManageFragment.this.page rather than the parameter.
	 */
	private void loadData(final Context context, int page, int count,
			boolean isOnSale, String providerId) {
		ApiHelper.getInstance().queryProviderProductsRequest(
				context,
				providerId,
				isOnSale,
				page,
				count,
				new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject object) {
						Utility.dismissProgressDialog();
						// Only a refresh clears the list, and only once its response arrives, so
						// old rows stay visible until then; a load-more or the first load appends.
						if (isRefresh) {
							mRecyclerView.refreshComplete();
							entities.clear();
						} else if (isLoad) {
							mRecyclerView.loadMoreComplete();
						}
						Intent mIntent;
						JSONObject data = JSONUtil.getJSONObject(object,
								"data", null);
						// A missing data object or TotalRecords key yields 0, which is still
						// broadcast to the listener for this tab.
						int totalNum = JSONUtil.getInt(data, "TotalRecords", 0);
						// 填充在售和下架的商品总数
						if (type == 0) {
							mIntent = new Intent();
							mIntent.setAction("com.brasaro.yishu.mall.goods.manage.online");
							mIntent.putExtra("totalNum", totalNum);
							context.sendBroadcast(mIntent);
						} else if (type == 1) {
							mIntent = new Intent();
							mIntent.setAction("com.brasaro.yishu.mall.goods.manage.xiajia");
							mIntent.putExtra("totalNum", totalNum);
							context.sendBroadcast(mIntent);
						}
						JSONArray array = JSONUtil.getJSONArray(data,
								"DataList", null);  // 获取商品列表
						// Each row's status is preset from the tab (1 for type 0, 2 otherwise)
						// before its JSON is parsed into it. A missing DataList adds nothing.
						for (int i = 0; array != null && i < array.length(); i++) { // 拼接entity
							EntityMallSimple goods = new EntityMallSimple();
							if (type == 0) {
								goods.setStatus(1);
							} else {
								goods.setStatus(2);
							}
							goods.parseWorkJSON(JSONUtil.getJSONObject(array,
									i, null));
							entities.add(goods);
						}
						if (entities.size() == 0) { // 填充空页面
							empty.setVisibility(View.VISIBLE);
						} else {
							empty.setVisibility(View.GONE);
						}
						mAdapter.setmDatas(entities);

						// Clearing the flag after the list is applied lets the next callback tell
						// its request type; if both flags were set, refresh is handled and isLoad
						// stays set.
						if (isRefresh) {
							isRefresh = false;
						} else if (isLoad) {
							isLoad = false;
						}
					}

					@Override
					public void errorCallback(JSONObject object) {
						Utility.dismissProgressDialog();
						Utility.showToastError(context, object);
						// On failure the list is left unchanged; a failed load-more steps the page
						// field back, so the next load-more asks for the same page again.
						if (isRefresh) {
							mRecyclerView.refreshComplete();
							isRefresh = false;
						} else if (isLoad) {
							mRecyclerView.loadMoreComplete();
							isLoad = false;
							GoodsManageFragment.this.page--;
						}
					}
				});
	}

	/**
	 * 切换商品的状态 ProductStatus==1:上架 ProductStatus==2:下架 ProductStatus==-1:删除
	 */
	private void changeProductStatus(final Context context, final int pos,
			String ProviderId, String ProductId, final int ProductStatus) {
		ApiHelper.getInstance().updateProductStatus(context,
				ProviderId, ProductStatus, ProductId,
				new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject object) {
						Utility.showToast(getActivity(), "操作成功");
						// The row is updated in place by the position captured when the button was
						// pressed, and the whole list is pushed to the adapter again.
						entities.get(pos).setStatus(ProductStatus);
						mAdapter.setmDatas(entities);

					}

					@Override
					public void errorCallback(JSONObject object) {
						Utility.showToastError(context, object);
					}
				});
	}

}
