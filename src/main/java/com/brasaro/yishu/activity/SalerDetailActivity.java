/*
 * Shows one seller's profile page: a header with image, name, intro, counts and a follow button
 * sits above a single ListView, and that list switches between auction goods, specials, shop goods
 * and news by swapping adapters. onCreate reads the seller id, builds the views and starts the
 * seller-detail request, creates the four lists and adapters with a one-second timer, wires the
 * listeners and sends a page-view ping. Each successful detail response reloads whichever tab has
 * its header flag set. Each tab keeps its own page number, header and footer flags and need-load
 * flag, which pull-to-refresh, tab clicks and the filter popup reset or advance. The timer's
 * message 1 redraws the auction or special list every second until onDestroy cancels it.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.system.text.ShortMessage;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.HeadLinesNewsAdapter;
import com.brasaro.yishu.adapter.SalerAuctionAdapter;
import com.brasaro.yishu.adapter.SalerHeadLinesNewsAdapter;
import com.brasaro.yishu.adapter.SalerSpecialAdapter;
import com.brasaro.yishu.entity.HeadlinesEntity;
import com.brasaro.yishu.entity.ShareEntity;
import com.brasaro.yishu.entity.SpecialEntity;
import com.brasaro.yishu.entity.SpecialGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.ApiHelperUtil;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.net.NetConnectionHelp;
import com.brasaro.yishu.util.CallBackOperate;
import com.brasaro.yishu.util.CallBackSuccess;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.ShareTool;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.StringUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CircleImage;
import com.brasaro.yishu.view.CollapsedTextView;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.PullToRefreshView;
import com.brasaro.yishu.view.ScreenPopup;
import com.brasaro.yishu.view.ShareBottomPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * One activity serves as the pull-to-refresh header and footer listener, the share platform
 * callback target and the news adapter's share hook, so all of these events meet the same
 * tab-state fields below.
 */
public class SalerDetailActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, PlatformActionListener, HeadLinesNewsAdapter.OnHeadLineShare {

	private PullToRefreshView pullToRefreshView;
	
	private ListView listView;
	
	/**
	 * Added to the ListView as its header view, so list position 0 is this header and item clicks
	 * read the backing lists at position - 1.
	 */
	private View headerView;
	
	private CircleImage mCircleImage;
	
	private ImageView headerBack;
	
	private TextView headerTitle;
	
	/**
	 * Backs the auction tab; it is the adapter set on the list at start and redrawn by timer
	 * message 1 while the auction tab is selected.
	 */
	private SalerAuctionAdapter auctionListAdapter;
	
	private SalerSpecialAdapter specialAdapter;
	
	/**
	 * Auction goods shown by auctionListAdapter; the first entry also carries the server time in
	 * milliseconds after each load.
	 */
	private ArrayList<SpecialGoodsEntity> specialGoodsEntities;
	
	private ArrayList<SpecialEntity> specialEntities;
	
	private Context mContext;
	
	private int salerId;
	
	private String salerName;
	
	private boolean isIntroClicked = true;
	
	private TextView mSalerName;
	
	/**
	 * Two copies of the tab bar exist: the ones in headerView scroll with the list, and the "Copy"
	 * ones live in mHeaderLayout, which is pinned and shown once the header scrolls off. Every
	 * state change is applied to both copies.
	 */
	private TextView mScreenButton;
	private TextView mScreenButtonCopy;
	
	private TextView mSpecialAmount;
	
	private TextView mAuctionAmount;
	
	private TextView mVisitAmount;
	
	private TextView mCareButton;
	
	/**
	 * Whether the current user follows this seller; it decides whether the follow button sends a
	 * cancel request or a follow request.
	 */
	private boolean isCaring;
	
	/**
	 * Compound drawables of mLoadView, read at the end of initViews; index 0 is the left drawable
	 * and is cast to AnimationDrawable each time loading starts.
	 */
	private Drawable drawables[];
	
	
	/**
	 * Plus icon shown on the follow button while not following, sized to 12dp in initViews.
	 */
	private Drawable careDrawable;
	
	/**
	 * mEmptyView is shown when the selected tab's list ends up empty; mLoadView is the animated
	 * loading indicator shown during a tab's first or header load.
	 */
	private TextView mEmptyView;
	private TextView mLoadView;
	
	/**
	 * Pinned tab bar made visible by the scroll listener once the list header is scrolled out of
	 * view.
	 */
	private RelativeLayout mHeaderLayout;
	
	/**
	 * Starts empty; onCreate fills it from SharedHelper, and the follow click reads it again if it
	 * is still empty.
	 */
	private String userId = "";
	
	private TextView mAuctionTab;
	private TextView mAuctionTabCopy;
	private TextView mSpecialTab;
	private TextView mSpecialTabCopy;
	private TextView mNewsTab;
	private TextView mNewsTabCopy;
	
	/**
	 * Tab selection flags. isAuctionSeted and isNewsSeted both start true, but every dispatch
	 * checks auction, then special, then shop, then news, so auction wins until a tab click sets
	 * all four flags.
	 */
	protected boolean isSpeSeted;
	protected boolean isShopSeted;
	
	/**
	 * Loading dialog shown before each seller-detail request and dismissed in both of its
	 * callbacks.
	 */
	private Dialog progressDialog;
	
	//额外费用
	private TextView salerProviderFee;
	//退货率
	private TextView mRefundRatio;
	
	/**
	 * Shop goods reuse SalerAuctionAdapter with type 3 and no handler.
	 */
	protected SalerAuctionAdapter shopAdapter;
	private ArrayList<SpecialGoodsEntity> shopGoodsEntities;
	
	private boolean isAuctionSeted = true;
	private boolean isNewsSeted = true;
	
	// 筛选要用的参数
	private int mPricenum = 1;
	/**
	 * Filter parameters. mPricenum comes from the popup's price/time/number choice and is sent
	 * only with auction requests; mType filters auctions, mSpeType filters specials (value 2 also
	 * adds the "weiguan" extra when a special is opened), and mShopType is passed to the shop
	 * request.
	 */
	private int mType = 1;
	private int mSpeType = 1;
	/**
	 * True while the auction tab is selected; it tells the popup which filter set to show and
	 * sends the popup callback to the auction branch. When false, isShopShow picks between
	 * specials and shop.
	 */
	private boolean isPriceTimeNum;
	private boolean isShopShow;
	
	ScreenPopup screenPopup = null;
	
	/**
	 * One-based page numbers, one per tab. A pull-up increments the page before requesting, a
	 * failed pull-up decrements it back, and a header refresh or new filter resets it to 1.
	 */
	private int aucPage = 1;
	private int spePage = 1;
	private int shopPage = 1;
	private int newsPage = 1;
	
	/**
	 * Each flag stays true until the tab's first successful response. A tab click fetches only
	 * while its flag is true; otherwise it reuses the cached list.
	 */
	private boolean isNeedLoadAuc = true;
	private boolean isNeedLoadSpe = true;
	private boolean isNeedLoadShop = true;
	private boolean isNeedLoadNews = true;
	
	/**
	 * Header flags mark a pending first-page load. aucHeaderFlag starts true so the first detail
	 * response loads the auction tab; a success callback clears its flag, hides mLoadView and ends
	 * the header refresh.
	 */
	private boolean aucHeaderFlag = true; //头部刷新
	private boolean speHeaderFlag; //头部刷新
	private boolean shopHeaderFlag; //头部刷新
	private boolean newsHeaderFlag; //头部刷新
	
	/**
	 * Footer flags mark a pending pull-up load. On success they end the footer refresh; on failure
	 * they also roll back the tab's page number.
	 */
	private boolean aucFooterFlag; //尾部刷新
	private boolean speFooterFlag; //尾部刷新
	private boolean shopFooterFlag; //尾部刷新
	private boolean newsFooterFlag; //尾部刷新
	

