/*
 * Shows one category's event page as a six-column RecyclerView grid whose adapter draws four lists
 * held here: banners, two six-item event sections and a paged product list. onCreate reads the
 * intent extras, binds views, hands the lists to the adapter, sends one request per section, then
 * attaches click and scroll listeners. Each success callback refills its own list and passes all
 * four lists back through setData. Scrolling to the bottom fetches the next product page, and
 * pull-to-refresh reloads both event sections and restarts the product list at page 1.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.ProprietaryMallEventAdapter;
import com.brasaro.yishu.entity.ProprietaryMallEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class ProprietaryEventActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	/**
	 * categoryId goes to the product request, intentType to the event requests and the adapter,
	 * and stringPos only to the adapter; each is 0 when its extra is absent.
	 */
	private int categoryId, intentType, stringPos;
	private String categoryName;

	private TextView headerTitle, toTopView;
	private ImageView headerBack, headerRight;
	private View headerLine;
	private RecyclerView mRecyclerView;
	private GridLayoutManager mLayoutManager;
	private ProprietaryMallEventAdapter mAdapter;
	private ArrayList<ProprietaryMallEntity> otherEntities = new ArrayList<ProprietaryMallEntity>();
	private ArrayList<HashMap<String, String>> shuttersEntities = new ArrayList<HashMap<String, String>>();
	private ArrayList<ProprietaryMallEntity> popularityEntities = new ArrayList<ProprietaryMallEntity>();
	private ArrayList<ProprietaryMallEntity> newUpEntities = new ArrayList<ProprietaryMallEntity>();
	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * guessUserLike reads currentPage when it builds the request, so the value is changed before
	 * each call: set to 1 on refresh, raised on load-more and lowered again if that load fails.
	 */
	private int currentPage = 1, pageSize = 10;
	/**
	 * Raised on each pull-to-refresh. guessUserLike copies it when a request is sent and drops any
	 * response whose copy no longer matches, so a page still loading when a refresh starts cannot
	 * append to the freshly cleared list.
	 */
	private int refreshGeneration;
	/**
	 * isRefresh starts true so the first paged-list response clears its list and closes the header.
	 * isLoadMore blocks a second page request while one is pending. isNoMore stops paging once
	 * every record is loaded.
	 */
	private boolean isRefresh = true, isLoadMore, isNoMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proprietary_mall_index);
		mContext = this;
		categoryId = getIntent().getIntExtra("CategoryId", 0);
		intentType = getIntent().getIntExtra("IntentType", 0);
		stringPos = getIntent().getIntExtra("StringPos", 0);
		categoryName = getIntent().getStringExtra("CategoryName");
		initView();
		initData();
		initEvents();
	}

	private void setupPullToRefresh() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Tests mRecyclerView rather than the passed content view, so a pull only starts a
				// refresh when the grid is already at its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						mRecyclerView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Set before the requests because guessUserLike's callbacks read it to decide
				// whether to clear its list. Only guessUserLike's callbacks set it back to false.
				// shuttersSpecial is not called here, so banners keep their first result.
				isRefresh = true;
				isLoadMore = false;
				isNoMore = false;
				refreshGeneration++;
				// Reset before guessUserLike runs, since that call reads currentPage to pick the
				// page.
				currentPage = 1;
				dealersData_1();
				dealersData_2();
				guessUserLike();
			}
		});
		// The header must be pulled to 1.2 times its height against a resistance of 1.7, and it
		// stays shown until guessUserLike calls refreshComplete.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}

	private void initView() {
		mRecyclerView = (RecyclerView) $(R.id.recycler_view);
		headerTitle = (TextView) $(R.id.tv_header_title);
		headerBack = (ImageView) $(R.id.iv_header_left);
		headerRight = (ImageView) $(R.id.iv_header_right);
		headerLine = $(R.id.header_line);
		toTopView = (TextView) $(R.id.proprietary_to_top);

		mLayoutManager = new GridLayoutManager(mContext, 6);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new ProprietaryMallEventAdapter(mContext);
		mRecyclerView.setAdapter(mAdapter);

		// Span count per adapter view type, out of 6 columns
		mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int i) {
				// Types 0, 1, 2, 4 and 6 fill a whole row; type 3 takes 2 of 6 spans, so three sit
				// side by side, and type 5 takes 3, so two fit per row.
				if (mAdapter.getItemViewType(i) == 0
						|| mAdapter.getItemViewType(i) == 1
						|| mAdapter.getItemViewType(i) == 2) {
					return 6;
				} else if (mAdapter.getItemViewType(i) == 3) {
					return 2;
				} else if (mAdapter.getItemViewType(i) == 4) {
					return 6;
				} else if (mAdapter.getItemViewType(i) == 5) {
					return 3;
				} else if (mAdapter.getItemViewType(i) == 6) {
					return 6;
				}
				return 0;
			}
		});
	}

	private void initData() {
		headerTitle.setText(categoryName);

		// The adapter receives the four lists before any data arrives, so the grid shows empty
		// sections until each request answers and calls setData again.
		mAdapter.setStringPos(stringPos);
		mAdapter.setIntentType(intentType);
		mAdapter.setData(otherEntities, shuttersEntities, newUpEntities,
				popularityEntities);

		// Runs before the first requests because guessUserLike's callbacks call
		// mPtrFrame.refreshComplete(), which needs mPtrFrame assigned.
		setupPullToRefresh();

		shuttersSpecial();
		dealersData_1();
		dealersData_2();
		guessUserLike();
	}

	private void initEvents() {
		headerBack.setOnClickListener(this);
		headerRight.setOnClickListener(this);
		toTopView.setOnClickListener(this);
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					ImageLoader.getInstance().resume();
				} else {
					ImageLoader.getInstance().pause();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int lastVisibleItem = mLayoutManager
						.findLastVisibleItemPosition();
				int totalItemCount = mLayoutManager.getItemCount();
				// Fires when the last adapter position is visible during a downward scroll; with
				// 27 items, position 26 on screen and dy > 0 qualifies, while an upward scroll at
				// the bottom does not.
				if (lastVisibleItem >= totalItemCount - 1 && dy > 0) {
					// isLoadMore stops repeated scroll events from requesting the same page twice,
					// and isNoMore stops paging after the last record.
					if (!isNoMore && !isLoadMore) {
						// footer state 0: loading
						mAdapter.getFooterView().setState(0);
						currentPage++;
						isLoadMore = true;
						guessUserLike();
					}
				}

				// The back-to-top label appears once the first visible position is beyond 1, that
				// is after two grid positions have scrolled away.
				if (mLayoutManager.findFirstVisibleItemPosition() > 1) {
					toTopView.setVisibility(View.VISIBLE);
				} else {
					toTopView.setVisibility(View.GONE);
				}
			}
		});
	}

	private void shuttersSpecial() {
		ApiHelper.getInstance().AppAdCommonRequest(mContext, 4,
				new HttpUtil.CallBackResultPost() {
					@Override
					public void jsonCallback(JSONObject response) {
						// Banners are only replaced when the response reports success; on a failed
						// result or an error callback the earlier banners stay.
						if (JSONUtil.getBoolean(response, "result", false)) {
							JSONObject obj = JSONUtil.getJSONObject(response,
									"data", null);
							JSONArray arr = JSONUtil.getJSONArray(obj,
									"DataList", null);
							shuttersEntities.clear();
							for (int i = 0; arr != null && i < arr.length(); i++) {
								// Each banner becomes a map of six string fields read from the
								// same array element, with null passed as each field's default.
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("Title", JSONUtil.getString(
										JSONUtil.getJSONObject(arr, i, null),
										"Title", null));
								map.put("ImgUrl", JSONUtil.getString(
										JSONUtil.getJSONObject(arr, i, null),
										"ImgUrl", null));
								map.put("SkipUrl", JSONUtil.getString(
										JSONUtil.getJSONObject(arr, i, null),
										"SkipUrl", null));
								map.put("SkipType", JSONUtil.getString(
										JSONUtil.getJSONObject(arr, i, null),
										"SkipType", null));
								map.put("IsNeedLogin", JSONUtil.getString(
										JSONUtil.getJSONObject(arr, i, null),
										"IsNeedLogin", null));
								map.put("RelatedType", JSONUtil.getString(
										JSONUtil.getJSONObject(arr, i, null),
										"RelatedType", null));
								shuttersEntities.add(map);
							}
							mAdapter.setData(otherEntities, shuttersEntities,
									newUpEntities, popularityEntities);
						}
					}

					@Override
					public void errorCallback(JSONObject response) {
						Utility.showToastError(mContext, response);
					}
				});
	}

	private void dealerProducts() {
		ApiHelper.getInstance().DealersProductRequest(mContext, categoryId,
				new HttpUtil.CallBackResultPost() {
					@Override
					public void jsonCallback(JSONObject response) {
					}

					@Override
					public void errorCallback(JSONObject response) {
					}
				});
	}

	/**
	 * 巨折上新
	 */
	private void dealersData_1() {
		ApiHelper.getInstance().DealersEventRequest(mContext, intentType, 0, 1,
				6, new HttpUtil.CallBackResultPost() {
					@Override
					public void jsonCallback(JSONObject response) {
						// Each response holds the whole section, so the list is replaced every time.
						newUpEntities.clear();
						// No result flag is checked here: a response without data.DataList parses
						// zero items, which the padding below turns into six blank entities.
						JSONArray arr = JSONUtil.getJSONArray(JSONUtil
								.getJSONObject(response, "data", null),
								"DataList", null);
						for (int i = 0; arr != null && i < arr.length(); i++) {
							ProprietaryMallEntity entity = new ProprietaryMallEntity();
							entity.parseJSON(JSONUtil.getJSONObject(arr, i,
									null));
							newUpEntities.add(entity);
						}
						// Pads the section to at least six entries with empty entities; 4 parsed
						// items get 2 blanks, and seven or more are kept with none added.
						for (int i = newUpEntities.size(); i < 6; i++) {
							newUpEntities.add(new ProprietaryMallEntity());
						}
						mAdapter.setData(otherEntities, shuttersEntities,
								newUpEntities, popularityEntities);
					}

					@Override
					public void errorCallback(JSONObject response) {
						Utility.showToastError(mContext, response);
					}
				});
	}

	/**
	 * 人气特卖
	 */
	private void dealersData_2() {
		ApiHelper.getInstance().DealersEventRequest(mContext, intentType, -1, 1,
				6, new HttpUtil.CallBackResultPost() {
					@Override
					public void jsonCallback(JSONObject response) {
						// Same rule as the new-arrivals list: replaced with every response.
						popularityEntities.clear();
						JSONArray arr = JSONUtil.getJSONArray(JSONUtil
								.getJSONObject(response, "data", null),
								"DataList", null);
						for (int i = 0; arr != null && i < arr.length(); i++) {
							ProprietaryMallEntity entity = new ProprietaryMallEntity();
							entity.parseJSON(JSONUtil.getJSONObject(arr, i,
									null));
							popularityEntities.add(entity);
						}
						for (int i = popularityEntities.size(); i < 6; i++) {
							popularityEntities.add(new ProprietaryMallEntity());
						}
						mAdapter.setData(otherEntities, shuttersEntities,
								newUpEntities, popularityEntities);
					}

					@Override
					public void errorCallback(JSONObject response) {
						Utility.showToastError(mContext, response);
					}
				});
	}

	/**
	 * 猜你喜欢
	 */
	private void guessUserLike() {
		// Captured now so the callback can tell whether a pull-to-refresh has happened since this
		// request was sent.
		final int generation = refreshGeneration;
		ApiHelper.getInstance().GuessUserLikeProductsRequest(mContext,
				categoryId, currentPage, pageSize, new HttpUtil.CallBackResultPost() {
					@Override
					public void jsonCallback(JSONObject response) {
						if (generation != refreshGeneration) {
							return;
						}
						JSONObject obj = JSONUtil.getJSONObject(response,
								"data", null);
						JSONArray arr = JSONUtil.getJSONArray(obj, "DataList",
								null);
						// Only the first response after the initial load or a refresh clears the
						// list and closes the header; load-more responses append.
						if (isRefresh) {
							otherEntities.clear();
							mPtrFrame.refreshComplete();
							isRefresh = false;
						}

						int totalRecords = JSONUtil.getInt(obj,
								"TotalRecords", 0);
						for (int i = 0; arr != null && i < arr.length(); i++) {
							ProprietaryMallEntity entity = new ProprietaryMallEntity();
							entity.parseJSON(JSONUtil.getJSONObject(arr, i,
									null));
							otherEntities.add(entity);
						}

						// The end check runs only for load-more responses, so the first page never
						// sets isNoMore. With TotalRecords 25 and pageSize 10, pages 2 and 3 bring
						// the list to 20 then 25, and only at 25 does the size equal the total and
						// the footer switch to no more data.
						if (isLoadMore) {
							if (otherEntities.size() == totalRecords) {
								// footer state 2: no more data
								mAdapter.getFooterView().setState(2);
								isLoadMore = false;
								isNoMore = true;
							} else {
								// footer state 1: idle
								mAdapter.getFooterView().setState(1);
								isLoadMore = false;
								isNoMore = false;
							}
						}

						mAdapter.setData(otherEntities, shuttersEntities,
								newUpEntities, popularityEntities);
					}

					@Override
					public void errorCallback(JSONObject response) {
						if (generation != refreshGeneration) {
							return;
						}
						Utility.showToastError(mContext, response);
						if (isLoadMore) {
							// Undoes the scroll listener's increment so the next scroll to the
							// bottom asks for the same page again.
							currentPage--;
							// footer state 1: idle
							mAdapter.getFooterView().setState(1);
							isLoadMore = false;
						}
						// A failed refresh still closes the header and clears isRefresh; the
						// earlier items remain in the list.
						if (isRefresh) {
							mPtrFrame.refreshComplete();
							isRefresh = false;
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_header_left:
			this.finish();
			break;
		case R.id.iv_header_right:
			startActivity(new Intent(ProprietaryEventActivity.this,
					YBuySearchActivity.class));
			break;
		case R.id.proprietary_to_top:
			mRecyclerView.scrollToPosition(0);
			break;
		default:
			break;
		}
	}
}
