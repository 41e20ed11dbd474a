/*
 * Shows the auction tab: a pull-to-refresh list whose header holds a three-page looping category
 * pager, three entry tiles and a banner pager, followed by auction sessions from two feeds.
 * onCreateView builds the views first. initData then loads cached categories, starts the first
 * hot-list request and builds the pager pages, and only after that does initListener attach
 * handlers to the buttons initData created. The hot list is paged first; once a page comes back
 * short, further pages come from the tonight-22:00 feed and are appended to the same
 * specialEntities list. A one-second Timer posts to handler, which refreshes the list adapter and
 * rotates the banner.
 */
package com.brasaro.yishu.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.AuctionListActivity;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.activity.QuickBuyListActivity;
import com.brasaro.yishu.activity.SignActivity;
import com.brasaro.yishu.activity.SlotMaChineActivity;
import com.brasaro.yishu.activity.YWorthToBuyActivity;
import com.brasaro.yishu.adapter.ActivityCmsAdapter;
import com.brasaro.yishu.adapter.AuctionFragmentAdapter;
import com.brasaro.yishu.entity.CateParentEntity;
import com.brasaro.yishu.entity.SpecialEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.DisplayUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.PullToRefreshView;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The network callbacks all write into the fields below, so isRefresh, isLoadMore, hotPage,
 * tonightPage and isFirstAPILoadOver together record which request is pending and which feed is
 * being paged.
 */
public class AuctionFragment extends BaseFragment {

	private ListView speShwListView;
	private PullToRefreshView pullToRefreshView;
	private View line;
	/**
	 * Local clock reading taken when a hot-list page arrives; it is handed to the adapter with
	 * each update.
	 */
	private long staticCurTime;

	private RelativeLayout itemHeader;

	private TextView tvHeadTitle, tvHeadTishi;
	/**
	 * Passed as the "type" extra to AuctionListActivity; it is set to 2 before each launch from a
	 * category button.
	 */
	protected int type = 0;
	private ArrayList<SpecialEntity> specialEntities = null;
	/**
	 * Category tree from the "cateList" preferences or from the server; startActivity only checks
	 * whether it is empty to decide whether a fetch must come first.
	 */
	private ArrayList<CateParentEntity> pcatEntities;
	private JSONArray jsons;
	private AuctionFragmentAdapter speAdapter;
	private Timer timer;
	/**
	 * Real page (0 to 2) of the category pager, set in onPageSelected; button clicks use it as the
	 * row index into the 3x8 tables.
	 */
	private int viewpagerPosition = 0;
	/**
	 * TotalRecords of the hot list, -1 until the first response; the adapter and the pinned
	 * section header use it as the boundary between hot rows and tonight rows.
	 */
	private int length = -1;
	/**
	 * True while a reload (first load or pull-down) is pending; the success path then clears the
	 * list and builds a new adapter, and the flag is reset when the header refresh is completed.
	 */
	private boolean isRefresh = true;
	private TextView progressTv;

	
	private View rootview;
	
	private ArrayList<View> headerViewPagerItems;
	private LinearLayout ll_point;
	private TextView headerRight;
	private ArrayList<ImageView> pointImgs;
	private ImageView iv_header_left;

	private TextView tv_header_title;
	private Resources res;
	private boolean isOpenNewyeay = false;// 是否开启新年活动入口
	private ViewPager huodongViewPager;
	private LinearLayout huodongLLPoint;
	private FrameLayout hFrameLayout;
	/**
	 * Currently scheduled tick; each hot-list response cancels it before scheduling a new one, so
	 * only one ticker runs on timer.
	 */
	TimerTask task = null;
	private FrameLayout huodongLayout;
	private long serverTime;

	private MyPageAdapter pageAdapter;

	/**
	 * True while a pull-up is pending; the callbacks complete the footer refresh and roll back the
	 * page counter on failure.
	 */
	private boolean isLoadMore;
	/**
	 * Rows per request for both feeds; a page with fewer rows marks the end of that feed.
	 */
	private static final int PAGE_SIZE = 20;

