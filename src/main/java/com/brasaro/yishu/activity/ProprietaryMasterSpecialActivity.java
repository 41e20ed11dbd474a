/*
 * Shows a special-session product list in a pull-to-refresh ListView, with a banner carousel as
 * the list header. initview builds the list data and adapter through initData, inflates the header
 * and attaches it, then starts two separate requests: banner ads in shuttersSpecial and page 1 of
 * products in getData. The banner callback fills shuttersEntities and then either builds the
 * ViewPager and indicator dots in loadHeaderView or removes the header when no ads come back.
 * Pull-down reloads page 1 and resets mPage to 2, while pull-up requests mPage and advances it;
 * getData appends later pages to the adapter's list.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.ADPagerAdapter;
import com.brasaro.yishu.adapter.ProprietaryMasterSpecialAdapter;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithInt;
import com.brasaro.yishu.util.CommonUtils;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.SharedHelper;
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
 * 大师专场店
 * 
 */
public class ProprietaryMasterSpecialActivity extends com.brasaro.yishu.impl.BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private ListView mListView = null;
	private TextView mTvTitle = null;
	private ImageView mIvBack = null;
	private PullToRefreshView mPull = null;
	private DisconnectionView mEmpty = null;

	private String userId = "";
	private ProprietaryMasterSpecialAdapter mAdapter = null;
	private List<Map<String, String>> mList = null;
	/**
	 * Next page a pull-up will request. It starts at 2 because initview already loads page 1, and
	 * onHeaderRefresh sets it back to 2.
	 */
	private int mPage = 2;
	private Dialog mDialog = null;
	/**
	 * Banner records parsed in shuttersSpecial, each a map of Title, ImgUrl, SkipUrl, SkipType,
	 * IsNeedLogin and RelatedType; indexes line up with imageViews, the ViewPager pages and the
	 * position handed to CommonUtils.intentParse on a tap.
	 */
	private ArrayList<HashMap<String, String>> shuttersEntities = new ArrayList<HashMap<String, String>>();
	/**
	 * Taken from the launching intent's specialId extra, defaulting to 0; sent with each list
	 * request and copied into every product map as special_id.
	 */
	private int specialId = 0;

	// 大师专场店
	private ADPagerAdapter myPageAdapter;
	/**
	 * One indicator dot per banner, indexed by page position so drawPoint can recolour them.
	 */
	private ImageView[] imageViews;
	/**
	 * Header inflated in initview; it holds the banner pager, the dot row and two category rows
	 * that are hidden here.
	 */
	View ret;
	FrameLayout shutterRelayout;
	ViewPager viewPager;
	LinearLayout ll_point;
	LinearLayout layout1;
	LinearLayout layout2;

	private Context mContext;

	// 加载头部
	private void loadHeaderView() {
		// Sized from shuttersEntities, so this must run only after the ads have been parsed into
		// it.
		imageViews = new ImageView[shuttersEntities.size()];
		// One params object is reused for every dot, so each dot gets the same 5-pixel left and
		// right margins.
		LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		List<String> shutteraDs = new ArrayList<String>();
		for (int i = 0; i < shuttersEntities.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.shape_oval_indicator));
			pointParams.leftMargin = 5;
			pointParams.rightMargin = 5;
			ll_point.addView(imageView, pointParams);
			imageViews[i] = imageView;
			shutteraDs.add(ApiHelper.getImgUrl(shuttersEntities.get(i).get(
					"ImgUrl")));
		}
		if (shuttersEntities.size() > 1) {// 两张及以上轮播才显示小圆点
			ll_point.setVisibility(View.VISIBLE);
			// Highlights the first dot to match the ViewPager's starting page 0.
			drawPoint(0);
		} else {
			ll_point.setVisibility(View.GONE);
		}
		// 设置viewpager adapter
		myPageAdapter = new ADPagerAdapter(mContext, shutteraDs,
				new CallBackWithInt() {
					@Override
					public void backIntOpe(int position) {
						// A tap on banner page position opens whatever the shuttersEntities entry
						// at that same index describes.
						CommonUtils.intentParse(mContext, shuttersEntities,
								position);
					}
				});
		viewPager.setAdapter(myPageAdapter);
		// Keeps up to five pages on each side of the current one alive, so swiping back and forth
		// does not rebuild them.
		viewPager.setOffscreenPageLimit(5);
		initViewpagerListener();
	}

	// 画点
	private void drawPoint(int j) {
		// Selected index j gets the black dot and every other index the translucent white one;
		// with three banners and j = 1, dots 0 and 2 are white and dot 1 is black.
		for (int i = 0; i < shuttersEntities.size(); i++) {
			if (i == j) {
				imageViews[i].setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.shape_oval_indicator_black));
			} else {
				imageViews[i].setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.shape_oval_indicator_white_tran));
			}
		}
	}

	// viewpage监听事件
	private void initViewpagerListener() {
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PointF downP = new PointF();
				PointF curP = new PointF();
				int action = event.getAction();
				// On down, move and up the parent chain is asked not to intercept, so horizontal
				// swipes reach the ViewPager rather than the enclosing list or pull view.
				if (action == MotionEvent.ACTION_DOWN
						|| action == MotionEvent.ACTION_MOVE
						|| action == MotionEvent.ACTION_UP) {
					((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
				}
				if (downP.x == curP.x && downP.y == curP.y) {
					return false;
				}
				// Returning false leaves the event to the ViewPager's own touch handling.
				return false;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the highlighted dot in step with the page now shown.
				drawPoint(position);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	// 获取大师专场店广告
	private void shuttersSpecial() {
		ApiHelper.getInstance().AppAdCommonRequest(
				mContext,
				4,
				new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject jsonBack) {
						boolean result = JSONUtil.getBoolean(jsonBack,
								"result", false);
						// Only a true result changes anything; on false the header stays as
						// inflated and shuttersEntities is left untouched.
						if (result) {
							JSONObject dataJSON = JSONUtil.getJSONObject(
									jsonBack, "data", null);
							JSONArray dataRoot = JSONUtil.getJSONArray(
									dataJSON, "DataList", null);
							// Cleared before refilling so a repeated call does not stack old
							// entries on top of new ones.
							shuttersEntities.clear();
							// A missing DataList leaves the list empty, which leads to removing
							// the header below. A field missing from an item is stored as null.
							for (int i = 0; dataRoot != null && i < dataRoot.length(); i++) {
								HashMap<String, String> item = new HashMap<String, String>();
								item.put("Title", JSONUtil.getString(JSONUtil
										.getJSONObject(dataRoot, i, null),
										"Title", null));
								item.put("ImgUrl", JSONUtil.getString(JSONUtil
										.getJSONObject(dataRoot, i, null),
										"ImgUrl", null));
								item.put("SkipUrl", JSONUtil.getString(JSONUtil
										.getJSONObject(dataRoot, i, null),
										"SkipUrl", null));
								item.put("SkipType", JSONUtil.getString(JSONUtil
										.getJSONObject(dataRoot, i, null),
										"SkipType", null));
								item.put("IsNeedLogin", JSONUtil
										.getString(JSONUtil.getJSONObject(
												dataRoot, i, null),
												"IsNeedLogin", null));
								item.put("RelatedType", JSONUtil
										.getString(JSONUtil.getJSONObject(
												dataRoot, i, null),
												"RelatedType", null));
								shuttersEntities.add(item);
							}
							if (shuttersEntities.size() > 0) {
								loadHeaderView();
							} else {
								// With no ads the whole header, including the two hidden category
								// rows, is taken off the list.
								mListView.removeHeaderView(ret);
							}
						}
					}

					@Override
					public void errorCallback(JSONObject jsonBack) {
						Utility.showToastError(mContext, jsonBack);

					}
				});
	}

	@Override
	public void initview() {
		// Order matters: initData must run before the adapter is attached and before getData reads
		// specialId, and the header is added before setAdapter.
		this.setContentView(R.layout.activity_masterspecial);
		mContext = this;
		initData();
		mListView = (ListView) getViewById(R.id.masterspecial_listview);
		// One dialog shared by getData and, through setDialog, by the adapter.
		mDialog = CustomProgressDialog.createLoadingDialog(this,
				"正在加载大师数据,请稍后!!!");

		mPull = (PullToRefreshView) getViewById(R.id.masterspecial_pull);
		mTvTitle = (TextView) getViewById(R.id.tv_header_title);
		mTvTitle.setText("大师专场");
		mIvBack = (ImageView) getViewById(R.id.iv_header_left);

		mEmpty = (DisconnectionView) getViewById(R.id.masterspecila_empty);
		// 添加推荐图片滚动图
		ret = this.getLayoutInflater().inflate(
				R.layout.proprietary_mall_item_header, null);
		shutterRelayout = (FrameLayout) ret
				.findViewById(R.id.proprietary_mall_shutter_layout);
		viewPager = (ViewPager) ret
				.findViewById(R.id.proprietary_mall_banner_vp);
		ll_point = (LinearLayout) ret
				.findViewById(R.id.proprietary_mall_indicator);
		layout1 = (LinearLayout) ret
				.findViewById(R.id.proprietary_mall_category_1);
		layout2 = (LinearLayout) ret
				.findViewById(R.id.proprietary_mall_category_2);
		layout1.setVisibility(View.GONE);
		layout2.setVisibility(View.GONE);
		mListView.addHeaderView(ret);

		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mEmpty);
		mAdapter.setDialog(mDialog);

		shuttersSpecial();
		initEvent();
		// First load passes isShow true, so it shows the dialog and leaves the pull view's refresh
		// states alone.
		getData(1, specialId, true);
	}

	private void initData() {
		mList = new ArrayList<Map<String, String>>();
		userId = SharedHelper.getInstance(this).getUserId();
		mAdapter = new ProprietaryMasterSpecialAdapter(this, mList);
		specialId = getIntent().getIntExtra("specialId", 0);
	}

	private void initEvent() {
		mIvBack.setOnClickListener(this);
		mPull.setOnHeaderRefreshListener(this);
		mPull.setOnFooterRefreshListener(this);
	}

	/**
	 * isShow separates the first load (with dialog) from pull-driven loads. For pull-driven loads,
	 * page 1 completes the header indicator and any other page the footer indicator.
	 */
	private void getData(final int page, final int specialId, final boolean isShow) {
		if (isShow) {
			mDialog.show();
		}
		ApiHelper.getInstance().getMasterList(this, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject jsonObject) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (page != 1 && !isShow) {
					mPull.onFooterRefreshComplete();
				}
				if (page == 1 && !isShow) {
					mPull.onHeaderRefreshComplete();
				}
				boolean result = JSONUtil.getBoolean(jsonObject, "result",
						false);
				int code = JSONUtil.getInt(jsonObject, "code", -1);
				// Success needs both result true and code 200; anything else turns off pull-up
				// loading.
				if (result && code == 200) {
					JSONObject mObject = JSONUtil.getJSONObject(jsonObject,
							"data", null);
					if (mObject != null) {
						JSONArray mRootArray = JSONUtil.getJSONArray(mObject,
								"DataList", null);
						// A missing DataList turns off pull-up; an empty array does not, and on a
						// later page it simply appends nothing.
						if (mRootArray == null) {
							mPull.disableScroolUp();
						} else {
							List<Map<String, String>> mMapList = new ArrayList<Map<String, String>>();
							for (int i = 0; i < mRootArray.length(); i++) {
								// An element that fails to parse is logged and skipped, and the
								// rest of the page still loads.
								try {
									JSONObject rootObject = mRootArray
											.getJSONObject(i);
									Map<String, String> mMap = new HashMap<String, String>();
									mMap.put("special_id",
											String.valueOf(specialId));// SpecialId
									// ProdId and Praise default to "-1", the Is* flags to "false"
									// and the other fields to an empty string.
									mMap.put(
											"skgoods_id",
											JSONUtil.getString(rootObject,
													"ProdId", "-1"));// ProdId
									mMap.put(
											"skgoods_name",
											JSONUtil.getString(rootObject,
													"ProdName", ""));// ProdName
									mMap.put(
											"skgoods_marketprice",
											JSONUtil.getString(rootObject,
													"MarketPrice", ""));// MarketPrice
									mMap.put(
											"skgoods_killprice",
											JSONUtil.getString(rootObject,
													"Price", ""));// Price
									mMap.put(
											"master_name",
											JSONUtil.getString(rootObject,
													"MasterName", ""));// MasterName
									mMap.put(
											"master_desc",
											JSONUtil.getString(rootObject,
													"MasterDesc", ""));// MasterDesc
									mMap.put(
											"master_imgs",
											JSONUtil.getString(rootObject,
													"MasterImage", ""));// MasterImage
									mMap.put(
											"ispinkage",
											JSONUtil.getString(rootObject,
													"IsPinkAge", ""));// IsPinkAge
									mMap.put(
											"recordid",
											JSONUtil.getString(rootObject,
													"AvailableQuantity", ""));// 剩余数量
									mMap.put(
											"been_sold",
											JSONUtil.getString(rootObject,
													"SaleQty", ""));// SaleQty
									mMap.put(
											"praise",
											JSONUtil.getString(rootObject,
													"Praise", "-1"));// Praise

									mMap.put(
											"thumb",
											JSONUtil.getString(rootObject,
													"ProductUrl", ""));// 图片地址
									mMap.put(
											"is_collect",
											JSONUtil.getString(rootObject,
													"IsCollect", "false"));
									mMap.put(
											"is_praise",
											JSONUtil.getString(rootObject,
													"IsPraise", "false"));
									mMap.put(
											"is_ask",
											JSONUtil.getString(rootObject,
													"IsEnquiry", "false"));
									mMapList.add(mMap);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// Page 1 replaces the adapter's list, while later pages append to it;
							// after pages 1 and 2 of ten items each, the adapter holds 20.
							if (page == 1) {
								mAdapter.setList(mMapList);
							} else if (page > 1) {
								List<Map<String, String>> mAddList = mAdapter
										.getList();
								mAddList.addAll(mMapList);
								mAdapter.setList(mAddList);
							}
						}
					}
				} else {
					mPull.disableScroolUp();
				}
			}

			@Override
			public void errorCallback(JSONObject jsonObject) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (page != 1 && !isShow) {
					mPull.onFooterRefreshComplete();
					// A pull-up for page 3 has already moved mPage to 4, so min(4, 3) puts it back
					// to 3.
					mPage = Math.min(mPage, page);
				}
				if (page == 1 && !isShow) {
					mPull.onHeaderRefreshComplete();
				}
				Utility.showToastError(getApplicationContext(), jsonObject);
			}
		}, page, specialId, Constants.UserId);
	}

	@Override
	public void onClick(View v) {
		if (v == mIvBack) {
			this.finish();
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number moves on as soon as the request is sent, and a failed page hands it
		// back, so pull-ups ask for pages 2, 3, 4 and so on in order.
		getData(mPage, specialId, false);
		mPage++;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getData(1, specialId, false);
		// 重新从第一页开始，下次上拉加载第二页
		mPage = 2;
		// Turns pull-up back on after an earlier empty or failed response may have disabled it.
		mPull.enableScroolUp();
	}
}
