/*
 * Shows a paged list of shops, either the followed ones or the recommended ones depending on the
 * integer "type" argument read in onCreate, and opens a shop's detail screen on tap. Loading
 * starts from showData, which runs once per visible session from onResume or setUserVisibleHint;
 * hiding the page empties the list and resets paging so the next showing reloads page 1. Pull-down
 * and pull-up gestures set headerFlag or footerFlag and call the same loader with page 1 or the
 * next page. The response callbacks read those flags to decide whether to replace or append rows
 * and which refresh animation to end, then clear the flag.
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
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.SalerDetailActivity;
import com.brasaro.yishu.adapter.MyCareShopAdapter;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.MyCareShopEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我关注的/推荐的商家展示界面
 */
public class MySalerFragment extends BaseFragment implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private Context mContext;
	private ListView listView;
	private DisconnectionView mEmpty;//空空如也
	private PullToRefreshView pullToRefreshView;//顶部底部刷新view
	private List<MyCareShopEntity> careShopEntities;
	private MyCareShopAdapter adapter;
	/**
	 * Next page number to request, starting at 1; incremented before a footer load, decremented
	 * again if that load fails, and reset to 1 on a header refresh that returns rows or when the
	 * page is hidden.
	 */
	private int page = 1;
	/**
	 * Also passed to the adapter, and chooses the title text.
	 */
	public int type;// 0我关注的 1推荐的
	private String uid, token;
	private TextView tvTag;
	private Dialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
		// Requires arguments holding a "type" int; a null arguments bundle would throw here, and a
		// missing key yields 0, the followed list.
		type = getArguments().getInt("type");
	}

	/**
	 * True while the data for the current visible session has not yet been requested; set on each
	 * view creation and when the page is hidden, cleared by showData so the load runs once.
	 */
	private boolean isInit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isInit = true;
		View ret = inflater.inflate(R.layout.my_cared_saler_fragment, null,
				false);
		// User id and token are read once per view creation and sent with each request.
		this.uid = SharedHelper.getInstance(mContext).getUserId();
		this.token = SharedHelper.getInstance(mContext).getUserToken();
		listView = (ListView) ret.findViewById(R.id.saler_list_lv);
		tvTag = (TextView) ret.findViewById(R.id.tvTag);
		tvTag.setText(type == 0 ? "我的商家" : "推荐商家");
		mEmpty = (DisconnectionView) ret.findViewById(R.id.saler_empty);
		pullToRefreshView = (PullToRefreshView) ret
				.findViewById(R.id.saler_pulltorefresh);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		// The adapter holds this same list instance, so later clear and addAll calls followed by
		// notifyDataSetChanged update the rows in place.
		careShopEntities = new ArrayList<MyCareShopEntity>();
		adapter = new MyCareShopAdapter(getActivity(), careShopEntities, type);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the tapped shop's id and name as the "salerId" and "salerName" extras.
				mContext.startActivity(new Intent(mContext,
						SalerDetailActivity.class).putExtra("salerId",
						careShopEntities.get(position).getId()).putExtra(
						"salerName", careShopEntities.get(position).getName()));
			}
		});
		return ret;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Inside a ViewPager, offscreen pages are resumed too, so only the page the user sees
		// loads here; the others load when setUserVisibleHint(true) arrives.
		if (getUserVisibleHint()) {
			showData();
		}
	}

	private void showData() {
		if (isInit) {
			isInit = false;
			// An empty list means nothing was loaded in this session, so the current page is
			// fetched; otherwise the rows already held are just shown.
			if (careShopEntities.size() == 0) {
				if (type == 0)
					getMySaler(mContext, page, uid);
				else
					getTuijianSaler(mContext, page, uid);
			} else {
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * May be called before onCreateView; isInit is then still false, so showData does nothing, and
	 * the null check below skips the reset.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			showData();
		} else {
			// Hiding the page drops its rows and rewinds to page 1, so becoming visible again
			// triggers a fresh first-page load through showData.
			if (careShopEntities != null) {
				careShopEntities.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				isInit = true;
			}
		}
	}

	/**
	 * Requests one page of 10 recommended shops; the page parameter shadows the field and is what
	 * gets sent, while the callbacks change the field through MySalerFragment.this.page.
	 */
	private void getTuijianSaler(Context context, final int page, String uid) {
		// The blocking loading dialog appears only when no rows are held yet; refreshes over
		// existing rows rely on the pull-to-refresh animation instead.
		if (careShopEntities.size() == 0) {
			progressDialog = CustomProgressDialog.createLoadingDialog(
					getActivity(), "正在加载数据");
			progressDialog.show();
		}
		ApiHelper.getInstance().recommendSeller(getActivity(), page, uid,
				token, 10,
				new HttpUtil.CallBackResultPost() {
					@Override
					public void jsonCallback(JSONObject jsonObject) {
						if (progressDialog != null)
							progressDialog.dismiss();
						try {
							// Rows come from the DataList array inside the data object; when no
							// array is obtained, nothing below runs.
							JSONArray jsonArray = JSONUtil.getJSONArray(
									JSONUtil.getJSONObject(jsonObject, "data",
											null), "DataList", null);
							if (jsonArray != null) {
								if (jsonArray.length() > 0) {
									// A header refresh asked for page 1, so the old rows are
									// replaced rather than appended and paging restarts.
									if (headerFlag) {// 进行了头部刷新,list清空
										careShopEntities.clear();
										MySalerFragment.this.page = 1;
										pullToRefreshView.enableScroolUp();
									}
									ParseJsonUtils.parseTuijiaSaler(jsonArray,
											new EntityCallBack<MyCareShopEntity>() {

												@Override
												public void getResult(
														LinkedList<MyCareShopEntity> mList) {
													careShopEntities
															.addAll(mList);
													// Fewer than the requested 10 rows marks the last
													// page, so pull-up loading is turned off; for
													// example, 7 rows on page 3 stops further footer
													// loads.
													if (mList.size() < 10)
														pullToRefreshView
																.disableScroolUp();
													// Each branch ends its own refresh animation and
													// clears its flag, so the next response is treated
													// as a plain load unless a new gesture sets a flag
													// again.
													if (footerFlag) {
														pullToRefreshView
																.onFooterRefreshComplete();
														Utility.showToast(
																mContext,
																"加载了"
																		+ mList.size()
																		+ "条新数据");
														footerFlag = false;
													} else if (headerFlag) {
														pullToRefreshView
																.onHeaderRefreshComplete();
														Utility.showToast(
																mContext,
																"已经是最新数据");
														headerFlag = false;
													}
												}
											});
									// Refreshes the rows after the parser's callback has added the
									// new entries.
									adapter.notifyDataSetChanged();
								} else {
									// An empty page: a footer load has reached the end, so pull-up
									// is disabled; a plain load with no rows held attaches the
									// empty view.
									if (footerFlag) {
										pullToRefreshView
												.onFooterRefreshComplete();
										pullToRefreshView.disableScroolUp();
										Utility.showToast(mContext, "没有更多新数据");
										footerFlag = false;
									} else if (headerFlag) {
										pullToRefreshView
												.onHeaderRefreshComplete();
										headerFlag = false;
									} else if (careShopEntities.size() == 0) {
										listView.setEmptyView(mEmpty);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void errorCallback(JSONObject jsonObject) {
						// On failure a footer load undoes its page++ so the same page is requested
						// next time; for example, a failed page 3 returns page to 2.
						if (progressDialog != null)
							progressDialog.dismiss();
						if (footerFlag) {
							MySalerFragment.this.page--;
							pullToRefreshView.onFooterRefreshComplete();
							footerFlag = false;
						} else if (headerFlag) {
							pullToRefreshView.onHeaderRefreshComplete();
							headerFlag = false;
						}
						Utility.showToastError(getActivity(), jsonObject);
					}
				});
	}

	/**
	 * Same flow as getTuijianSaler for followed shops, differing in the API call, the parser, and
	 * turning pull-up back on when a full page arrives.
	 */
	private void getMySaler(Context context, final int page, String uid) {
		if (careShopEntities.size() == 0) {
			progressDialog = CustomProgressDialog.createLoadingDialog(
					getActivity(), "正在加载数据");
			progressDialog.show();
		}
		ApiHelper.getInstance().myAttSeller(getActivity(), page, uid, token,
				10, new HttpUtil.CallBackResultPost() {
					@Override
					public void jsonCallback(JSONObject jsonObject) {
						if (progressDialog != null)
							progressDialog.dismiss();
						try {
							JSONArray jsonArray = JSONUtil.getJSONArray(
									JSONUtil.getJSONObject(jsonObject, "data",
											null), "DataList", null);
							if (jsonArray != null) {
								if (jsonArray.length() > 0) {
									if (headerFlag) {// 进行了头部刷新,list清空
										careShopEntities.clear();
										MySalerFragment.this.page = 1;
										pullToRefreshView.enableScroolUp();
									}
									ParseJsonUtils.parseMySaler(jsonArray,
											new EntityCallBack<MyCareShopEntity>() {

												@Override
												public void getResult(
														LinkedList<MyCareShopEntity> mList) {
													careShopEntities
															.addAll(mList);
													// A full page of 10 re-enables pull-up here, while a
													// short page disables it, so the footer state
													// follows the latest page size.
													if (mList.size() < 10) {
														pullToRefreshView
																.disableScroolUp();
													} else {
														pullToRefreshView
																.enableScroolUp();
													}
													if (footerFlag) {
														pullToRefreshView
																.onFooterRefreshComplete();
														Utility.showToast(
																mContext,
																"加载了"
																		+ mList.size()
																		+ "条新数据");
														footerFlag = false;
													} else if (headerFlag) {
														pullToRefreshView
																.onHeaderRefreshComplete();
														Utility.showToast(
																mContext,
																"已经是最新数据");
														headerFlag = false;
													}
												}
											});
									adapter.notifyDataSetChanged();
								} else {
									if (footerFlag) {
										pullToRefreshView
												.onFooterRefreshComplete();
										pullToRefreshView.disableScroolUp();
										Utility.showToast(mContext, "没有更多新数据");
										footerFlag = false;
									} else if (headerFlag) {
										pullToRefreshView
												.onHeaderRefreshComplete();
										headerFlag = false;
									} else if (careShopEntities.size() == 0) {
										listView.setEmptyView(mEmpty);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void errorCallback(JSONObject jsonObject) {
						if (progressDialog != null)
							progressDialog.dismiss();
						if (footerFlag) {
							MySalerFragment.this.page--;
							pullToRefreshView.onFooterRefreshComplete();
							footerFlag = false;
						} else if (headerFlag) {
							pullToRefreshView.onHeaderRefreshComplete();
							headerFlag = false;
						}
						Utility.showToastError(getActivity(), jsonObject);
					}
				});
	}

	/**
	 * Set by a pull-down and cleared by whichever callback handles that response.
	 */
	boolean headerFlag;

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Always asks for page 1; the page field itself is reset only once rows arrive.
		headerFlag = true;
		if (type == 0)
			getMySaler(mContext, 1, uid);
		else
			getTuijianSaler(mContext, 1, uid);
	}

	/**
	 * Set by a pull-up; also tells errorCallback whether page must be rolled back.
	 */
	boolean footerFlag;

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		footerFlag = true;
		// Advanced before the request so the new page number is sent; errorCallback rolls it back
		// on failure.
		page++;
		if (type == 0)
			getMySaler(mContext, page, uid);
		else
			getTuijianSaler(mContext, page, uid);
	}
}