	public AuctionFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.fragment_auction, null, false);
		// initView must run first because it creates headerViewPager and finds headerRight.
		// initData must run before initListener, which attaches click listeners to the headerImgs
		// entries that initData fills; swapping them gives a NullPointerException.
		initView();
		initData();
		initListener();
		return  rootview;
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		iv_header_left = (ImageView) rootview
				.findViewById(R.id.iv_header_left);
		tv_header_title = (TextView) rootview
				.findViewById(R.id.tv_header_title);
		pullToRefreshView = (PullToRefreshView) rootview.findViewById(R.id.speshw_pullview);
		speShwListView = (ListView) rootview.findViewById(R.id.speshw_listview);
		pullToRefreshView.getHeaderView().setBackgroundColor(getActivity().getResources().getColor(R.color.special_show_bg));
		line = rootview.findViewById(R.id.speshw_rline);
		// The list header holds the dot row, the category pager frame and the three entry tiles;
		// it becomes list position 0, which is why onScroll treats a firstVisibleItem of 0 as the
		// top.
		View ret = LayoutInflater.from(getActivity()).inflate(R.layout.auction_fragment_lv_header, null, false);
		ll_point = (LinearLayout) ret.findViewById(R.id.special_show_ll_point);
		hFrameLayout = (FrameLayout) ret.findViewById(R.id.special_show_fl_main);
		// The looping pager is created in code and added to the frame rather than declared in the
		// layout.
		headerViewPager = new CycleViewPager(getActivity());
		hFrameLayout.addView(headerViewPager);
		// 进度条
		progressTv = (TextView) rootview.findViewById(R.id.speshw_progress);
		progressTv.setVisibility(View.VISIBLE);
		Drawable[] Pdrawables = progressTv.getCompoundDrawables();
		// The first (left) compound drawable of progressTv must be an AnimationDrawable, or this
		// cast fails; it keeps spinning until the first hot-list response or error hides
		// progressTv.
		AnimationDrawable Panimationdrawable = (AnimationDrawable) Pdrawables[0];

		Panimationdrawable.start();
		// Added here, before initData calls setAdapter; before Android 4.4 ListView rejected
		// header views added after an adapter was set.
		speShwListView.addHeaderView(ret);
		
		// Section header drawn over the top of the list; onScroll shows it and sets its text and
		// colour.
		itemHeader = (RelativeLayout) rootview.findViewById(R.id.lv_item_head);
		tvHeadTitle = (TextView) rootview.findViewById(R.id.speshw_lv_item_head_title);
		tvHeadTishi = (TextView) rootview.findViewById(R.id.speshw_lv_item_head_tishi);
		headerRight = (TextView) rootview.findViewById(R.id.tv_header_right);
		
		huodongLayout = (FrameLayout) rootview.findViewById(R.id.ss_head_newyear);
		huodongLLPoint = (LinearLayout) rootview
				.findViewById(R.id.ss_head_huodong_point);
		huodongViewPager = ((ViewPager) rootview
				.findViewById(R.id.ss_head_huodong_viewpager));
		
		
		// The three entry tiles share mOnClickListener, which tells them apart by view id.
		ret.findViewById(R.id.speshw_slot_layout).setOnClickListener(mOnClickListener);
		ret.findViewById(R.id.speshw_qiangpai_layout).setOnClickListener(mOnClickListener);
		ret.findViewById(R.id.speshw_worth_layout).setOnClickListener(mOnClickListener);
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		// Asks the ancestors of the pager not to intercept touches on down, move and up, so
		// horizontal swipes are not taken over by the list's vertical scrolling; returning false
		// leaves the event for the ViewPager itself.
		headerViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				
				PointF downP = new PointF();
				PointF curP = new PointF();
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_UP:
					((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
					if (downP.x == curP.x && downP.y == curP.y) {

					}
					break;
				}

				return false;
			}
		});
		
		// Every one of the 24 buttons gets the same listener: the column comes from the clicked
		// view's id and the row from viewpagerPosition, the page currently shown, so tapping the
		// third button on the second page calls viewSletChage(1, 2).
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 8; j++) {
				headerImgs[i][j].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.special_show_btn1:
							viewSletChage(viewpagerPosition, 0);
							break;
						case R.id.special_show_btn2:
							viewSletChage(viewpagerPosition, 1);
							break;
						case R.id.special_show_btn3:
							viewSletChage(viewpagerPosition, 2);
							break;
						case R.id.special_show_btn4:
							viewSletChage(viewpagerPosition, 3);
							break;
						case R.id.special_show_btn5:
							viewSletChage(viewpagerPosition, 4);
							break;
						case R.id.special_show_btn6:
							viewSletChage(viewpagerPosition, 5);
							break;
						case R.id.special_show_btn7:
							viewSletChage(viewpagerPosition, 6);
							break;
						case R.id.special_show_btn8:
							viewSletChage(viewpagerPosition, 7);
							break;
						}
					}
				});
			}
		}
		// 下拉刷新
		pullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// A pull-down restarts both feeds from page 1 and goes back to the hot
						// list; enabling pull-up again undoes a disable left by an earlier
						// exhausted tonight feed. The banner is only requested again if the
						// earlier banner request failed.
						isRefresh = true;
						hotPage = 1;
						tonightPage = 1;
						isFirstAPILoadOver = false;
						pullToRefreshView.enableScroolUp();
						getAuctionList(getActivity(), 1, PAGE_SIZE);
						if(!isBannerLoaded){
							getBannerList();
						}
						
					}
				});

		// 上拉加载更多
		pullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// Both page counters move on, though only one feed is asked: while the hot
						// list still has pages, tonightPage drifts ahead and is reset to 1 in
						// getAuctionList when the hot list runs out. A failed request steps its
						// own counter back.
						isLoadMore = true;
						hotPage += 1;
						tonightPage += 1;
						if(isFirstAPILoadOver){
							get22AuctionList(getActivity(), tonightPage, PAGE_SIZE);
						}else{
							getAuctionList(getActivity(), hotPage, PAGE_SIZE);
						}

					}
				});
		speShwListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Position 0 is the list header, so nothing is pinned there. Rows 1 to length are
				// hot sessions and later rows are tonight sessions; with length 25, a first
				// visible row of 10 shows the red recommended label and 30 shows the green 22:00
				// label. While length is still -1, every row past the header gets the 22:00 label.
				if (firstVisibleItem > 0 && firstVisibleItem <= length) {
					itemHeader.setVisibility(View.VISIBLE);
					tvHeadTitle.setText("推荐专场");
					tvHeadTishi.setText("正在进行");
					tvHeadTitle.setTextColor(Color.RED);
					tvHeadTitle.setTypeface(null,Typeface.BOLD);
				} else if (firstVisibleItem > length && firstVisibleItem > 0) {
					itemHeader.setVisibility(View.VISIBLE);
					tvHeadTitle.setText("今日22:00场");
					tvHeadTitle.setTextColor(Color.rgb(34, 172, 56));
					tvHeadTitle.setTypeface(null,Typeface.BOLD);
					tvHeadTishi.setText("即将开拍");
				} else {
					itemHeader.setVisibility(View.GONE);
				}
			}
		});
		
		
		
		//签到
		headerRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Signing in needs a logged-in user; otherwise the login screen opens and nothing
				// else happens.
				if(! DataUtil.isLogin()){
						Intent intent = new Intent();
		  				intent.setClass(getActivity(), LoginActivity.class);
		  				getActivity().startActivity(intent);
	  				return;
	  			}
				// The sign screen receives the stored user id as the "userId" extra.
				String userId=SharedHelper.getInstance(getActivity()).getUserId();
				startActivity(new Intent(getActivity(),SignActivity.class).putExtra("userId", userId));
			}
		});
	}
	
	public void initData() {

		// setCompoundDrawables draws with the drawable's own bounds, so they are set to an 18dp
		// square first; with empty bounds the icon would draw nothing.
		Drawable right = this.getResources().getDrawable(R.drawable.icon_sign);
		right.setBounds(0, 0, ScreenHelper.dip2px(getActivity(), 18), ScreenHelper.dip2px(getActivity(), 18));
		headerRight.setCompoundDrawables(right, null, null, null);
		headerRight.setText(" 签到有礼");
		headerRight.setTextColor(Color.rgb(80, 80, 80));
		headerRight.setGravity(Gravity.CENTER);
		headerRight.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
		iv_header_left.setVisibility(ImageView.GONE);
		tv_header_title.setText("拍卖专场");
		// One timer serves the whole fragment; each hot-list response schedules its tick on it,
		// and onDestroy cancels it.
		timer = new Timer();
		specialEntities = new ArrayList<SpecialEntity>();
		// The adapter starts with length -1 and an empty list; getAuctionList replaces it on each
		// reload.
		speAdapter = new AuctionFragmentAdapter(getActivity(), specialEntities,
				length);
		speShwListView.setAdapter(speAdapter);
		pcatEntities = new ArrayList<CateParentEntity>();

		// Categories saved by saveCates during an earlier fetch are reloaded here. If nothing is
		// cached or the text does not parse, the JSONException is caught and pcatEntities keeps
		// whatever was added before the failure, usually nothing, so the first category tap
		// fetches from the server.
		SharedPreferences sp = getActivity().getSharedPreferences("cateList", Context.MODE_PRIVATE);

		if (sp != null) {
			String cates = sp.getString("cates", "");

			try {
				jsons = new JSONArray(cates);
				for (int i = 0; i < jsons.length(); i++) {
					CateParentEntity entity = new CateParentEntity();
					entity.parseJson(jsons.getJSONObject(i));
					pcatEntities.add(entity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// hotPage is 1 here and isRefresh starts true, so this response replaces the adapter and
		// goes through the refresh-completion path.
		getAuctionList(getActivity(), hotPage, PAGE_SIZE);
		getBannerList();
		headerViewPagerItems = new ArrayList<View>();
		pointImgs = new ArrayList<ImageView>();
		res = getActivity().getResources();

		// Builds the three category pages, each with eight buttons and labels taken from the draws
		// and headerStrings rows, plus one indicator dot per page.
		for (int i = 0; i < 3; i++) {
			// 创建大小可变的布局参数
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			ImageView pointImg = new ImageView(getActivity());
			pointImg.setBackgroundDrawable(getActivity().getResources()
					.getDrawable(R.drawable.shape_oval_indicator));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			ll_point.addView(pointImg, layoutParams);
			pointImgs.add(pointImg);

			View viewpagerItemView = LayoutInflater.from(getActivity())
					.inflate(R.layout.auction_fragment_lv_header_viewpager_item, null, false);

			headerImgs[i][0] = (ImageView) viewpagerItemView
					.findViewById(R.id.special_show_btn1);
			headerImgs[i][1] = (ImageView) viewpagerItemView
					.findViewById(R.id.special_show_btn2);
			headerImgs[i][2] = (ImageView) viewpagerItemView
					.findViewById(R.id.special_show_btn3);
			headerImgs[i][3] = (ImageView) viewpagerItemView
					.findViewById(R.id.special_show_btn4);
			headerImgs[i][4] = (ImageView) viewpagerItemView
					.findViewById(R.id.special_show_btn5);
			headerImgs[i][5] = (ImageView) viewpagerItemView
					.findViewById(R.id.special_show_btn6);
			headerImgs[i][6] = (ImageView) viewpagerItemView
					.findViewById(R.id.special_show_btn7);
			headerImgs[i][7] = (ImageView) viewpagerItemView
					.findViewById(R.id.special_show_btn8);

			for (int j = 0; j < 8; j++) {
				// Buttons start with their normal icons; viewSletChage swaps in the highlighted
				// one.
				headerImgs[i][j].setImageDrawable(res.getDrawable(draws[i][j]));
			}
			headerTextViews[i][0] = (TextView) viewpagerItemView
					.findViewById(R.id.special_show_tv1);
			headerTextViews[i][1] = (TextView) viewpagerItemView
					.findViewById(R.id.special_show_tv2);
			headerTextViews[i][2] = (TextView) viewpagerItemView
					.findViewById(R.id.special_show_tv3);
			headerTextViews[i][3] = (TextView) viewpagerItemView
					.findViewById(R.id.special_show_tv4);
			headerTextViews[i][4] = (TextView) viewpagerItemView
					.findViewById(R.id.special_show_tv5);
			headerTextViews[i][5] = (TextView) viewpagerItemView
					.findViewById(R.id.special_show_tv6);
			headerTextViews[i][6] = (TextView) viewpagerItemView
					.findViewById(R.id.special_show_tv7);
			headerTextViews[i][7] = (TextView) viewpagerItemView
					.findViewById(R.id.special_show_tv8);

			for (int j = 0; j < 8; j++) {
				headerTextViews[i][j].setText(headerStrings[i][j]);
			}
			headerViewPagerItems.add(viewpagerItemView);

		}
		// CycleViewPager.setAdapter wraps this adapter with two extra edge pages and moves to
		// position 1, the first real page.
		pageAdapter = new MyPageAdapter(headerViewPagerItems);
		headerViewPager.setAdapter(pageAdapter);
		// getmPosition is 0 at this point (the field default, and also (1 + 2) % 3 if the move to
		// position 1 was reported), so the first dot starts red.
		draw_Point(headerViewPager.getmPosition());
		// Pull-up stays off until the first hot-list response enables it, so load-more cannot
		// start before the first page arrives.
		pullToRefreshView.disableScroolUp();
	}

	/**
	 * Icon tables indexed [page][button]; draws holds the normal icons and drawsSlet the
	 * highlighted ones, with the same shape.
	 */
	private int[][] draws = new int[][] {
			{ R.drawable.icon_1_btn1, R.drawable.icon_1_btn2,
					R.drawable.icon_1_btn3, R.drawable.icon_1_btn4,
					R.drawable.icon_1_btn5, R.drawable.icon_1_btn6,
					R.drawable.icon_1_btn7, R.drawable.icon_1_btn8 },
			{ R.drawable.icon_2_btn1, R.drawable.icon_2_btn2,
					R.drawable.icon_2_btn3, R.drawable.icon_2_btn4,
					R.drawable.icon_2_btn5, R.drawable.icon_2_btn6,
					R.drawable.icon_2_btn7, R.drawable.icon_2_btn8 },
			{ R.drawable.icon_3_btn1, R.drawable.icon_3_btn2,
					R.drawable.icon_3_btn3, R.drawable.icon_3_btn4,
					R.drawable.icon_3_btn5, R.drawable.icon_3_btn6,
					R.drawable.icon_3_btn7, R.drawable.icon_3_btn8 } };
	private int[][] drawsSlet = new int[][] {
			{ R.drawable.icon_1_select_btn1, R.drawable.icon_1_select_btn2,
					R.drawable.icon_1_select_btn3, R.drawable.icon_1_select_btn4,
					R.drawable.icon_1_select_btn5, R.drawable.icon_1_select_btn6,
					R.drawable.icon_1_select_btn7, R.drawable.icon_1_select_btn8 },
			{ R.drawable.icon_2_select_btn1, R.drawable.icon_2_select_btn2,
					R.drawable.icon_2_select_btn3, R.drawable.icon_2_select_btn4,
					R.drawable.icon_2_select_btn5, R.drawable.icon_2_select_btn6,
					R.drawable.icon_2_select_btn7, R.drawable.icon_2_select_btn8 },
			{ R.drawable.icon_3_select_btn1, R.drawable.icon_3_select_btn2,
					R.drawable.icon_3_select_btn3, R.drawable.icon_3_select_btn4,
					R.drawable.icon_3_select_btn5, R.drawable.icon_3_select_btn6,
					R.drawable.icon_3_select_btn7, R.drawable.icon_3_select_btn8 } };
	/**
	 * Labels shown under the buttons and passed as the "title" extra to the list screen.
	 */
	private String[][] headerStrings = new String[][] {
			{ "和田玉", "翡翠", "瓷器", "钱币", "国画", "油画", "紫砂壶", "四大名石" },
			{ "红木", "沉香", "黄花梨", "核桃菩提", "水晶", "琥珀", "绿松石", "南红玛瑙" },
			{ "宝石", "碧玺", "金银铜器", "文玩杂项", "书法", "唐卡", "文房四宝", "邮币卡类" } };
	/**
	 * Category ids sent as the "cat_id" extra; entry [i][j] belongs with headerStrings[i][j].
	 */
	private int[][] headerIds = new int[][] {
			{ 14, 15, 150, 97, 25, 28, 57, 5 },
			{ 72, 65, 68, 154, 37, 40, 21, 16 },
			{ 153, 39, 9, 149, 26, 74, 73, 10 } };

	/**
	 * Overloads Fragment.startActivity(Intent). The category list is only checked for emptiness:
	 * if something is loaded the list screen opens at once with the title and id from the tables;
	 * otherwise a loading dialog is shown and getAuctionCate opens the same screen once the
	 * categories arrive.
	 */
	private void startActivity(int mi, int mj) {
		if (pcatEntities.size() != 0) {

			type = 2;
			Intent intentFromGrid = new Intent(getActivity(),
					AuctionListActivity.class);
			intentFromGrid.putExtra("type", type);
			intentFromGrid.putExtra("title", headerStrings[mi][mj]);
			intentFromGrid.putExtra("cat_id", headerIds[mi][mj]);
			getActivity().startActivity(intentFromGrid);
		} else {
			dialog = CustomProgressDialog.createLoadingDialog(getActivity(),
					"请稍候...");
			dialog.show();
			getAuctionCate(getActivity(), mi, mj);

		}
	}

	private Dialog dialog;

	/**
	 * 获取所有专场分类
	 */
	public void getAuctionCate(final Context context, final int mi, final int mj) {

		// On success the tree is cached for later initData calls and appended to pcatEntities,
		// then the list screen for [mi][mj] opens. This happens even when TreeList is absent, in
		// which case pcatEntities stays empty and the next tap fetches again. A parse error shows
		// a toast and opens nothing. Both paths dismiss the loading dialog first.
		ApiHelper.getInstance().getAuctionCate(context,
				new HttpUtil.CallBackResultPost() {
					@Override
					public void jsonCallback(JSONObject jsonObject) {
						if (dialog != null) {
							dialog.dismiss();
						}
						JSONObject data = JSONUtil
								.getJSONObject(jsonObject, "data", null);
						JSONArray TreeList = JSONUtil.getJSONArray(data,
								"TreeList", null);

						if (TreeList != null) saveCates(TreeList);
						try {
							for (int i = 0; TreeList != null && i < TreeList.length(); i++) {
								CateParentEntity entity = new CateParentEntity();
								entity.parseJson(TreeList.getJSONObject(i));
								pcatEntities.add(entity);
							}

							type = 2;
							Intent intentFromGrid = new Intent(getActivity(),
									AuctionListActivity.class);
							intentFromGrid.putExtra("type", type);
							intentFromGrid.putExtra("title",
									headerStrings[mi][mj]);
							intentFromGrid.putExtra("cat_id", headerIds[mi][mj]);
							getActivity().startActivity(intentFromGrid);

						} catch (JSONException e) {
							e.printStackTrace();
							Utility.showToast(context, "数据解析异常");
						}

					}

					@Override
					public void errorCallback(JSONObject jsonObject) {
						if (dialog != null) {
							dialog.dismiss();
						}
						Utility.showToastError(context, jsonObject);
					}
				});
	}

	/**
	 * saveCates
	 * 
	 * @param TreeList
	 */
	private void saveCates(JSONArray TreeList) {

		SharedPreferences sp = getActivity().getSharedPreferences("cateList", Context.MODE_PRIVATE);
		// commit writes synchronously, so the cache is in place before the callback goes on to
		// open the list screen.
		sp.edit().putString("cates", TreeList.toString()).commit();
	}


	/**
	 * Walks all 24 buttons so that exactly the [mi][mj] button gets the highlighted icon, red
	 * circle and red label, and every other one is reset to its normal look; then opens the list
	 * for that category.
	 */
	private void viewSletChage(int mi, int mj) {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 8; j++) {
				if (mi == i && mj == j) {
					headerImgs[i][j].setImageDrawable(res.getDrawable(drawsSlet[i][j]));
					headerImgs[i][j].setBackgroundDrawable(res.getDrawable(R.drawable.speshw_btn_circle_bg_red));
					headerTextViews[i][j].setTextColor(res.getColor(R.color.special_show_btn_red));
				} else {
					headerImgs[i][j].setImageDrawable(res.getDrawable(draws[i][j]));
					headerImgs[i][j].setBackgroundDrawable(res.getDrawable(R.drawable.speshw_btn_circle_bg_black));
					headerTextViews[i][j].setTextColor(res.getColor(R.color.special_show_btn_black));
				}
			}
		}
		startActivity(mi, mj);
	}
	/**
	 * Next page to request from each feed; isFirstAPILoadOver becomes true once the hot list
	 * returns a short page, which sends later pull-ups to the tonight feed.
	 */
	private int hotPage =1;
	private int tonightPage =1;
	private boolean isFirstAPILoadOver = false;
	
	public void getAuctionList(Context context, int page, int rows) {

		ApiHelper.getInstance().getHotAuctionList(context, page, rows,
				new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject jsonObject) {
					
						// Taken on arrival, before parsing, and passed to the adapter alongside
						// the server time.
						staticCurTime=System.currentTimeMillis();
						JSONObject data=JSONUtil.getJSONObject(jsonObject, "data", null);
						JSONArray DataList = JSONUtil.getJSONArray(data, "DataList", null);
						// servertime is read from the top-level object, not from data, and is 0
						// when absent.
						serverTime = JSONUtil.getLong(jsonObject, "servertime", 0);
						int  thisLengt=DataList == null ? 0 : DataList.length();
						// Total hot records rather than rows received; it becomes the hot/tonight
						// boundary used by the adapter and onScroll.
						length = JSONUtil.getInt(data, "TotalRecords", 0);
						//设置滚动
						pullToRefreshView.enableScroolUp();
						if(isRefresh){
							// Only a reload clears the list; a load-more appends to it.
							specialEntities.clear();
						}

						try {
							for (int i = 0; i < thisLengt; i++) {
								SpecialEntity entity = new SpecialEntity();
								entity.parseJson(DataList.getJSONObject(i));
								if (specialEntities != null) {
									specialEntities.add(entity);
								}
							}
							// Only the first entity receives the server time, multiplied by 1000;
							// with no rows nothing is set.
							if (specialEntities.size() > 0) {
								specialEntities.get(0).setCurTime(serverTime*1000);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						progressTv.setVisibility(View.GONE);
						// A reload builds a fresh adapter over the same list; a load-more only
						// updates length and the clock on the existing one.
						if (isRefresh) {
							speAdapter = new AuctionFragmentAdapter(
									getActivity(), specialEntities, length);
							speAdapter.setStaticCurTime(staticCurTime);
							speShwListView.setAdapter(speAdapter);
						} else {
							
							speAdapter.setLength(length);
							speAdapter.setStaticCurTime(staticCurTime);
							speAdapter.notifyDataSetChanged();
						}

						 // The previous tick is cancelled before scheduling, so repeated responses
						 // keep a single task on the shared timer; it fires at once and then every
						 // 1000 ms. The TimerTask runs on the Timer's thread, so it only posts
						 // message 1 and the view work happens in handler. After onDestroy timer
						 // is null and nothing is scheduled.
						 if (timer != null) {
							 if (task != null){
								 task.cancel();
							 }

						timer.schedule(task = new TimerTask() {
							@Override
							public void run() {
								handler.obtainMessage(1).sendToTarget();
							}

						}, 0, 1000);
						}
						 
						 if(line.getVisibility()==View.GONE){
							 line.setVisibility(View.VISIBLE);
						 }
						 
						 // The hot list counts as exhausted when a page returns fewer rows than
						 // requested. Loading then moves on to the tonight-22:00 list, and
						 // finishing the refresh or load-more is left to get22AuctionList. A
						 // pull-down asks for PAGE_SIZE rows as well.
						 if(thisLengt < rows){
							 // For example 12 rows returned for 20 requested ends the hot list.
							 isFirstAPILoadOver=true;
							 if(isLoadMore){
								 // During a load-more, tonightPage was incremented together with
								 // hotPage although the tonight feed was never asked, so it is
								 // reset; after two pull-ups it would be 3 and skip the first two
								 // tonight pages. On a reload it is already 1.
								 tonightPage=1;
							 }
							 get22AuctionList(getActivity(), tonightPage, PAGE_SIZE);
						 }else{
							 // A full hot page: the pending refresh or load-more is completed
							 // here, since no tonight request follows.
							 if (isRefresh) {
								 pullToRefreshView.onHeaderRefreshComplete();
								 isRefresh=false;
							 }
							 
							 if (isLoadMore) {
								 pullToRefreshView.onFooterRefreshComplete();
								 isLoadMore=false;
							 }
						 }
						
					}

					@Override
					public void errorCallback(JSONObject jsonObject) {
						// A failed load-more steps hotPage back so the next pull-up asks for the
						// same page. Only one pending state is completed, load-more taking
						// precedence over refresh.
						if (progressTv.getVisibility() == View.VISIBLE) {
							progressTv.setVisibility(View.GONE);
						}
						if(isLoadMore){
							 hotPage -=1;
							 pullToRefreshView.onFooterRefreshComplete();
							 isLoadMore=false;
						}else if(isRefresh){
							 pullToRefreshView.onHeaderRefreshComplete();
							 isRefresh=false;
						}
						Utility.showToastError(context, jsonObject);
					}
				});
	}
	
	/**
	 * 获取22拍卖场次
	 */
	public void get22AuctionList(Context context, int page, int rows) {

		ApiHelper.getInstance().getToday22AuctionList(context, page, rows,
				new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject jsonObject) {
						
						try {
							// Rows are only appended: on a reload the hot-list callback has
							// already cleared the list and built the adapter, and this adds the
							// first tonight page behind the hot rows.
							JSONArray DataList = JSONUtil.getJSONArray(
									JSONUtil.getJSONObject(jsonObject, "data",
											null), "DataList", null);
							serverTime = JSONUtil.getLong(jsonObject,
									"servertime", 0);
							int  thisLength=DataList == null ? 0 : DataList.length();
							for (int i = 0; i < thisLength; i++) {
								SpecialEntity entity = new SpecialEntity();
								entity.parseJson(DataList.getJSONObject(i));
								specialEntities.add(entity);
							}
							if (specialEntities.size() > 0) {
								specialEntities.get(0).setCurTime(serverTime*1000);
							}
							
							// A short page means the tonight feed is exhausted, so pull-up stays
							// disabled until a pull-down enables it again; for example 7 rows
							// against 20 ends paging.
							if(thisLength < PAGE_SIZE){
								pullToRefreshView.disableScroolUp();
								
							}else{
								pullToRefreshView.enableScroolUp();
							}
							 if (isLoadMore) {
								 pullToRefreshView.onFooterRefreshComplete();
								 isLoadMore=false;
							 }else if(isRefresh){
								 pullToRefreshView.onHeaderRefreshComplete();
								 isRefresh=false;
							 }
							// Refreshes whichever adapter the hot-list callback left in place.
							speAdapter.notifyDataSetChanged();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}

					

					}

					@Override
					public void errorCallback(JSONObject jsonObject) {
						// A failed load-more steps tonightPage back so the next pull-up asks for
						// the same tonight page.
						if (isLoadMore) {
							 pullToRefreshView.onFooterRefreshComplete();
							 isLoadMore=false;
							 tonightPage -=1;
						}else if(isRefresh){
							 pullToRefreshView.onHeaderRefreshComplete();
							 isRefresh=false;
						}

						Utility.showToastError(context, jsonObject);
					}
				});
	}

	/**
	 * Handles the one-second tick. When the banner is open and has more than one page, every third
	 * tick advances it, wrapping from the last page to 0: with len 3 and the current page 2, the
	 * next item is 0. Every tick also calls notifyDataSetChanged on the list adapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				boolean openNewyeay = isOpenNewyeay;
				if (len > 1 & openNewyeay) {
					count += 1;
					if (count == 3) {
						int curItem = huodongViewPager.getCurrentItem();
						int item = ((curItem + 1) == len) ? 0 : curItem + 1;
						huodongViewPager.setCurrentItem(item, true);
						count = 0;
					}
				}
				speAdapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * The looping category pager created in initView; its InnerOnPageChangeListener keeps
	 * viewpagerPosition and the dots in step with the visible page.
	 */
	private CycleViewPager headerViewPager;
	/**
	 * Handles the three entry tiles in the list header, each opening its own screen.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent ;
			switch (v.getId()) {
			case R.id.speshw_slot_layout:
					intent = new Intent(getActivity(), SlotMaChineActivity.class);
					startActivity(intent);
				break;
			case R.id.speshw_qiangpai_layout:
					intent = new Intent(getActivity(), QuickBuyListActivity.class);
					startActivity(intent);
				break;
			case R.id.speshw_worth_layout:
					intent = new Intent(getActivity(), YWorthToBuyActivity.class);
					startActivity(intent);
				break;

			}
		}
	};

	@Override
	public void onDestroy() {
		// Cancelling the timer stops further ticks and setting it to null keeps a late hot-list
		// response from scheduling a new one; removing handler messages drops ticks already
		// queued.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 设置绘制小圆点
	 * 
	 * @param index
	 */
	private void draw_Point(int index) {
		// Fixed at three dots; index is the real page 0 to 2 from CycleViewPager's mPosition, not
		// the wrapped adapter position.
		for (int i = 0; i < 3; i++) {
			if (i == index) {
				pointImgs.get(i).setBackgroundDrawable(
						getActivity().getResources().getDrawable(
								R.drawable.shape_oval_indicator_red));
			} else {
				pointImgs.get(i).setBackgroundDrawable(
						getActivity().getResources().getDrawable(
								R.drawable.shape_oval_indicator_grey));
			}
		}
	}

	// 新年活动轮播数据
	private List<HashMap<String, String>> bannerLists;
	/**
	 * One dot per banner page; only created when there is more than one page, so it stays null for
	 * a single banner.
	 */
	private ImageView bannerImageViews[]; // 圆点
	private ActivityCmsAdapter activityCmsAdapter;
	/**
	 * Number of banner pages from the last successful load; the tick handler and the dot listener
	 * both read it.
	 */
	private int len;
	/**
	 * Ticks since the banner last advanced; reset to 0 at 3.
	 */
	private int count = 0;

	// 获取新年轮播图
	private void getBannerList() {
		// isBannerLoaded becomes true on any success, even when the activity is switched off, so a
		// pull-down no longer requests it; an error clears it so the next pull-down retries. When
		// IsOpen is false or the request fails, the banner area is hidden.
		ApiHelper.getInstance().bannerNewyear(getActivity(),
				new HttpUtil.CallBackResultPost() {
					@Override
					public void jsonCallback(JSONObject jsonObject) {
						JSONObject data = JSONUtil.getJSONObject(jsonObject,
								"data", null);
						isOpenNewyeay = JSONUtil.getBoolean(data, "IsOpen",
								false);
						isBannerLoaded = true;
						if(isOpenNewyeay){
							huodongLayout.setVisibility(View.VISIBLE);
							JSONArray DataList = JSONUtil.getJSONArray(data,
									"DataList", null);
							// A missing DataList counts as 0 pages, which skips the adapter and
							// the dots.
							len = DataList == null ? 0 : DataList.length();
							try {
								if (len > 0) {
									bannerLists = new ArrayList<HashMap<String, String>>();
									for (int i = 0; i < len; i++) {
										JSONObject jsonData = DataList
												.getJSONObject(i);
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("Image",
												JSONUtil.getString(jsonData,
														"Image", ""));
										map.put("Url", JSONUtil.getString(jsonData,
												"Url", ""));
										bannerLists.add(map);
									}
									activityCmsAdapter = new ActivityCmsAdapter(
											getActivity(), bannerLists);
									huodongViewPager
											.setAdapter(activityCmsAdapter);
									// Dots are only drawn for two or more pages; earlier dots are
									// removed first, and the first dot starts selected to match
									// page 0.
									if (len > 1) {
										bannerImageViews = new ImageView[len];
										huodongLLPoint.removeAllViews();
										LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.WRAP_CONTENT,
												LinearLayout.LayoutParams.WRAP_CONTENT);
										layoutParams.setMargins(
												DisplayUtil.dip2px(getActivity(), 5),
												0, DisplayUtil.dip2px(getActivity(), 5), 0);
										for (int i = 0; i < len; i++) {
											ImageView mIvPoint = new ImageView(
													getActivity());
											if (i == 0) {
												mIvPoint.setImageResource(R.drawable.shape_oval_point);
											} else {
												mIvPoint.setImageResource(R.drawable.shape_oval_indicator);
											}
											mIvPoint.setLayoutParams(layoutParams);
											huodongLLPoint.addView(mIvPoint);
											bannerImageViews[i] = mIvPoint;
										}
									}
									// The list adapter is told to redraw after the banner content
									// changes.
									speAdapter.notifyDataSetChanged();
									// Selecting a banner page marks its dot and unmarks all the
									// others.
									huodongViewPager
											.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
												@Override
												public void onPageSelected(int index) {
													// 改变底部点的图片
													for (int i = 0; i < len; i++) {
														if (i == index) {
															bannerImageViews[i]
																	.setImageResource(R.drawable.shape_oval_point);
														} else {
															bannerImageViews[i]
																	.setImageResource(R.drawable.shape_oval_indicator);
														}
													}
												}

												@Override
												public void onPageScrolled(
														int position, float positionOffset,
														int positionOffsetPixels) {
												}

												@Override
												public void onPageScrollStateChanged(
														int state) {
												}
											});
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							huodongLayout.setVisibility(View.GONE);
						}
					}

					@Override
					public void errorCallback(JSONObject object) {
						Utility.showToastError(
								getActivity(), object);
						isBannerLoaded = false;
						huodongLayout.setVisibility(View.GONE);
						
					}
				});
	}

	/* ==========================轮播图================ */
	    private boolean isBannerLoaded = false;
		/**
		 * 3x8 grids created with Array.newInstance and filled in initData; the row is the page and
		 * the column the button.
		 */
		@SuppressWarnings("unchecked")
		private ImageView[][] headerImgs = (ImageView[][]) Array.newInstance(ImageView.class, 3, 8);
		@SuppressWarnings("unchecked")
		private TextView[][] headerTextViews = (TextView[][]) Array.newInstance(TextView.class, 3, 8);

	/**
	 * Serves the three prebuilt category pages and never destroys them, so every page stays in
	 * memory.
	 */
	class MyPageAdapter extends PagerAdapter {

		List<View> views;

		public MyPageAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Detaching first is needed because the looping wrapper asks for the same real page at
			// two positions (with 3 pages, wrapped positions 0 and 3 both map to page 2), and
			// adding a view that already has a parent would throw.
			container.removeView(views.get(position));
			container.addView(views.get(position));
			return views.get(position);
		}

	}

	/**
	 * View 轮播
	 */
	class CycleViewPager extends ViewPager {

		/**
		 * Wrapper that adds a copy of the last page before the first and a copy of the first after
		 * the last; stopping on a copy jumps silently to the matching real page, so the pager
		 * appears endless.
		 */
		private InnerPagerAdapter mAdapter;

		/**
		 * Real page index 0 to 2, set in onPageSelected and read by initData for the first dot.
		 */
		private int mPosition;
		public int getmPosition() {
			return mPosition;
		}

		public void setmPosition(int mPosition) {
			this.mPosition = mPosition;
		}

		public CycleViewPager(Context context) {

			super(context);
			// The wrapping listener is installed even with no caller listener, so the edge jumps
			// and dot updates always work.
			setOnPageChangeListener(null);
		}

		public CycleViewPager(Context context, AttributeSet attrs) {

			super(context, attrs);
			setOnPageChangeListener(null);
		}

		@Override
		public void setAdapter(PagerAdapter adapter) {

			mAdapter = new InnerPagerAdapter(adapter);
			super.setAdapter(mAdapter);
			// Position 1 is the first real page; position 0 is the copy of the last one.
			setCurrentItem(1);
		}

		@Override
		public void setOnPageChangeListener(
				ViewPager.OnPageChangeListener listener) {

			// Any listener set by a caller is wrapped, so the edge handling can never be replaced.
			super.setOnPageChangeListener(new InnerOnPageChangeListener(listener));
		}

		public class InnerOnPageChangeListener implements ViewPager.OnPageChangeListener {

			private int position;
			private ViewPager.OnPageChangeListener listener;

			public InnerOnPageChangeListener(ViewPager.OnPageChangeListener listener) {

				this.listener = listener;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

				if (listener != null) {
					listener.onPageScrollStateChanged(state);
				}
				// After a swipe settles on a copy page, the pager jumps without animation to the
				// real page that copy shows: with 3 pages the count is 5, position 4 (copy of the
				// first page) jumps to 1 and position 0 (copy of the last) jumps to 3.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					if (position == mAdapter.getCount() - 1) {
						CycleViewPager.this.setCurrentItem(1, false);
					} else if (position == 0) {
						CycleViewPager.this
								.setCurrentItem(mAdapter.getCount() - 2, false);
					}
				}
			}

			@Override
			public void onPageScrolled(int index, float positionOffset,
										int positionOffsetPixels) {

				if (listener != null) {
					listener.onPageScrolled(index, positionOffset,
							positionOffsetPixels);
				}

				
			}

			@Override
			public void onPageSelected(int index) {

				position = index;
				if (listener != null) {
					listener.onPageSelected(index);
				}
				// Maps the wrapped position to the real page for exactly three pages: 1 gives 0, 2
				// gives 1, 3 gives 2, 4 gives 0 and 0 gives 2, matching getRealPosition.
				mPosition = (index+2) % 3;
				draw_Point(mPosition);
				viewpagerPosition = mPosition;
			}
		}

		@SuppressWarnings("deprecation")
		private class InnerPagerAdapter extends PagerAdapter {

			private PagerAdapter adapter;

			public InnerPagerAdapter(PagerAdapter adapter) {

				this.adapter = adapter;
				// Changes reported by the inner adapter are forwarded so the wrapper's count and
				// pages follow them.
				adapter.registerDataSetObserver(new DataSetObserver() {

					@Override
					public void onChanged() {

						notifyDataSetChanged();
					}

					@Override
					public void onInvalidated() {

						notifyDataSetChanged();
					}
				});
			}

			@Override
			public int getCount() {

				// Two extra positions for the edge copies.
				return adapter.getCount() + 2;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {

				return adapter.isViewFromObject(view, object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {

				int index = getRealPosition(position);
				return adapter.instantiateItem(container, index);
			}

			// 首尾两页映射到真实页面
			private int getRealPosition(int position) {

				// Position 0 shows the last real page, position count + 1 the first, and any other
				// position p shows p - 1; with 3 pages, positions 0 to 4 map to 2, 0, 1, 2, 0.
				int ret = (position == 0) ? adapter.getCount() - 1
						: (position == adapter.getCount() + 1) ? 0 : position-1;
				return ret;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {

				adapter.destroyItem(container, position, object);
			}
		}
	}
}
