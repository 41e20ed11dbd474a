/*
 * A store list screen with three sorted pages and a right-hand filter drawer. onCreate reads the
 * "catId" and "search_key" extras, then runs initViews, initData and initEvent in that order.
 * Three MallStoreMoreListFragment pages sit in a ViewPagerFixed. Tab clicks and page swipes keep
 * the tab styling in step with the page. The third tab flips between ascending and descending and
 * sends a "MallStoreMoreListActivity.filter" broadcast with the sort and filter fields. The drawer
 * collects an area from a network-loaded grid, a store type, and share and collect choices; its
 * confirm button broadcasts them. A search rebuilds the pages and returns to the last tab.
 */
package com.brasaro.yishu.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.MallScreenFenleiAdapter;
import com.brasaro.yishu.adapter.QuickBuyPagerAdapter;
import com.brasaro.yishu.entity.CateEntity;
import com.brasaro.yishu.fragment.MallStoreMoreListFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.MyImageSpan;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.FullyGridLayoutManager;
import com.brasaro.yishu.view.Indicator;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallStoreMoreListActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, TextView.OnEditorActionListener {


	private ImageView mIvBack = null;

	private EditText mEtSearch = null;

	private TextView mTvFrist = null;
	private TextView mTvSecond = null;
	private TextView mTvThird = null;
	private TextView mTvForth = null;

	private ViewPagerFixed mPage = null;
	private Indicator mIndicator = null;
	private List<Fragment> mList = null;
	private MallStoreMoreListFragment mFragment = null;
	private QuickBuyPagerAdapter mPageAdapter = null;
	private String searchKey = null;

	private TextView mTvSearch = null;
	/**
	 * Counts activations of the third tab since the first or second tab was last clicked; an odd
	 * count means ascending. Example: two third-tab clicks give 1 (ascending), then 2
	 * (descending).
	 */
	private int firstClick = 0;
	/**
	 * Keeps the nonzero firstClick value saved just before the first or second tab resets it to 0.
	 */
	private int oldClick = 1;
	/**
	 * Page index 0 to 2 that searchDetail returns to after rebuilding the pager.
	 */
	private int oldLocation = 0; // 筛选之前的Tag
	/**
	 * Only used to post the delayed scroll reset in getLocations; the no-argument constructor
	 * binds it to the looper of the thread that builds the activity.
	 */
	private android.os.Handler handler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};


	private DrawerLayout mDrawer_layout;
	private RelativeLayout relativeRight;
	private ScrollView scrollView;
	// 列表
	private RecyclerView areaRecyclerView;
	private MallScreenFenleiAdapter cityAdapter;
	private FullyGridLayoutManager layoutManager;
	/**
	 * Area entries shared with cityAdapter. The selected flag lives on each entry, and the
	 * adapter's last-item index points at the selected one, or is -1.
	 */
	private List<CateEntity> citihInfos;
	// 取消 还原 完成
	private TextView tvCancle;
	private TextView tvReSet;
	private TextView tvWancheng;
	// 库存
	private TextView jingxiaoshangType;//经销商现货
	private TextView gerenType;//个人定制
	private TextView yishujiaType;//艺术家定制
	private TextView guwanchengType;
	private TextView hualingType;
	// 分享数
	private TextView downShareCount;
	private TextView ariseShareCount;
	// 收藏数
	private TextView downCollectCount;
	private TextView ariseCollectCount;
	// 字段
	private int catId;
	private int childCatId;
	/**
	 * 0 until a drawer choice is made, -1 after clearStoreType, and 10 to 14 for the five
	 * store-type buttons.
	 */
	private int storeType;
	private int shippingOriginId;
	/**
	 * Id of the area picked in the drawer grid; 0 when none is picked or after a reset.
	 */
	private int areaId;
	private int index;
	private int saleType;
	private boolean isAsc;
	/**
	 * 1, 2 or 3 for the three tabs; the third-tab broadcasts send 3.
	 */
	private int orderBy;
	/**
	 * Like shareCount: 0 at start, -1 after a reset, 1 for the "down" button and 2 for the "up"
	 * button.
	 */
	private int collectCoun;
	private int shareCount;
	private MyImageSpan spanUp;
	private MyImageSpan spanDown;
	private MyImageSpan spanDefault;
	private MyImageSpan firstChecked;
	private MyImageSpan firstUncheck;
	/**
	 * Order matters: initData uses the views found by initViews, and initEvent attaches a listener
	 * to cityAdapter, which initData creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.agb_mall_store_list_activity);

		catId = getIntent().getIntExtra("catId",0);
		searchKey = getIntent().getStringExtra("search_key");

		initViews();
		initData();
		initEvent();
	}
	/**
	 * Views are looked up by id in the layout set in onCreate.
	 */
	private void initViews() {
		mIvBack = (ImageView) $(R.id.ssresult_iv_left);

		mEtSearch = (EditText) $(R.id.ssresult_et_search);
		Drawable searchDrawable = getResources().getDrawable(R.drawable.icon_specailsearch_magnifier);
		// setCompoundDrawables draws with the bounds as set, so the icon is sized to 18dp square
		// first.
		searchDrawable.setBounds(0, 0, ScreenHelper.dip2px(this, 18), ScreenHelper.dip2px(this, 18));
		mEtSearch.setCompoundDrawables(searchDrawable, null, null, null);

		mTvFrist = (TextView) $(R.id.ssresult_tv_first);
		mTvSecond = (TextView) $(R.id.ssresult_tv_second);
		mTvThird = (TextView) $(R.id.ssresult_tv_third);
		mTvForth = (TextView) $(R.id.ssresult_tv_forth);

		mPage = (ViewPagerFixed) $(R.id.ssresult_viewpage);
		mIndicator = (Indicator) $(R.id.ssresult_indicator);
		mTvSearch = (TextView) $(R.id.ssresult_tv_search);
		mDrawer_layout = (DrawerLayout) findViewById(R.id.drawerlayout);
		relativeRight = (RelativeLayout) findViewById(R.id.drawerlayout_fliter);
		scrollView = (ScrollView)findViewById(R.id.drawer_scrollview);
		// Locking it closed stops swipe gestures; the fourth tab still opens it by calling
		// openDrawer.
		mDrawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		areaRecyclerView = (RecyclerView)$(R.id.drawer_address);
		tvCancle = (TextView)$(R.id.drawer_cancle);
		tvReSet = (TextView)$(R.id.drawer_setzero);
		tvWancheng = (TextView)$(R.id.drawer_ok);
		jingxiaoshangType = (TextView)$(R.id.drawer_kucun_xianhuo);
		gerenType = (TextView)$(R.id.drawer_kucun_dingzhi);
		yishujiaType = (TextView)$(R.id.drawer_kucun_yishujia);
		guwanchengType = (TextView)$(R.id.drawer_kucun_guwancheng);
		hualingType = (TextView)$(R.id.drawer_kucun_hualang);
		downShareCount = (TextView)$(R.id.drawer_sharenum_down);
		ariseShareCount = (TextView)$(R.id.drawer_sharenum_up);
		downCollectCount = (TextView)$(R.id.drawer_collect_down);
		ariseCollectCount= (TextView)$(R.id.drawer_collect_up);

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	private void initData() {
		getLocations();
		// Length passed to the custom Indicator under the tabs.
		mIndicator.setLength(25);

		mTvFrist.setText("综合");
		mTvSecond.setText("销量");
		mTvThird.setText("信用");
		mTvForth.setText("筛选");
		spanUp = new MyImageSpan(this, R.drawable.icon_up_price_agb);
		spanDown = new MyImageSpan(this, R.drawable.icon_down_price_agb);
		spanDefault = new MyImageSpan(this, R.drawable.icon_normal_price_agb);
		firstChecked = new MyImageSpan(this, R.drawable.icon_agb_red_down);
		firstUncheck = new MyImageSpan(this, R.drawable.icon_agb_gray_down);
		// The trailing space is the character the image span replaces. For "信用 " the length is 3,
		// so the span covers index 2 to 3 and the icon draws after the text.
		SpannableString spanStr = new SpannableString("信用" + " ");
		spanStr.setSpan(spanDefault, spanStr.length() - 1,
				spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mTvThird.setText(spanStr);
		MyImageSpan screen = new MyImageSpan(this, R.drawable.icon_screen_agb);
		SpannableString spanStr1 = new SpannableString("筛选" + " ");
		spanStr1.setSpan(screen, spanStr.length() - 1,
				spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mTvForth.setText(spanStr1);
		SpannableString spanStr2 = new SpannableString("综合" + " ");
		spanStr2.setSpan(firstChecked, spanStr2.length() - 1,
				spanStr2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mTvFrist.setText(spanStr2);
		// Pages are built with the initial storeType (0) and areaId (0) because no drawer choice
		// exists yet.
		mPageAdapter = new QuickBuyPagerAdapter(getSupportFragmentManager(), getFragmentList(searchKey));
		mPage.setAdapter(mPageAdapter);
		// With three pages, a limit of 2 keeps every page attached whichever one is shown.
		mPage.setOffscreenPageLimit(2);
		mEtSearch.setText(searchKey);
		citihInfos = new ArrayList<>();
		cityAdapter = new MallScreenFenleiAdapter(this);
		layoutManager = new FullyGridLayoutManager(this, 3);
		areaRecyclerView.setLayoutManager(layoutManager);
		areaRecyclerView.setAdapter(cityAdapter);
		// Starts empty; getLocations' callback fills this same list and hands it to the adapter
		// again.
		cityAdapter.setList(citihInfos);

	}

	/**
	 * Requests the area list. Each entry of data.DataList becomes a CateEntity from CantName
	 * (default "") and CantId (default 0). A missing array adds nothing. A failed request shows an
	 * error toast instead.
	 */
	private void getLocations() {
		ApiHelper.getInstance().scoreProviderArea(this, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject value) {
				JSONArray cantList = JSONUtil.getJSONArray(JSONUtil.getJSONObject(value,"data",null),"DataList",null);
				// The null check sits in the loop condition, so a null array exits before length()
				// is called.
				for (int i =0;cantList != null && i<cantList.length();i++){
					CateEntity cityinfo = new CateEntity();
					cityinfo.setName(JSONUtil.getString(JSONUtil.getJSONObject(cantList, i, null),"CantName",""));
					cityinfo.setId(JSONUtil.getInt(JSONUtil.getJSONObject(cantList, i, null),"CantId",0));
					citihInfos.add(cityinfo);
				}
				cityAdapter.setList(citihInfos);
				// After a 100 ms delay the drawer's scroll view returns to the top, once the grid
				// has grown with the new entries.
				handler.postDelayed(new Runnable() {
					public void run() {
						scrollView.scrollTo(0, 0);
					}
				}, 100L);
			}

			@Override
			public void errorCallback(JSONObject value) {
				Utility.showToastError(MallStoreMoreListActivity.this, value);
			}
		});
	}

	/**
	 * Builds three fragments. Page i gets type i and orderBy i+1 (page 0 gets 1, page 2 gets 3),
	 * descending order, and the current storeType and areaId. mList is replaced by a new list each
	 * call, and mFragment ends up pointing at the last page.
	 */
	private List<Fragment> getFragmentList(String key) {
		mList = new ArrayList<Fragment>();

		for (int i = 0; i < 3; i++) {
			mFragment = new MallStoreMoreListFragment();
			Bundle mBundle = new Bundle();
			mBundle.putInt("type", i);
			mBundle.putInt("catId", catId);
			mBundle.putInt("orderBy",i+1);
			mBundle.putBoolean("isAsc",false);
			mBundle.putInt("providerType",storeType);
			mBundle.putInt("shippingOriginId",areaId);

			mFragment.setArguments(mBundle);
			mList.add(mFragment);
		}
		return mList;
	}

	/**
	 * Every listed view routes through onClick; page changes route through onPageSelected and
	 * onPageScrolled.
	 */
	private void initEvent() {
		mIvBack.setOnClickListener(this);

		mPage.setOnPageChangeListener(this);

		mTvFrist.setOnClickListener(this);
		mTvSecond.setOnClickListener(this);
		mTvThird.setOnClickListener(this);
		mTvForth.setOnClickListener(this);
		mEtSearch.setOnClickListener(this);
		mEtSearch.setOnEditorActionListener(this);
		mTvSearch.setOnClickListener(this);
		tvCancle.setOnClickListener(this);
		tvReSet.setOnClickListener(this);
		tvWancheng.setOnClickListener(this);
		jingxiaoshangType.setOnClickListener(this);
		gerenType.setOnClickListener(this);
		yishujiaType.setOnClickListener(this);
		guwanchengType.setOnClickListener(this);
		hualingType.setOnClickListener(this);
		downCollectCount.setOnClickListener(this);
		downShareCount.setOnClickListener(this);
		ariseCollectCount.setOnClickListener(this);
		ariseShareCount.setOnClickListener(this);


		// Single selection in the area grid: the previously marked entry (unless the index is -1)
		// is cleared and the tapped one is marked. areaId only takes effect when the drawer's
		// confirm button broadcasts it.
		cityAdapter.setOnItemClickListener(new MallScreenFenleiAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int pos) {
				if (cityAdapter.getLast_item() != -1){
					citihInfos.get(cityAdapter.getLast_item()).setSelect(false);
				}
				citihInfos.get(pos).setSelect(true);
				areaId = citihInfos.get(pos).getId();
				cityAdapter.setList(citihInfos);
				cityAdapter.setLast_item(pos);
			}
		});
	}
	/**
	 * Set when the third tab is clicked, so that onPageSelected(2) does not toggle the sort a
	 * second time. Tabs and pages 0 and 1 clear it.
	 */
	private boolean isThirdClick = false;

	/**
	 * Dispatches by view identity for the back button, tabs and search views, then by id for the
	 * drawer buttons.
	 */
	@Override
	public void onClick(View v) {

		if (v == mIvBack) {

			finish();

		} else if (v == mTvFrist) {

			isThirdClick = false;
			// Zeroing the count makes the next third-tab activation start ascending again.
			// Example: firstClick 3 moves to oldClick, and the next third click makes it 1.
			if (firstClick != 0) {
				oldClick = firstClick;
				firstClick = 0;
			}
			oldLocation = 0;
			mPage.setCurrentItem(0);
			orderBy = 1;
		} else if (v == mTvSecond) {
			isThirdClick = false;
			if (firstClick != 0) {
				oldClick = firstClick;
				firstClick = 0;
			}
			oldLocation = 1;

			mPage.setCurrentItem(1);
			orderBy = 2;
		} else if (v == mTvThird) {
			isThirdClick = true;
			orderBy = 3;
			firstClick++;
			// Odd count: ascending, with the up icon. Even count: descending, with the down icon.
			if (firstClick % 2 == 1) {
				Intent broadCastIntent = new Intent();
				broadCastIntent.setAction("MallStoreMoreListActivity.filter");
				broadCastIntent.putExtra("childCatId", childCatId);
				broadCastIntent.putExtra("orderBy", orderBy);
				broadCastIntent.putExtra("isAsc", true);
				broadCastIntent.putExtra("providerType",storeType);
				broadCastIntent.putExtra("shippingOriginId",areaId);
				sendBroadcast(broadCastIntent);
				SpannableString spanStr = new SpannableString("信用" + " ");
				spanStr.setSpan(spanUp, spanStr.length() - 1,
						spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				mTvThird.setText(spanStr);

			} else {
				Intent broadCastIntent = new Intent();
				broadCastIntent.setAction("MallStoreMoreListActivity.filter");
				broadCastIntent.putExtra("childCatId", childCatId);
				broadCastIntent.putExtra("orderBy", orderBy);
				broadCastIntent.putExtra("isAsc", false);
				broadCastIntent.putExtra("providerType",storeType);
				broadCastIntent.putExtra("shippingOriginId",areaId);
				sendBroadcast(broadCastIntent);
				SpannableString spanStr = new SpannableString("信用" + " ");
				spanStr.setSpan(spanDown, spanStr.length() - 1,
						spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				mTvThird.setText(spanStr);
			}
			oldLocation = 2;
			mPage.setCurrentItem(2);
		} else if (v == mTvForth) {
				mDrawer_layout.openDrawer(relativeRight);

				scrollView.scrollTo(0, 0);

		} else if (v == mEtSearch) {
			// Tapping the search field opens SpecialSearchActivity; typed searches go through
			// onEditorAction or the search button instead.
			startActivity(new Intent(this, SpecialSearchActivity.class));
		} else if (v == mTvSearch) {
			searchDetail();
		}
		else {
			switch (v.getId()){
				case R.id.drawer_cancle:
					mDrawer_layout.closeDrawer(relativeRight);
					break;
				// Resets store type, share and collect to -1. The area selection and areaId are
				// cleared only when an area was picked, so areaId keeps 0 otherwise.
				case R.id.drawer_setzero:
					clearStoreType();
					clearShare();
					clearCollect();
					if (cityAdapter.getLast_item() != -1){
						citihInfos.get(cityAdapter.getLast_item()).setSelect(false);
						cityAdapter.setLast_item(-1);
						cityAdapter.notifyDataSetChanged();
						areaId = 0;
					}
					break;
				// Sends the drawer choices without orderBy or isAsc, unlike the third-tab
				// broadcasts.
				case R.id.drawer_ok:
					mDrawer_layout.closeDrawer(relativeRight);

					//开始筛选
					Intent broadCastIntent = new Intent();
					broadCastIntent.setAction("MallStoreMoreListActivity.filter");
					broadCastIntent.putExtra("childCatId", childCatId);
					broadCastIntent.putExtra("shareCount", shareCount);
					broadCastIntent.putExtra("collectCount", collectCoun);
					broadCastIntent.putExtra("providerType", storeType);
					broadCastIntent.putExtra("shippingOriginId", areaId);
					sendBroadcast(broadCastIntent);
					break;
				// Each store-type button first grays all five through clearStoreType, then
				// highlights itself and sets storeType. The other four cases follow the same
				// pattern with values 11 to 14.
				case R.id.drawer_kucun_xianhuo:
					clearStoreType();
					storeType = 10;
					jingxiaoshangType.setTextColor(getResources().getColor(R.color.red));
					jingxiaoshangType.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
					break;
				case R.id.drawer_kucun_dingzhi:
					clearStoreType();
					storeType = 11;
					gerenType.setTextColor(getResources().getColor(R.color.red));
					gerenType.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
					break;
				// The share and collect buttons work in pairs the same way: clear both, then set 1
				// for "down" or 2 for "up" and highlight the chosen one.
				case R.id.drawer_sharenum_down:
					clearShare();
					shareCount = 1;
					downShareCount.setTextColor(getResources().getColor(R.color.red));
					downShareCount.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
					break;
				case R.id.drawer_sharenum_up:
					clearShare();
					shareCount=2;
					ariseShareCount.setTextColor(getResources().getColor(R.color.red));
					ariseShareCount.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
					break;
				case R.id.drawer_collect_down:
					clearCollect();
					collectCoun=1;
					downCollectCount.setTextColor(getResources().getColor(R.color.red));
					downCollectCount.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
					break;
				case R.id.drawer_collect_up:
					clearCollect();
					collectCoun=2;
					ariseCollectCount.setTextColor(getResources().getColor(R.color.red));
					ariseCollectCount.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
					break;
				case R.id.drawer_kucun_yishujia:
					clearStoreType();
					storeType = 12;
					yishujiaType.setTextColor(getResources().getColor(R.color.red));
					yishujiaType.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
					break;
				case R.id.drawer_kucun_guwancheng:
					clearStoreType();
					storeType = 13;
					guwanchengType.setTextColor(getResources().getColor(R.color.red));
					guwanchengType.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
					break;
				case R.id.drawer_kucun_hualang:
					clearStoreType();
					storeType = 14;
					hualingType.setTextColor(getResources().getColor(R.color.red));
					hualingType.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
					break;

			}
		}
	}
	/**
	 * Returns storeType to -1 and paints all five store-type buttons in the unselected gray style,
	 * so at most one stays highlighted after a new pick.
	 */
	private void clearStoreType(){
		storeType = -1;
		jingxiaoshangType.setTextColor(getResources().getColor(R.color.half_black));
		jingxiaoshangType.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_rect_bg));
		gerenType.setTextColor(getResources().getColor(R.color.half_black));
		gerenType.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_rect_bg));
		yishujiaType.setTextColor(getResources().getColor(R.color.half_black));
		yishujiaType.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_rect_bg));
		guwanchengType.setTextColor(getResources().getColor(R.color.half_black));
		guwanchengType.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_rect_bg));
		hualingType.setTextColor(getResources().getColor(R.color.half_black));
		hualingType.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_rect_bg));
	}
	/**
	 * Sets shareCount to -1 and grays both share buttons.
	 */
	private void clearShare(){
		shareCount = -1;
		ariseShareCount.setTextColor(getResources().getColor(R.color.half_black));
		ariseShareCount.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_rect_bg));
		downShareCount.setTextColor(getResources().getColor(R.color.half_black));
		downShareCount.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_rect_bg));
	}
	/**
	 * Sets collectCoun to -1 and grays both collect buttons.
	 */
	private void clearCollect(){
		collectCoun = -1;
		ariseCollectCount.setTextColor(getResources().getColor(R.color.half_black));
		ariseCollectCount.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_rect_bg));
		downCollectCount.setTextColor(getResources().getColor(R.color.half_black));
		downCollectCount.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_rect_bg));
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * Forwards the page position and scroll offset to the indicator so it follows the finger
	 * during a swipe.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		mIndicator.scroll(arg0, arg1);
	}

	/**
	 * Restyles the tabs for the selected page. On pages 0 and 1 the credit tab gets the neutral
	 * icon again; only the selected tab text turns red.
	 */
	@Override
	public void onPageSelected(int arg0) {
		if (arg0 == 0) {
			isThirdClick = false;
			oldLocation = 0;
			mTvFrist.setTextColor(getResources().getColor(R.color.red));
			mTvSecond.setTextColor(getResources().getColor(R.color.light_gray));
			mTvThird.setTextColor(getResources().getColor(R.color.light_gray));
			SpannableString spanStr = new SpannableString("综合" + " ");
			spanStr.setSpan(firstChecked, spanStr.length() - 1,
					spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mTvFrist.setText(spanStr);
			SpannableString spanStr1 = new SpannableString("信用" + " ");
			spanStr1.setSpan(spanDefault, spanStr1.length() - 1,
					spanStr1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mTvThird.setText(spanStr1);
		} else if (arg0 == 1) {
			isThirdClick = false;
			oldLocation = 1;
			mTvFrist.setTextColor(getResources().getColor(R.color.light_gray));
			mTvSecond.setTextColor(getResources().getColor(R.color.red));
			mTvThird.setTextColor(getResources().getColor(R.color.light_gray));
			SpannableString spanStr = new SpannableString("综合" + " ");
			spanStr.setSpan(firstUncheck, spanStr.length() - 1,
					spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mTvFrist.setText(spanStr);
			SpannableString spanStr1 = new SpannableString("信用" + " ");
			spanStr1.setSpan(spanDefault, spanStr1.length() - 1,
					spanStr1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mTvThird.setText(spanStr1);
		} else if (arg0 == 2) {
			oldLocation = 2;
			mTvFrist.setTextColor(getResources().getColor(R.color.light_gray));
			mTvSecond.setTextColor(getResources().getColor(R.color.light_gray));
			mTvThird.setTextColor(getResources().getColor(R.color.red));
			SpannableString spanStr = new SpannableString("综合" + " ");
			spanStr.setSpan(firstUncheck, spanStr.length() - 1,
					spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mTvFrist.setText(spanStr);
			// 滑动到第三页时切换信用排序方向，点击标签时已处理过
			if (!isThirdClick) {
				firstClick++;
				orderBy = 3;
				if (firstClick % 2 == 1) {
					Intent broadCastIntent = new Intent();
					broadCastIntent.setAction("MallStoreMoreListActivity.filter");
					broadCastIntent.putExtra("childCatId", childCatId);
					broadCastIntent.putExtra("orderBy", orderBy);
					broadCastIntent.putExtra("isAsc", true);
					broadCastIntent.putExtra("providerType",storeType);
					broadCastIntent.putExtra("shippingOriginId",areaId);
					sendBroadcast(broadCastIntent);
					SpannableString spanStr1 = new SpannableString("信用" + " ");
					spanStr1.setSpan(spanUp, spanStr1.length() - 1,
							spanStr1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					mTvThird.setText(spanStr1);
				} else {
					Intent broadCastIntent = new Intent();
					broadCastIntent.setAction("MallStoreMoreListActivity.filter");
					broadCastIntent.putExtra("childCatId", childCatId);
					broadCastIntent.putExtra("orderBy", orderBy);
					broadCastIntent.putExtra("isAsc", false);
					broadCastIntent.putExtra("providerType",storeType);
					broadCastIntent.putExtra("shippingOriginId",areaId);
					sendBroadcast(broadCastIntent);
					SpannableString spanStr1 = new SpannableString("信用" + " ");
					spanStr1.setSpan(spanDown, spanStr1.length() - 1,
							spanStr1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					mTvThird.setText(spanStr1);
				}
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action is consumed; other actions return false so default
		// handling continues.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchDetail();
			return true;
		}
		return false;
	}

	/**
	 * Reads the trimmed query and removes each old fragment in its own committed transaction. It
	 * then rebuilds the pages through getFragmentList with the current storeType and areaId, sets
	 * a new adapter, and returns to oldLocation.
	 */
	private void searchDetail() {
		searchKey = mEtSearch.getText().toString().trim();

		for (int i = 0; i < mList.size(); i++) {
			getSupportFragmentManager().beginTransaction().remove(mList.get(i)).commit();
		}
		// This clears the old list object; getFragmentList then assigns a fresh list to mList.
		mList.clear();
		mPageAdapter = new QuickBuyPagerAdapter(getSupportFragmentManager(), getFragmentList(searchKey));
		mPage.setAdapter(mPageAdapter);
		mPage.setOffscreenPageLimit(2);
		mPage.setCurrentItem(oldLocation);
	}


}