	/**
	 * Set from CollectCount: false when it is 0, true otherwise.
	 */
	private boolean isShowCareNum;
	
	/**
	 * Follower count from the detail response, then adjusted by one locally after each successful
	 * follow or cancel.
	 */
	int careNum;
	
	/**
	 * Full plain-text intro built from Remark; changStatus reads it for both the collapsed and the
	 * expanded form.
	 */
	private String str;
	
	private int mShopType = 1;

	private ShareBottomPopup shareWin;
	private ShareEntity shareEntity;
	private ShareTool shareSDKTool;
	private String title;
	private String newsId;
	/**
	 * Share type passed to ApiHelperUtil.customerShare when a share message arrives through the
	 * handler.
	 */
	private final int SHARE_TYPE = 3;
	private String summary;
	private SalerHeadLinesNewsAdapter newsAdapter = null;
	/**
	 * News items filled by getNewsData and indexed directly by headLineShare's position argument.
	 */
	private List<HeadlinesEntity> newsEntities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views by id.
		setContentView(R.layout.saler_detail_activity);
		
		mContext = this;
		
		// Falls back to 0 when the intent has no "salerId" extra.
		salerId = getIntent().getIntExtra("salerId", 0);
		salerName = getIntent().getStringExtra("salerName");
		userId = SharedHelper.getInstance(mContext).getUserId();
		
		// initViews starts the detail request, initData creates the lists and adapters that its
		// callbacks fill and the list's adapter, and initListener attaches the handlers; getPvUrl
		// runs last and does not depend on them.
		initViews();
		initData();
		initListener();
		getPvUrl();
	}
	
	private void initViews() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.saler_detail_pulltorefresh);
		listView = (ListView) findViewById(R.id.saler_detail_lv);
		
		mEmptyView = (TextView) findViewById(R.id.saler_detail_empty);
		mLoadView = (TextView) findViewById(R.id.saler_detail_progress);
		
		// Inflated with a null parent, so the ListView applies its own layout params when the
		// header is added.
		headerView = LayoutInflater.from(mContext).inflate(R.layout.saler_detail_header, null, false);
//		header bar
		headerBack = (ImageView) findViewById(R.id.iv_header_left);
		headerTitle = (TextView) findViewById(R.id.tv_header_title);
		
//		 salerinfo
		mCircleImage = (CircleImage) headerView.findViewById(R.id.saler_detail_img);
		mSalerName = (TextView) headerView.findViewById(R.id.saler_detail_name);
		mRefundRatio = (TextView) headerView.findViewById(R.id.saler_detail_refundratio);
		mSpecialAmount = (TextView) headerView.findViewById(R.id.saler_detail_zhuanchangnum);
		mAuctionAmount = (TextView) headerView.findViewById(R.id.saler_detail_shangpinnum);
		mVisitAmount = (TextView) headerView.findViewById(R.id.saler_detail_fangwennum);
		mCareButton = (TextView) headerView.findViewById(R.id.saler_detail_care);
		
//		 headerList
		mAuctionTab = (TextView) headerView.findViewById(R.id.saler_detail_auction_cur);
		mSpecialTab = (TextView) headerView.findViewById(R.id.saler_detail_special_cur);
		mNewsTab = (TextView) headerView.findViewById(R.id.saler_detail_news_cur);
		
		mSalerIntro = (CollapsedTextView) headerView.findViewById(R.id.saler_detail_intro_txt);
		
		mScreenButton = (TextView) headerView.findViewById(R.id.saler_detail_shaixuan_cur);
		
		salerProviderFee = (TextView) headerView.findViewById(R.id.saler_detail_isprovidermoney);
		
		// The header is added here, before initData calls setAdapter; older Android versions
		// require headers to be added before an adapter is set.
		listView.addHeaderView(headerView);
		
		// The pinned bar reuses the same view ids as the header's tab bar, so one click listener
		// that switches on getId handles both copies.
		mHeaderLayout = (RelativeLayout) findViewById(R.id.saler_header_bottom_layout_copy);
		mAuctionTabCopy = (TextView) mHeaderLayout.findViewById(R.id.saler_detail_auction_cur);
		mSpecialTabCopy = (TextView) mHeaderLayout.findViewById(R.id.saler_detail_special_cur);
		mNewsTabCopy = (TextView) mHeaderLayout.findViewById(R.id.saler_detail_news_cur);
		mScreenButtonCopy = (TextView) mHeaderLayout.findViewById(R.id.saler_detail_shaixuan_cur);
		
		// Created once and reused: shown here and again on every header refresh.
		progressDialog = CustomProgressDialog.createLoadingDialog(mContext, "正在加载数据");
		
		headerTitle.setText(salerName);
		
		progressDialog.show();
		
		// Asynchronous; the response dismisses progressDialog and then loads the tab whose header
		// flag is set.
		getSalerDetail(mContext, salerId, userId);
		
		// Initial tab styling: auction is highlighted in red with the bottom bar on both copies,
		// and specials and news are grey with a transparent background.
		mAuctionTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.layer_bottom_scroll));
		mAuctionTab.setTextColor(Color.rgb(221, 57, 47));
		mAuctionTabCopy.setBackgroundDrawable(getResources().getDrawable(R.drawable.layer_bottom_scroll));
		mAuctionTabCopy.setTextColor(Color.rgb(221, 57, 47));
		mSpecialTab.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		mSpecialTab.setTextColor(Color.rgb(51, 51, 51));
		mSpecialTabCopy.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		mSpecialTabCopy.setTextColor(Color.rgb(51, 51, 51));
		mNewsTab.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		mNewsTab.setTextColor(Color.rgb(51, 51, 51));
		mNewsTabCopy.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		mNewsTabCopy.setTextColor(Color.rgb(51, 51, 51));
		
		// Runs when the user confirms a filter. It empties the selected tab's list, resets that
		// tab's page to 1, hides the footer, shows the loading view and refetches page 1 with the
		// new filter value.
		screenPopup = new ScreenPopup(mContext, new CallBackSuccess() {
			
			@Override
			public void callback() {
				// Read in every branch, but only the auction request sends it.
				mPricenum = screenPopup.getScreenPriceTimeNum();
				
				if (isPriceTimeNum) {
					aucPage = 1;
					pullToRefreshView.shadownFooter();
					mType = screenPopup.getScreenState();

					// The list is cleared and the adapter notified before the request, so old rows
					// disappear while the filtered page loads.
					specialGoodsEntities.clear();
					
					auctionListAdapter.notifyDataSetChanged();

					// Setting the header flag makes the success callback hide mLoadView and end
					// the header refresh.
					aucHeaderFlag = true;
					mLoadView.setVisibility(View.VISIBLE);
					((AnimationDrawable)drawables[0]).start();
					mEmptyView.setVisibility(View.GONE);
					getData(mContext, salerId, mPricenum, aucPage, mType);
				}
				else {
					// With isPriceTimeNum false, isShopShow chooses between reloading specials and
					// reloading shop goods.
					if (!isShopShow) {
						spePage = 1;
						pullToRefreshView.shadownFooter();
						mSpeType = screenPopup.getScreenState();
						
						specialEntities.clear();
						specialAdapter.notifyDataSetChanged();
						
						speHeaderFlag = true;
						mLoadView.setVisibility(View.VISIBLE);
						((AnimationDrawable)drawables[0]).start();
						mEmptyView.setVisibility(View.GONE);
						getData(mContext, salerId, spePage, mSpeType);
					}else {
						shopPage = 1;
						pullToRefreshView.shadownFooter();
						// The shop branch takes its value from getScreenShopState, not
						// getScreenState.
						mShopType = screenPopup.getScreenShopState();
						
						shopGoodsEntities.clear();
						shopAdapter.notifyDataSetChanged();
						
						shopHeaderFlag = true;
						mLoadView.setVisibility(View.VISIBLE);
						((AnimationDrawable)drawables[0]).start();
						mEmptyView.setVisibility(View.GONE);
						getShopData(salerId, shopPage,mShopType,10);
					}
				}
			}
			
		}, new CallBackOperate() {
			
			@Override
			public void callOperate() {
			}
		});
		// The auction tab is selected at start, so the popup opens with the auction filter set.
		isPriceTimeNum = true;
		
		careDrawable = mContext.getResources().getDrawable(R.drawable.icon_care_add);
		// setCompoundDrawables draws nothing unless bounds are set, so the icon is given a 12dp
		// square here.
		careDrawable.setBounds(0, 0,  ScreenHelper.dip2px(mContext, 12),  ScreenHelper.dip2px(mContext, 12));
		mCareButton.setCompoundDrawables(careDrawable, null, null, null);
		
		aucHeaderFlag = true;
		mLoadView.setVisibility(View.VISIBLE);
		// Must run before any tab click or filter callback starts drawables[0]; the left drawable
		// of mLoadView has to be an AnimationDrawable or the cast fails.
		drawables = mLoadView.getCompoundDrawables();
		((AnimationDrawable)drawables[0]).start();
		mEmptyView.setVisibility(View.GONE);
		
	}
	
	private void initListener() {
		// One shared listener handles the follow button, the back arrow, both tab bars and both
		// filter buttons.
		mCareButton.setOnClickListener(mClickListener);
		headerBack.setOnClickListener(mClickListener);
		mAuctionTab.setOnClickListener(mClickListener);
		mSpecialTab.setOnClickListener(mClickListener);
		mNewsTab.setOnClickListener(mClickListener);
		mScreenButton.setOnClickListener(mClickListener);
		
		mAuctionTabCopy.setOnClickListener(mClickListener);
		mSpecialTabCopy.setOnClickListener(mClickListener);
		mNewsTabCopy.setOnClickListener(mClickListener);
		mScreenButtonCopy.setOnClickListener(mClickListener);
		
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// firstVisibleItem is 0 while the header view, position 0, is still at the top.
				// Any larger value means it has scrolled off, so the pinned tab bar is shown.
				if (firstVisibleItem > 0) {
					mHeaderLayout.setVisibility(View.VISIBLE);
				}
				else {
					mHeaderLayout.setVisibility(View.GONE);
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header view and is ignored; other positions map to index
				// position - 1 of the selected tab's list.
				if (position > 0) {
					if (isAuctionSeted) {
						// Auction item: opens goods detail with the goods id and its special id.
						mContext.startActivity(new Intent(mContext,
								HomeAuctionDetailActivity.class)
								.putExtra( "goods_id",
										specialGoodsEntities.get(position - 1)
												.getId())
								.putExtra("specialId",
										specialGoodsEntities.get(position - 1).getSpecialId()));
					}
					else if (isSpeSeted) {
						// Special item: opens the special's goods list with its name, id and
						// thumbnail.
						Intent intentFromList = new Intent(mContext,
								HomeAuctionCommonListActivity.class);
							intentFromList.putExtra("specialName",
									specialEntities.get(position - 1).getName());
							intentFromList.putExtra("specialId",
									specialEntities.get(position - 1).getId());
							intentFromList.putExtra("specialImage", 
									specialEntities.get(position - 1).getThumb());
							if (mSpeType == 2) {
								intentFromList.putExtra("weiguan", true);
							}
						mContext.startActivity(intentFromList);
					}
					else if (isShopSeted) {
						// Shop item: opens mall detail with goodsType 1 and the goods id. A news
						// item click does nothing here.
						startActivity(new Intent(mContext,ProprietaryMallDetailActivity.class)
						.putExtra("goodsType", 1)
						.putExtra("goodsId", shopGoodsEntities.get(position - 1).getId()));
					}
					else if (isNewsSeted) {
						
					}
				}
			}});

	}
	
	private void initData() {
		// Each tab owns its list and adapter for the activity's lifetime; tab clicks only swap
		// which adapter the ListView uses, so loaded pages survive tab switches.
		specialGoodsEntities = new ArrayList<SpecialGoodsEntity>();
		// The auction and special adapters receive the handler; handleMessage case 11 reads and
		// resets their SMS-observer flags.
		auctionListAdapter = new SalerAuctionAdapter(mContext, specialGoodsEntities, handler);
		
		specialEntities = new ArrayList<SpecialEntity>();
		specialAdapter = new SalerSpecialAdapter(mContext, specialEntities,handler);
		
		shopGoodsEntities = new ArrayList<SpecialGoodsEntity>();
		shopAdapter = new SalerAuctionAdapter(mContext, shopGoodsEntities);
		shopAdapter.setType(3);
		
		newsEntities = new ArrayList<HeadlinesEntity>();
		newsAdapter = new SalerHeadLinesNewsAdapter(mContext,newsEntities);
		// The news adapter calls headLineShare on this activity and gets the ListView it is shown
		// in.
		newsAdapter.setHeadLineShare(this);
		newsAdapter.setmListView(listView);
		listView.setAdapter(auctionListAdapter);

		// Pull-up stays off until a response returns a full page.
		pullToRefreshView.disableScroolUp();
		
		// The task fires immediately and then every 1000 ms on the Timer's own thread; it only
		// posts message 1, so the list redraw runs on the handler's thread.
		timer = new Timer();
		if (timer != null) {
			if (task != null) {
				task.cancel();
			}
			task = new TimerTask() {
				
				@Override
				public void run() {
					handler.sendEmptyMessage(1);
				}
			};
			timer.schedule(task, 0, 1000);
		}

	}
	
	/**
	 * Intro collapse state. status "up" means the next changStatus call collapses the text to the
	 * first maxlength (1000) characters, and "down" means it expands it.
	 */
	private String str_show = "";
	private String status = "up";
	private int maxlength = 1000;
	private CollapsedTextView mSalerIntro;
	
	private void getSalerDetail(Context context, int sid, String uid) {
		
		
		// Fetches the seller summary with the user id and token. Its success path fills the header
		// and then loads the active tab, so every header refresh also reloads the selected tab's
		// first page.
		ApiHelper.getInstance().briefList(context, sid, uid, Constants.UserToken, new HttpUtil.CallBackResultPost() {
			
			@Override
			public void jsonCallback(JSONObject object) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Summary fields are read from data.ProviderStat; the JSONUtil defaults cover a
				// missing object or a missing key.
				JSONObject mRootObject = JSONUtil.getJSONObject(JSONUtil.getJSONObject(object, "data", null), "ProviderStat", null);
				
				// Replaces the title from the intent with the server's ShortName.
				headerTitle.setText(JSONUtil.getString(mRootObject, "ShortName" ,""));
				
				String url = JSONUtil.getString(mRootObject, "HeadImage", "");
				// A missing, empty or literal "null" HeadImage shows the store placeholder; any
				// other value is treated as a path and prefixed with the resource host.
				if (url.equals("null")  || url.isEmpty()) {
					mCircleImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_store));
				}
				else {
					ImageLoader.getInstance().displayImage("http://res.shop.example" + url, mCircleImage);
				}
				
				// An empty Remark hides the intro. HTML text gets eight non-breaking spaces after
				// each <p> before Html.fromHtml turns it into plain text; other text gets eight
				// leading spaces.
				String ct = JSONUtil.getString(mRootObject, "Remark", "");
				if (!ct.isEmpty()) {
					if(ct.contains("<p")){
						ct = ct.replaceAll("<p>","<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
						str = Html.fromHtml(ct).toString();
						// Text under 1000 characters is shown whole. For longer text, status is
						// set to "up" so changStatus first shows the collapsed form with a down
						// arrow.
						if (str.length() < maxlength) {
							mSalerIntro.setShowText(str);
						}else {
							status = "up";
							changStatus();
						}
					}else{
						str = "        "+ Html.fromHtml(ct);
						if(str.length()<maxlength){
							mSalerIntro.setShowText(str);
						}else{
							status = "up";
							changStatus();
						}
					}
					
					mSalerIntro.setVisibility(View.VISIBLE);
				}
				else {
					mSalerIntro.setVisibility(View.GONE);
				}
				
				// Any ProviderFeeMoney above zero shows the extra-fee label; a missing value
				// counts as 0.
				isProviderFeeMoney = JSONUtil.getDouble(mRootObject, "ProviderFeeMoney", 0) > 0;
				
				if (isProviderFeeMoney) {
					salerProviderFee.setVisibility(View.VISIBLE);
				}
				else {
					salerProviderFee.setVisibility(View.GONE);
				}
				
				// Counts are read as strings with "0" as the default, so they are shown exactly as
				// the server sent them.
				String spAmount = JSONUtil.getString(mRootObject, "PromotionCount", "0");
				String acAmount = JSONUtil.getString(mRootObject, "ProductCount", "0");
				String fwAmount = JSONUtil.getString(mRootObject, "PV", "0");
				
				// The refund ratio gets a percent sign, for example "2.5" becomes "2.5%".
				String rfRatio = JSONUtil.getString(mRootObject, "SellRMARatio", "0") + "%";
				
				setTextStyle(mRefundRatio, rfRatio, "退货率");
				setTextStyle(mSpecialAmount, spAmount, "专场");
				setTextStyle(mAuctionAmount, acAmount, "商品");
				setTextStyle(mVisitAmount, fwAmount, "访问量");
				
				// A count of 0 sets isShowCareNum false; any other value sets it true.
				careNum = JSONUtil.getInt(mRootObject, "CollectCount", 0);
				
				if (careNum == 0) {
					isShowCareNum = false;
				}
				else {
					isShowCareNum = true;
				}
				
				// Sets the follow button text and removes or restores the plus icon to match
				// whether the user already follows the seller.
				isCaring = JSONUtil.getBoolean(mRootObject, "IsCollect", false);
				if (isCaring) {
					mCareButton.setText("已关注");
					mCareButton.setCompoundDrawables(null, null, null, null);
					if (isShowCareNum) {
					}
				}
				else {
					mCareButton.setText("关注");
					mCareButton.setCompoundDrawables(careDrawable, null, null, null);
				}
				
				//加载数据
				if (aucHeaderFlag) {
					// Only the first set header flag, checked in the order auction, special, shop,
					// news, picks the tab to reload; its list is cleared before the request so the
					// new first page replaces it.
					specialGoodsEntities.clear();
					getData(mContext, salerId, mPricenum, aucPage, mType);
				}
				else if (speHeaderFlag) {
					specialEntities.clear();
					getData(mContext, salerId, spePage, mSpeType);
				}
				else if (shopHeaderFlag) {
					shopGoodsEntities.clear();
					getShopData(salerId, shopPage,mShopType,10);
				}
				else if(newsHeaderFlag){
					newsEntities.clear();
					getNewsData(salerId,newsPage);
				}
			}
			
			@Override
			public void errorCallback(JSONObject object) {
				// On failure the header refresh is ended and the loading view hidden, and no tab
				// list is reloaded.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				pullToRefreshView.onHeaderRefreshComplete();
				Utility.showToastError(mContext, object);
				if (mLoadView.getVisibility() == View.VISIBLE) {
					mLoadView.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * 更改文本状态
	 */
	private void changStatus(){
		// Toggles between collapsed and expanded intro. From "up" it shows the first 1000
		// characters plus "..." with a down arrow and moves to "down"; from "down" it shows all of
		// str with an up arrow and moves back to "up".
		mSalerIntro.setText("");
		Drawable drawable = null;
		if(status.equals("down")){
			drawable = getResources().getDrawable(R.drawable.icon_up_arrow);
			status = "up";
			str_show = str;
			// Lifts the line limit so the full intro can be shown.
			mSalerIntro.setMaxLines(10000);
		}else if(status.equals("up")){
			drawable = getResources().getDrawable(R.drawable.icon_down_arrow);
			status = "down";
			// Requires str to be at least maxlength characters long, which holds because this
			// branch is first reached only from the long-text path.
			str_show = str.substring(0, maxlength);
			str_show = str_show + "...";
		}
		String spanString = str_show;
		spanString = spanString.substring(0, spanString.length());
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		// A placeholder "s" is appended and covered by an ImageSpan, so the arrow appears as one
		// character after the text. For a 1003-character str_show the span covers index 1003 to
		// 1004.
		SpannableString spannable = new SpannableString(spanString+ "s");
		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

		spannable.setSpan(span, spanString.toString().length(),
				spanString.toString().length() + "s".length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		// The ClickableSpan covers the same arrow character, so tapping the arrow toggles again.
		ClickableSpan rightClickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				changStatus();
			}

		};
		spannable.setSpan(rightClickableSpan, spanString.toString().length(),
				spanString.toString().length() + "s".length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mSalerIntro.setText(spannable);
		// LinkMovementMethod is needed for the TextView to deliver taps to the ClickableSpan.
		mSalerIntro.setMovementMethod(LinkMovementMethod
				.getInstance());
	}
	
	private void setTextStyle(TextView textView, String str1, String str2) {
		// Builds "value\nlabel": the value uses styleSalerAmount and everything from the newline
		// on uses styleSalerTxt. For "12" and a three-character label, the spans cover 0..2 and
		// 2..6.
		String str = str1 + "\n" + str2;
		
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new TextAppearanceSpan(this, R.style.styleSalerAmount), 
				0, str1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		style.setSpan(new TextAppearanceSpan(this, R.style.styleSalerTxt), str1.length(), 
				str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		textView.setText(style);
	}
	
	/**
	 * 拍品
	 * @param context
	 * @param sid
	 * @param pricenum
	 * @param p
	 * @param otype
	 */
	private void getData(Context context, int sid, int pricenum, int p, int otype) {
		// Requests page p of the auction goods, 10 per page, with the price/time/number choice and
		// filter type.
		ApiHelper.getInstance().sellerGoods(context, sid, pricenum, otype, p, 10,new HttpUtil.CallBackResultPost() {
			
			@Override
			public void jsonCallback(JSONObject object) {
				if (aucHeaderFlag) {
					mLoadView.setVisibility(View.GONE);
					pullToRefreshView.onHeaderRefreshComplete();
					aucHeaderFlag = false;
				}
				// After any success the auction tab counts as loaded, so later tab clicks reuse
				// the list.
				isNeedLoadAuc = false;
				try {
					JSONObject mRootObject = JSONUtil.getJSONObject(object, "data", null);
					JSONArray mRootArray = JSONUtil.getJSONArray(mRootObject, "DataList", null);
					// servertime is in seconds and is stored in milliseconds on the first item
					// only; for example 1000 becomes 1,000,000.
					long serverTime = JSONUtil.getLong(object, "servertime", 0);
					
					int jsonLen = mRootArray == null ? 0 : mRootArray.length();
					for (int i = 0; i < jsonLen; i++) {
						JSONObject jsonobject = mRootArray.getJSONObject(i);
						SpecialGoodsEntity speEntity = new SpecialGoodsEntity();
						// Items and adapter both get type otype + 20, so filter state 1 gives type
						// 21.
						speEntity.setType(otype + 20);
						speEntity.parseJson(jsonobject);
						specialGoodsEntities.add(speEntity);
					}
					
					if (specialGoodsEntities.size() > 0) {
						specialGoodsEntities.get(0).setCurTime(1000 * serverTime);
					}
					
					if (aucFooterFlag) {
						pullToRefreshView.onFooterRefreshComplete();
						aucFooterFlag = false;
					}
					// A full page of 10 means more may exist, so pull-up is enabled; a shorter
					// page marks the end.
					if (jsonLen == 10) {
						pullToRefreshView.enableScroolUp();
					}
					else {
						pullToRefreshView.disableScroolUp();
					}
					// An empty list after the load shows the empty view and hides the footer.
					if (specialGoodsEntities.size() == 0) {
						mEmptyView.setVisibility(View.VISIBLE);
						pullToRefreshView.shadownFooter();
					}
					else {
						pullToRefreshView.showFooter();
					}
					auctionListAdapter.setType(otype + 20);
					auctionListAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed item aborts the rest of this page and shows a data-error toast.
					Utility.showToast(mContext, "数据异常~");
				}
			}
			
			@Override
			public void errorCallback(JSONObject object) {
				// A failed pull-up undoes its page increment, so if aucPage went from 2 to 3 it
				// returns to 2 and the next pull-up asks for 3 again.
				mLoadView.setVisibility(View.GONE);
				if (aucFooterFlag) {
					pullToRefreshView.onFooterRefreshComplete();
					aucFooterFlag = false;
					aucPage--;
				}
				else if (aucHeaderFlag) {
					aucHeaderFlag = false;
					pullToRefreshView.onHeaderRefreshComplete();
				}
				Utility.showToastError(context, object);
			}
		});
	}
	
	/**
	 * 专场
	 * @param context
	 * @param sid
	 * @param p
	 * @param otype
	 */
	private void getData(Context context, int sid, int p, int otype) {
		// Overload for the special tab: requests page p of the seller's specials, 10 per page,
		// filtered by otype.
		ApiHelper.getInstance().sellerSpecials(context, sid, otype, p, 10, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject object) {
				// Local clock at response time, handed to the adapter alongside the server time
				// stored on the first item.
				long staticTime = System.currentTimeMillis();
				if (speHeaderFlag) {
					mLoadView.setVisibility(View.GONE);
					pullToRefreshView.onHeaderRefreshComplete();
					speHeaderFlag = false;
				}
				isNeedLoadSpe = false;
				try {
					JSONObject mRootObject = JSONUtil.getJSONObject(object, "data", null);
					JSONArray mRootArray = JSONUtil.getJSONArray(mRootObject, "DataList", null);
					
					long serverTime = JSONUtil.getLong(object, "servertime", 0);

					int jsonLen = mRootArray == null ? 0 : mRootArray.length();
					for (int i = 0; i < jsonLen; i++) {
						JSONObject jsonObject = mRootArray.getJSONObject(i);

						SpecialEntity speEntity_ = new SpecialEntity();

						// OnlookCount feeds both the special's hit counters; Unix start and end
						// times are converted from seconds to milliseconds.
						speEntity_.setId(JSONUtil.getString(jsonObject, "SpecialID", ""));
						speEntity_.setName(JSONUtil.getString(jsonObject, "SpecialName", ""));
						speEntity_.setEndTime(1000 * JSONUtil.getLong(jsonObject, "UnixEndTime", 0));
						speEntity_.setStartTime(1000 * JSONUtil
								.getLong(jsonObject, "UnixStartTime", 0));
						speEntity_.setSpeHits(JSONUtil.getInt(jsonObject, "OnlookCount", 0));
						speEntity_.setBidTimes(JSONUtil.getInt(jsonObject, "BidCount", 0));
						speEntity_.setHits(JSONUtil.getInt(jsonObject, "OnlookCount", 0));
						speEntity_.setThumb(JSONUtil.getString(jsonObject, "ImageUrl", ""));
						speEntity_.setGoodsNum(JSONUtil.getInt(jsonObject, "ProductCount", 0));
						speEntity_.setLikeNum(JSONUtil.getInt(jsonObject, "PraiseCount", 0));
						speEntity_.setCanGetBackMoney(JSONUtil.getBoolean(jsonObject, "IsRebate", false));
						specialEntities.add(speEntity_);
					}

					if (specialEntities.size() > 0) {
						specialEntities.get(0).setCurTime(1000 * serverTime);
					}
					
					if (speFooterFlag) {
						pullToRefreshView.onFooterRefreshComplete();
						speFooterFlag = false;
					}
					if (jsonLen == 10) {
						pullToRefreshView.enableScroolUp();
					}
					else {
						pullToRefreshView.disableScroolUp();
					}
					// The adapter gets the local response time and the filter type before it is
					// redrawn.
					specialAdapter.setStaticCurTime(staticTime);
					specialAdapter.setListAdapterType(otype);
					specialAdapter.notifyDataSetChanged();
					if (specialEntities.size() == 0) {
						mEmptyView.setVisibility(View.VISIBLE);
						pullToRefreshView.shadownFooter();
					}
					else {
						pullToRefreshView.showFooter();
					}
				} catch (JSONException e) {
					// Parse errors here are only logged, without the toast the auction load shows.
					e.printStackTrace();
				}
			}

			@Override
			public void errorCallback(JSONObject object) {
				// Mirrors the auction failure path: a failed pull-up decrements spePage, and a
				// failed first load just ends the header refresh.
				if (speFooterFlag) {
					pullToRefreshView.onFooterRefreshComplete();
					speFooterFlag = false;
					spePage--;
					mLoadView.setVisibility(View.GONE);
				}
				else if (speHeaderFlag) {
					speHeaderFlag = false;
					mLoadView.setVisibility(View.GONE);
					pullToRefreshView.onHeaderRefreshComplete();
				}
				Utility.showToastError(context, object);
			}
		});

	}
	
	/**
	 * 	商城
	 * @param providerId 供应商ID
	 * @param p 页码
	 * @param type
	 * @param count 每页记录数
	 */
	private void getShopData(int providerId, int p ,int type,int count){
		// Loads shop goods page p with count items per page; the filter type is passed as the
		// call's last argument.
		ApiHelper.getInstance().commissionSale(mContext, providerId, p, count, new HttpUtil.CallBackResultPost() {
			
			@Override
			public void jsonCallback(JSONObject object) {
				if (shopHeaderFlag) {
					mLoadView.setVisibility(View.GONE);
					pullToRefreshView.onHeaderRefreshComplete();
					shopHeaderFlag = false;
				}
				isNeedLoadShop = false;
				try {
					JSONObject mRootObject = JSONUtil.getJSONObject(object, "data", null);
					JSONArray mRootArray = JSONUtil.getJSONArray(mRootObject, "DataList", null);
					
					int jsonLen = mRootArray == null ? 0 : mRootArray.length();
					for (int i = 0; i < jsonLen; i++) {
						JSONObject jsonObject = mRootArray.getJSONObject(i);

						SpecialGoodsEntity speEntity = new SpecialGoodsEntity();
						// Shop items are marked with auction state 3 and mapped from Name, ProdId,
						// Price, VistorCnt, ImageName and IsSale.
						speEntity.setAuctionSate(3);
//						ProdId商品id  Price售价  VistorCnt流量  IsSale是否下架
						speEntity.setName(JSONUtil.getString(jsonObject, "Name", ""));
						speEntity.setId(JSONUtil.getString(jsonObject, "ProdId", ""));
						speEntity.setmPrice(JSONUtil.getString(jsonObject, "Price", ""));
						speEntity.setWeiguanNum(JSONUtil.getInt(jsonObject, "VistorCnt", 0));
						speEntity.setThumb(JSONUtil.getString(jsonObject, "ImageName", ""));
						speEntity.setFinish(JSONUtil.getBoolean(jsonObject, "IsSale", false));
						shopGoodsEntities.add(speEntity);
					}

					if (shopFooterFlag) {
						pullToRefreshView.onFooterRefreshComplete();
						shopFooterFlag = false;
					}
					// Compared with 10, which matches the count every caller passes.
					if (jsonLen == 10) {
						pullToRefreshView.enableScroolUp();
					}
					else {
						pullToRefreshView.disableScroolUp();
					}
					// The type is set to 3 again before each redraw, matching initData.
					shopAdapter.setType(3);
					shopAdapter.notifyDataSetChanged();
					if (shopGoodsEntities.size() == 0) {
						mEmptyView.setVisibility(View.VISIBLE);
						pullToRefreshView.shadownFooter();
					}
					else {
						pullToRefreshView.showFooter();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void errorCallback(JSONObject object) {
				if (shopFooterFlag) {
					pullToRefreshView.onFooterRefreshComplete();
					shopFooterFlag = false;
					shopPage--;
					mLoadView.setVisibility(View.GONE);
				}
				else if (shopHeaderFlag) {
					shopHeaderFlag = false;
					mLoadView.setVisibility(View.GONE);
					pullToRefreshView.onHeaderRefreshComplete();
				}
				Utility.showToastError(mContext, object);
			}
		},type);
	}
	
	/**
	 * 资讯
	 * @param salerId
	 * @param newsPage
	 */
	private void getNewsData(int salerId,int newsPage){
		// Requests one page of the seller's news; the page number is the call's last argument.
		ApiHelper.getInstance().getSalerNews(salerId, mContext, new HttpUtil.CallBackResultPost() {
			
			@Override
			public void jsonCallback(JSONObject object) {
				if (newsHeaderFlag) {
					mLoadView.setVisibility(View.GONE);
					pullToRefreshView.onHeaderRefreshComplete();
					newsHeaderFlag = false;
				}
				isNeedLoadNews = false;
				
					// Only when NewList is present are the list, footer, pull-up and empty states
					// updated.
					JSONObject rootObject = JSONUtil.getJSONObject(object, "data", null);
					JSONArray mRootArray = JSONUtil.getJSONArray(rootObject, "NewList", null);
					int jsonLen = mRootArray != null ? mRootArray.length() : 0;
					if (mRootArray != null) {
						for (int i = 0; i < jsonLen; i++) {
						// Each item has its own try, so a malformed entry is skipped and the rest
						// of the page still loads.
						try {
							HeadlinesEntity mentity = new HeadlinesEntity();
							JSONObject rootObject2 = mRootArray.getJSONObject(i);
							mentity.setID(JSONUtil.getString(rootObject2, "ID",""));
							// Each entity gets the response's servertime string. InDate is set
							// twice, and the later UnixInDate value is the one kept.
							mentity.setServerTime(JSONUtil.getString(object, "servertime", "0"));
							mentity.setImageSrc(JSONUtil.getStringArray(rootObject2, "Image", null));
							mentity.setSource(JSONUtil.getString(rootObject2, "Source",""));
							mentity.setServerTime(JSONUtil.getString(object, "servertime", "0"));
							mentity.setTitle(JSONUtil.getString(rootObject2, "Title",""));
							mentity.setSummary(JSONUtil.getString(rootObject2, "Summary",""));
							mentity.setInDate(JSONUtil.getString(rootObject2, "InDate", "0"));
							mentity.setPraise(JSONUtil.getString(rootObject2, "Praise", "0"));
							mentity.setInDate(JSONUtil.getString(rootObject2, "UnixInDate", "0"));
							mentity.setImageUrl(JSONUtil.getString(rootObject2, "ImageSrc", ""));
							newsEntities.add(mentity);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						}

						if (newsFooterFlag) {
							pullToRefreshView.onFooterRefreshComplete();
							newsFooterFlag = false;
						}
						// A news page is full at 20 items, so only then is pull-up enabled.
						if (jsonLen == 20) {
							pullToRefreshView.enableScroolUp();
						}
						else {
							pullToRefreshView.disableScroolUp();
						}
						newsAdapter.notifyDataSetChanged();
						if (newsEntities.size() == 0) {
							mEmptyView.setVisibility(View.VISIBLE);
							pullToRefreshView.shadownFooter();
						}
						else {
							pullToRefreshView.showFooter();
						}
					}
			}
			
			@Override
			public void errorCallback(JSONObject object) {
				if (newsFooterFlag) {
					pullToRefreshView.onFooterRefreshComplete();
					newsFooterFlag = false;
					// The parameter newsPage shadows the field, so the qualified name is needed to
					// roll back the stored page.
					SalerDetailActivity.this.newsPage--;
					mLoadView.setVisibility(View.GONE);
				}
				else if (newsHeaderFlag) {
					newsHeaderFlag = false;
					mLoadView.setVisibility(View.GONE);
					pullToRefreshView.onHeaderRefreshComplete();
				}
				Utility.showToastError(mContext, object);
			}
		}, newsPage);
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advances the selected tab's page and fetches it; the footer flag makes the callbacks end
		// the footer refresh and roll back on failure.
		if (isAuctionSeted) {
			aucFooterFlag = true;
			aucPage ++;
			getData(mContext, salerId, mPricenum, aucPage, mType);
		}
		else if (isSpeSeted) {
			speFooterFlag = true;
			spePage ++;
			getData(mContext, salerId, spePage, mSpeType);
		}
		else if (isShopSeted) {
			shopFooterFlag = true;
			shopPage ++;
			getShopData(salerId, shopPage,mShopType,10);
		}
		else if (isNewsSeted) {
			newsFooterFlag = true;
			newsPage ++;
			getNewsData(salerId,newsPage);
		}
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets only the selected tab to page 1 and sets its header flag. Lists are not cleared
		// here but in the detail callback, which fetches the tab after refreshing the seller
		// header.
		if (isAuctionSeted) {
			aucHeaderFlag = true;
			aucPage = 1;
		}
		else if (isSpeSeted) {
			speHeaderFlag = true;
			spePage = 1;
		}
		else if (isShopSeted) {
			shopHeaderFlag = true;
			shopPage = 1;
		}
		else if (isNewsSeted) {
			newsHeaderFlag = true;
			newsPage = 1;
		}
		progressDialog.show();
		getSalerDetail(mContext, salerId, userId);
	}
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 1 comes from the timer every second and redraws the auction or special list
			// when it has items; shop and news lists are not redrawn by it.
			switch (msg.what) {
			case 1:
				if (isAuctionSeted){
					if (specialGoodsEntities.size() > 0) {
						auctionListAdapter.notifyDataSetChanged();
					}
				}
				else if(isSpeSeted){
					if (specialEntities.size() > 0) {
						specialAdapter.notifyDataSetChanged();
					}
				}
				break;
			// msg.obj is a string split on "-". The special branch needs at least two parts and
			// sends split[1] as both ids; the goods branch needs at least three and sends split[2]
			// and split[1]. For "a-b-c" the special branch sends b and b, and the goods branch
			// sends c and b.
			case 11://转发取值
				String userId;
				//专场转发
				if (!specialAdapter.isSmsContentObserverFind()) {
					// A logged-out user is reported as "0".
					if (DataUtil.isLogin()) {
						userId = SharedHelper.getInstance(mContext).getUserId();
					}else{
						userId = "0";
					}
					String message = (String) msg.obj;
					
					if (message!=null&&!message.isEmpty()) {
						String[]split = message.split("-");
						if (split!=null&&split.length>1) {
							ApiHelperUtil.customerShare(mContext, userId,SHARE_TYPE, split[1], split[1],ShortMessage.NAME, Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
						}
					}
					
					// The adapter's flag is set true after one pass, so repeated messages are
					// ignored until the adapter clears it.
					specialAdapter.setSmsContentObserverFind(true);
				}
				//商品转发
				if (!auctionListAdapter.isSmsContentObserverFind()) {
					// Same as the special branch, but for shared goods; it needs a third part in
					// the message.
					if (DataUtil.isLogin()) {
						userId = SharedHelper.getInstance(mContext).getUserId();
					}else{
						userId = "0";
					}
					String message = (String) msg.obj;
					if (message!=null&&!message.isEmpty()) {
						String[]split = message.split("-");
						if (split!=null&&split.length>2) {
							ApiHelperUtil.customerShare(mContext, userId,SHARE_TYPE, split[2], split[1],ShortMessage.NAME, Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
						}
					}
						auctionListAdapter.setSmsContentObserverFind(true);
				}
				break;
			default:
				break;
			}
		}
	};
	private TimerTask task = null;
	private Timer timer;
	private String imgUrl = "";
	
	@Override
	public void headLineShare(int position) {
		// position indexes newsEntities directly, with no header offset.
		imgUrl = newsEntities.get(position).getImageUrl();
		if (!imgUrl.isEmpty()) {
			// A relative image path is prefixed with the resource host; an empty one falls back to
			// the app logo image.
			if (!imgUrl.substring(0, 4).equals("http")) {
				imgUrl = "http://res.shop.example" + imgUrl;
			}
		}
		else {
			imgUrl = "http://www.auction.example/Public/img/Api/icon_app_logo.png";
		}
		summary = newsEntities.get(position).getSummary();
		title = newsEntities.get(position).getTitle();
		newsId = newsEntities.get(position).getID();
		// A new popup is made on each share and uses mClickListener, so its buttons are handled by
		// the share cases there.
		shareWin = new ShareBottomPopup(mContext, mClickListener);
		shareWin.showAtLocation(headerView, Gravity.BOTTOM, 0, 0);
		shareSDKTool = new ShareTool(this);
		shareEntity = new ShareEntity();
		shareEntity.setImageUrl(imgUrl);
		// The shared link carries the news id, the user id or 0 when logged out, and 38. The text
		// is the title followed by the summary.
		shareEntity.setText(title+summary);
		if(DataUtil.isLogin()){
			shareEntity.setUrl("http://m.auction.example/news-" + newsId + "-" +
					SharedHelper.getInstance(this).getUserId() + "-" + 38 + ".html");
		}else{
			shareEntity.setUrl("http://m.auction.example/news-" + newsId + "-" + 0 + "-" + 38 + ".html");
		}
		shareEntity.setTitle("掌拍艺术app上这篇文章很赞！");
		shareSDKTool.initShareParams(shareEntity);
		// Share results come back to the empty Platform callbacks below.
		shareSDKTool.setPlatformActionListener(this);
	}
	
	private View.OnClickListener  mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Each share button closes the popup first, then shares through the ShareTool prepared
			// in headLineShare.
			case R.id.share_delete:
				shareWin.dismiss();
				break;
			case R.id.share_qq:
				shareWin.dismiss();
				shareSDKTool.qq();
				break;
			case R.id.share_weixin:
				shareWin.dismiss();
				shareSDKTool.share("Wechat");
				break;
			case R.id.share_sina:
				shareWin.dismiss();
				shareSDKTool.sina();
				break;
			case R.id.share_pyq:
				shareWin.dismiss();
				shareSDKTool.share("WechatMoments");
				break;
			case R.id.share_qzone:
				shareWin.dismiss();
				shareSDKTool.qzone();
				break;
			case R.id.share_shortmsg:
				shareWin.dismiss();
				// SMS shares replace shareEntity with one holding only the title followed by the
				// link, since the message carries plain text.
				SalerDetailActivity.this.shareEntity = new ShareEntity();
				String url = "";
				if(DataUtil.isLogin()){
					url = "http://m.auction.example/news-" + newsId + "-" +
							SharedHelper.getInstance(mContext).getUserId() + "-" + 38 + ".html";
				}else{
					url = "http://m.auction.example/news-" + newsId + "-" + 0 + "-" + 38 + ".html";
				}
				SalerDetailActivity.this.shareEntity.setText(title + url);
				SalerDetailActivity.this.shareSDKTool.initShareParams(shareEntity);
				shareSDKTool.setPlatformActionListener(SalerDetailActivity.this);
				shareSDKTool.share("ShortMessage");
				break;
			case R.id.share_copy:
				// Builds the same link as the share and copies it to the clipboard.
				String copyContent = "";
				if(DataUtil.isLogin()){
					copyContent = "http://m.auction.example/news-" + newsId + "-" +
							SharedHelper.getInstance(mContext).getUserId() + "-" + 38 + ".html";
				}else{
					copyContent = "http://m.auction.example/news-" + newsId + "-" + 0 + "-" + 38 + ".html";
				}
				Utility.copy(copyContent, mContext);
				Utility.showToast(mContext, "已复制到剪贴板");
				break;
			case R.id.saler_detail_care:
				
				// Logged-out users are sent to login and no request is made.
				if (!DataUtil.isLogin()) {
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					startActivity(intent);
				} else {
					if (userId.equals("")) {
						userId = SharedHelper.getInstance(mContext).getUserId();
					}
					
					// The button is disabled while the request runs and re-enabled in both
					// callbacks, which prevents a second request being sent before the first
					// returns.
					mCareButton.setClickable(false);
					if (isCaring) {
//						取消关注
						ApiHelper.getInstance().cancelAttention(mContext, salerId + "",
								userId, Constants.UserToken, new HttpUtil.CallBackResultPost() {
									@Override
									public void jsonCallback(JSONObject object) {
										mCareButton.setClickable(true);
										// careNum and the button are updated locally without
										// refetching the seller detail.
										careNum --;
										mCareButton.setText("关注");
										mCareButton.setCompoundDrawables(careDrawable, null, null, null);
										isCaring = false;
										Utility.showToast(mContext, "已取消关注");
									}

									@Override
									public void errorCallback(JSONObject object) {
										mCareButton.setClickable(true);
										Utility.showToastError(mContext, object);
									}
								}, 4);
					} else {
//						关注
						ApiHelper.getInstance().attentionObj(mContext,
								salerId + "", userId, Constants.UserToken, new HttpUtil.CallBackResultPost() {
									@Override
									public void jsonCallback(JSONObject object) {
										mCareButton.setClickable(true);
										careNum ++;
										isCaring = true;
										mCareButton.setText("已关注");
										mCareButton.setCompoundDrawables(null, null, null, null);
										if (isShowCareNum) {
										}
										Utility.showToast(mContext, "关注成功");
									}

									@Override
									public void errorCallback(JSONObject object) {
										mCareButton.setClickable(true);
										Utility.showToastError(mContext, object);
									}
								}, 4, 4);
					}
				}
				break;
			case R.id.iv_header_left:
				finish();
				break;
			case R.id.saler_detail_auction_cur:
				isAuctionSeted = true;
				isSpeSeted = false;
				isShopSeted = false;
				isNewsSeted = false;
				
				// Fewer than 10 cached items means there is no next page, so the footer is hidden
				// and pull-up disabled.
				if (specialGoodsEntities.size() < 10) {
					pullToRefreshView.shadownFooter();
					pullToRefreshView.disableScroolUp();
				}
				else {
					pullToRefreshView.showFooter();
					pullToRefreshView.enableScroolUp();
				}
				
				listView.setAdapter(auctionListAdapter);
				
				// Fetches only if the tab has never loaded, using the current aucPage; otherwise
				// it redraws the cached list and shows the empty view when it is empty.
				if (isNeedLoadAuc) {
					getData(mContext, salerId, mPricenum, aucPage, mType);
				}
				else {
					auctionListAdapter.notifyDataSetChanged();
					if (specialGoodsEntities.size() == 0) {
						mEmptyView.setVisibility(View.VISIBLE);
					}
				}
				
				mAuctionTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.layer_bottom_scroll));
				mAuctionTab.setTextColor(Color.rgb(221, 57, 47));
				mAuctionTabCopy.setBackgroundDrawable(getResources().getDrawable(R.drawable.layer_bottom_scroll));
				mAuctionTabCopy.setTextColor(Color.rgb(221, 57, 47));
				mSpecialTab.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
				mSpecialTab.setTextColor(Color.rgb(51, 51, 51));
				mSpecialTabCopy.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
				mSpecialTabCopy.setTextColor(Color.rgb(51, 51, 51));
				mNewsTab.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
				mNewsTab.setTextColor(Color.rgb(51, 51, 51));
				mNewsTabCopy.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
				mNewsTabCopy.setTextColor(Color.rgb(51, 51, 51));
				isPriceTimeNum = true;
				
				isShopShow = false;
				
				// Restores the filter buttons that the news tab made invisible.
				if (mScreenButton.getVisibility() == View.INVISIBLE) {
					mScreenButton.setVisibility(View.VISIBLE);
				}
				if (mScreenButtonCopy.getVisibility() == View.INVISIBLE) {
					mScreenButtonCopy.setVisibility(View.VISIBLE);
				}
				
				break;
			case R.id.saler_detail_special_cur:
				isAuctionSeted = false;
				isSpeSeted = true;
				isShopSeted = false;
				isNewsSeted = false;
				
				if (specialEntities.size() < 10) {
					pullToRefreshView.shadownFooter();
					pullToRefreshView.disableScroolUp();
				}
				else {
					pullToRefreshView.showFooter();
					pullToRefreshView.enableScroolUp();
				}
				
				listView.setAdapter(specialAdapter);
				
				// On the first visit the header flag and loading view are set so the success
				// callback hides the indicator.
				if (isNeedLoadSpe) {
					speHeaderFlag = true;
					mLoadView.setVisibility(View.VISIBLE);
					((AnimationDrawable)drawables[0]).start();
					mEmptyView.setVisibility(View.GONE);
					getData(mContext, salerId, spePage, mSpeType);
				}
				else {
					specialAdapter.notifyDataSetChanged();
					if (specialEntities.size() == 0) {
						mEmptyView.setVisibility(View.VISIBLE);
						((AnimationDrawable)drawables[0]).start();
					}
				}
				
				mSpecialTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.layer_bottom_scroll));
				mSpecialTab.setTextColor(Color.rgb(221, 57, 47));
				mSpecialTabCopy.setBackgroundDrawable(getResources().getDrawable(R.drawable.layer_bottom_scroll));
				mSpecialTabCopy.setTextColor(Color.rgb(221, 57, 47));
				mAuctionTab.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
				mAuctionTab.setTextColor(Color.rgb(51, 51, 51));
				mAuctionTabCopy.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
				mAuctionTabCopy.setTextColor(Color.rgb(51, 51, 51));
				mNewsTab.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
				mNewsTab.setTextColor(Color.rgb(51, 51, 51));
				mNewsTabCopy.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
				mNewsTabCopy.setTextColor(Color.rgb(51, 51, 51));
					
				// With isPriceTimeNum false, the next filter confirmation reloads specials,
				// because isShopShow is false.
				isPriceTimeNum = false;
				
				isShopShow = false;
				if (mScreenButton.getVisibility() == View.INVISIBLE) {
					mScreenButton.setVisibility(View.VISIBLE);
				}
				if (mScreenButtonCopy.getVisibility() == View.INVISIBLE) {
					mScreenButtonCopy.setVisibility(View.VISIBLE);
				}
				
				break;
			case R.id.saler_detail_news_cur:
				isAuctionSeted = false;
				isSpeSeted = false;
				isShopSeted = false;
				isNewsSeted = true;
				
				if (newsEntities.size() < 10) {
					pullToRefreshView.shadownFooter();
					pullToRefreshView.disableScroolUp();
				}
				else {
					pullToRefreshView.showFooter();
					pullToRefreshView.enableScroolUp();
				}
				
				listView.setAdapter(newsAdapter);
				
				// News uses the same first-visit pattern; later visits redraw the cached news
				// list.
				if (isNeedLoadNews) {
					newsHeaderFlag = true;
					mLoadView.setVisibility(View.VISIBLE);
					((AnimationDrawable)drawables[0]).start();
					mEmptyView.setVisibility(View.GONE);
					getNewsData(salerId,newsPage);
				}
				else {
					newsAdapter.notifyDataSetChanged();
					if (newsEntities.size() == 0) {
						mEmptyView.setVisibility(View.VISIBLE);
					}
				}
				
				mNewsTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.layer_bottom_scroll));
				mNewsTab.setTextColor(Color.rgb(221, 57, 47));
				mNewsTabCopy.setBackgroundDrawable(getResources().getDrawable(R.drawable.layer_bottom_scroll));
				mNewsTabCopy.setTextColor(Color.rgb(221, 57, 47));
				mSpecialTab.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
				mSpecialTab.setTextColor(Color.rgb(51, 51, 51));
				mSpecialTabCopy.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
				mSpecialTabCopy.setTextColor(Color.rgb(51, 51, 51));
				mAuctionTab.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
				mAuctionTab.setTextColor(Color.rgb(51, 51, 51));
				mAuctionTabCopy.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
				mAuctionTabCopy.setTextColor(Color.rgb(51, 51, 51));
					
				// The news tab has no filter, so both filter buttons become INVISIBLE, which keeps
				// their layout space.
				if (mScreenButton.getVisibility() == View.VISIBLE) {
					mScreenButton.setVisibility(View.INVISIBLE);
				}
				if (mScreenButtonCopy.getVisibility() == View.VISIBLE) {
					mScreenButtonCopy.setVisibility(View.INVISIBLE);
				}
				
				break;
			case R.id.saler_detail_shaixuan_cur:
				// Tells the popup which filter set to show, then opens it anchored to the bottom
				// of the title view.
				screenPopup.setPriceTimeNum(isPriceTimeNum, isShopShow);
				screenPopup.showAtLocation(headerTitle, Gravity.BOTTOM, 0, 0);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Share platform results are received but not acted on.
	 */
	@Override
	public void onCancel(Platform platform, int action) {			// 取消
		
	}

	@Override
	public void onComplete(Platform platform, int action,			// 完成
			HashMap<String, Object> result) {
		
	}

	@Override
	public void onError(Platform platform, int action, Throwable arg2) {			// 出错
		
	}
	
//	获取pvurl
	public void getPvUrl(){
		// Builds a page-view GET with the seller id, user id, device id, token, screen size and a
		// random value; both the response and any error are ignored.
		String url = "https://clk.auction.example/pv.gif?jv=2&pt=2&pkid="+salerId+"&pid=8002&ouid="+Constants.UserId+"&gd="+Constants.DEVICE_IMEI+"&ss="+Constants.UserToken+"&scw="+Constants.SCREEN_WIDTH+"&sch="+Constants.SCREEN_HEIGHT+"&rnd="+ StringUtil.randNumForPv();
		NetConnectionHelp.JsonRequestByGet(SalerDetailActivity.this, url, new NetConnectionHelp.CallBackResult() {
			
			@Override
			public void jsonCallback(JSONObject object) {
				
			}
			
			@Override
			public void errorCallback() {
				
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Observers held by the adapters are unregistered from the content resolver and cleared,
		// and the timer is cancelled so no more tick messages are posted after destroy.
		if (specialAdapter.smsContentObserver != null) {
			mContext.getContentResolver().unregisterContentObserver(specialAdapter.smsContentObserver);
			specialAdapter.smsContentObserver = null;
		}
		if (auctionListAdapter.smsContentObserver != null) {
			mContext.getContentResolver().unregisterContentObserver(auctionListAdapter.smsContentObserver);
			auctionListAdapter.smsContentObserver = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * Set from ProviderFeeMoney in the detail response; it decides whether the extra-fee label is
	 * shown.
	 */
	private boolean isProviderFeeMoney;
}
