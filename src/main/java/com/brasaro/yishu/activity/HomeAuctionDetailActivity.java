/*
 * Shows the detail page of one auction lot and handles bidding on it. Each resume fetches the lot,
 * maps its status to a local state (preview, live or ended) and recomputes the suggested bid. Only
 * the first response fills the static texts, image pager, HTML description and recommendation
 * grid. A one-second Timer posts message 2 to the Handler, which draws a countdown from server
 * time plus local elapsed time and switches state when it reaches zero. The click listeners drive
 * bids, proxy ("daili") bids, reminders, follow, collect and sharing; a failed bid or proxy call
 * opens a popup whose confirm button either opens recharge or resubmits through b2b, and a
 * successful submission opens BidRecordActivity, whose result can raise the stored proxy price.
 */
package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.system.text.ShortMessage;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.ADPagerAdapter;
import com.brasaro.yishu.adapter.DetailGuessYouLikeAdapter;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.entity.OtherEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.ApiHelperUtil;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil.CallBackResultPost;
import com.brasaro.yishu.net.NetConnectionHelp;
import com.brasaro.yishu.snapscrollview.McoyProductContentPage;
import com.brasaro.yishu.snapscrollview.McoyProductDetailInfoPage;
import com.brasaro.yishu.snapscrollview.McoyScrollView;
import com.brasaro.yishu.snapscrollview.McoySnapPageLayout;
import com.brasaro.yishu.util.CallBackWithInt;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.DisplayUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.SMSContentObserver;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.ShareWithCallBack;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.StringUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.AuctionPopupwindow;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DailiBidPopupWindow;
import com.brasaro.yishu.view.PopupShareMoney;
import com.brasaro.yishu.view.RoundedImageView;
import com.brasaro.yishu.view.ShareBottomPopup;
import com.brasaro.yishu.view.SquareViewPagerFixed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class HomeAuctionDetailActivity extends BaseActivity {
	/**
	 * Stays 0 until onResume finds a non-empty stored id; sent to the detail, reminder, follow and
	 * collect calls.
	 */
	private int userId = 0;
	/**
	 * When 1, the goods id and each refreshed price are also written into the application object.
	 */
	private int intentType;
	/**
	 * When 1, leaving through the header back button or the back key first opens the page chosen
	 * by startOneAc.
	 */
	private int enterType;
	/**
	 * Filled from ProviderId on the first load; used by follow/unfollow and by the seller page
	 * intent.
	 */
	private int salerId;
	private YiShuApp application;
	private Context mContext;
	private TextView headTitle, listTime, listTitle, headRight;
	private ImageView headLeft, footLike, footShare, footLiked, footShared;
	private LinearLayout mHeaderLayout;
	private RelativeLayout bidInfosLayout, bidInfosLayout2, chujiaLayout, bidRecordLt, salerLayout;
	private RoundedImageView salerImg;
	private View headerLine;
	private View bidInfosLine;
	private TextView listSn, listCurPri, listQPPri, listFDPri, listBZJPri, listSj, listChd;
	private ImageView listOverImg;
	private TextView listJJ, listSCGPri, listQPTime, listJSTime;
	private McoyScrollView scrollView;
	private TextView listWGNum, listCJNum, listCc, listCcTxt, listZl, location, storeLook;
	private TextView salerTv, bidCount,timeDelay;
	private DailiBidPopupWindow dailiBidPopupWindow;
	private EditText dailiEditText;
    private TextView categoryImply;
	/**
	 * Pager images. Filled from ImageAddresses; when that is empty it falls back to the first
	 * three description images.
	 */
	private List<String> picList;//图片列表
	/**
	 * Last vertical scroll offset of the top page; the reminder styling methods compare it with
	 * the screen width to decide whether the reminder button is shown.
	 */
	private int mHeight;
	private ImageView listAdd, listSub;
	private Button bid;
	private TextView dailiTv;
	private EditText listEdit;
	private Timer timer;
	private WebView webView;
	/**
	 * Element id reported by the page script, in the form built by buildImgTag; message 0 strips
	 * the five-character "urlId" prefix, so "urlId3" opens image index 3.
	 */
	private String urlPosition;
	private ADPagerAdapter pagerAdapter;
	private SquareViewPagerFixed pager;
	/**
	 * Last submitted bid and proxy amounts, kept so that the popup's confirm path can resend the
	 * same amount through b2b.
	 */
	private float preBidPrice;
	private float preDailiPrice;
	/**
	 * From StartPrice on the first load. A nonzero value together with nowPrice "0" is read
	 * everywhere as "no bids yet", which makes the starting price the floor for steppers and
	 * checks.
	 */
	private double startPrice;
	/**
	 * Proxy price returned by BidRecordActivity; onActivityResult keeps it only if it is not below
	 * dailiPrice.
	 */
	private double fromBidRecordDaiPrice = 0.0;
	/**
	 * Both are numeric strings from the server ("0" when missing) and are parsed on every use;
	 * everyPrice is also replaced by a non-empty IncreaseRange from any bid or proxy response.
	 */
	private String nowPrice;
	private String everyPrice;
	private TextView listPicNum, listTiXing;
	private RecyclerView gridView;
	private Drawable drawableDone, drawableUndone, rightDrawable, rightDrawableTran;
	private TextView tvCare;
	/**
	 * Replaced by a fresh loading dialog before each bid or proxy call; every callback dismisses
	 * whichever dialog this field refers to at that moment.
	 */
	private Dialog progressDialog;
	private String goodsId, intro, goodsName;
	/**
	 * Set to 1 by a failed bid and to 2 by a failed proxy call, then sent with the b2b
	 * resubmission.
	 */
	private int bidType;
	/**
	 * DispMoney from the latest bid or proxy response, sent back unchanged with b2b.
	 */
	private String dispMoney;
	private AuctionPopupwindow auctionPopupwindow;
	/**
	 * Absolute URLs of the description images, in tag order, filled as a side effect of getWebUrl;
	 * the image viewer indexes into it.
	 */
	private ArrayList<String> contentImgUrls;
	private ArrayList<OtherEntity> goodsEntities;
	/**
	 * -1 until the first response; 2 preview (Status 100), 1 live (200), 3 ended (300). The
	 * countdown handler can also move it forward locally.
	 */
	private int aucState = -1;
	/**
	 * From the "artistType" extra; a value of 1 selects one of two numeric codes at the end of the
	 * share URL and is forwarded to every auction call.
	 */
	private int auctionType;
	/**
	 * Bound phone number; while it is empty, the reminder button sends the user to bind a phone
	 * instead.
	 */
	private String mobile = "";
	/**
	 * Splits a millisecond duration into days, hours, minutes and seconds. UTC keeps the local
	 * offset out: a duration of 93 600 000 ms becomes Jan 2 02:00, so yearDay is 1 and hour is 2.
	 * The day count is only right for durations under a year.
	 */
	private Time time;
	private LinearLayout bidChildLayout;
	private HorizontalScrollView bidRecordLayout;
	private int categoryId;
	/**
	 * Reused so that rapid stepper taps replace the message instead of queuing several toasts.
	 */
	private Toast mToast;
	private boolean isCareSaler;


	/**
	 * Request code for every BidRecordActivity launch; onActivityResult reads a proxy price back
	 * only for this code.
	 */
	public static final int DAIPRICE_CODE = 20;
	/**
	 * Share category passed with every customerShare report from this page.
	 */
	private final int SHARE_TYPE = 1;
	private DetailGuessYouLikeAdapter gridAdapter;
	private SMSContentObserver smsContentObserver;
	/**
	 * Set after the first message 11, so one SMS share is reported once even if the observer fires
	 * again; the SMS share button resets it.
	 */
	private boolean smsContentObserverFind = false;
	private String specialId;//所属专场Id
	private boolean[] remindType = new boolean[3];
	/**
	 * Proxy price. While the proxy popup is open it holds the stepper value; after success it
	 * holds the confirmed amount. Zero means none was found or set.
	 */
	private Double dailiPrice = 0.0;
	/**
	 * Chosen by the last failed response: 13 makes the popup offer recharge, 14 makes confirm
	 * resubmit through b2b.
	 */
	private int bidCode;
	private TimerTask task = null;
	private boolean isDaili;
	/**
	 * curTime is server time in ms at fetch. The remaining time is target - curTime - (now -
	 * staticCurTime), so a wrong device clock does not shift the countdown.
	 */
	private long curTime;
	private long endTime;
	private long startTime;
	/**
	 * Reminder kind and target time for the add call: type 3 with endTime while live, type 1 with
	 * startTime in preview; the time is sent in seconds.
	 */
	private long tixingTime;
	private int tixingType;
	/**
	 * Server's SetRemindType for this lot. Zero means no reminder, so the reminder button adds
	 * one; any other value makes it cancel.
	 */
	private int setRemindType;
	private boolean isCollect;
	private String salerName;
	/**
	 * Rebate amount and flag; a rebate popup is shown only when the flag is set and the amount is
	 * at least 1.
	 */
	private int rebaseMoney;
	private boolean rebaseStatus;
	private PopupShareMoney mPopupShareMoney;
	private McoySnapPageLayout mcoySnapPageLayout = null;
	private McoyProductContentPage bottomPage = null;
	private McoyProductDetailInfoPage topPage = null;
	/**
	 * Created on the UI thread, so all three messages run there: 0 opens the tapped description
	 * image, 2 is the countdown tick from the Timer, 11 comes from the SMS observer after an SMS
	 * share.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Example: urlPosition "urlId2" gives substring "2", so the viewer opens
				// contentImgUrls at index 2.
				imageBrower(Integer.parseInt(urlPosition.substring(5) + ""), contentImgUrls);
				break;
			case 2:// 轮询时间
				if (aucState == 1) {
					// Example: end 10:00:00, server time 09:59:00 at fetch, 20 s passed locally,
					// which leaves 40 000 ms and shows 0天00时00分40秒.
					if (endTime - curTime - (System.currentTimeMillis() - staticCurTime) > 0) {
						time.set(endTime - curTime - (System.currentTimeMillis() - staticCurTime));
						listTime.setText("热拍中 | 距结束：" + time.yearDay + "天" + 
								(time.hour > 9 ? time.hour : "0" + time.hour)+ "时"
								+ (time.minute > 9 ? time.minute : ("0" + time.minute)) + "分"
								+ (time.second > 9 ? time.second : ("0" + time.second))+ "秒" + "  ");
					} else {
						// Reaching zero switches to the ended state locally without a refetch: the
						// label changes to 已成交 and every bid-related widget is hidden.
						listTime.setText("已结束 | 距结束：00天00时00分00秒");
						aucState = 3;
						changeTvState(aucState);
						listCurPri.setText("已成交");
						bidInfosLayout.setVisibility(View.GONE);
						bidInfosLayout2.setVisibility(View.GONE);
						bidInfosLine.setVisibility(View.GONE);
						chujiaLayout.setVisibility(View.GONE);
						bidRecordLt.setVisibility(View.GONE);
						listTiXing.setVisibility(View.GONE);
					}
				} else if (aucState == 2) {
					if (startTime - curTime - (System.currentTimeMillis() - staticCurTime) > 0) {
						time.set(startTime - curTime - (System.currentTimeMillis() - staticCurTime));
						listTime.setText("预展中 | 距开始：" + time.yearDay + "天" 
										+ (time.hour > 9 ? time.hour : "0" + time.hour) + "时"
										+ (time.minute > 9 ? time.minute : ("0" + time.minute)) + "分" 
										+ (time.second > 9 ? time.second : ("0" + time.second)) + "秒" + "  ");
					} else {
						listTime.setText("预展中 | 距开始：00天00时00分00秒");
						// Preview becomes live when the start countdown runs out; the next tick
						// counts down to endTime, which the first load already stored.
						aucState = 1;
						changeTvState(aucState);
					}
				} else if (aucState == 3) {
					// Ended state stops the tick task, so the end-time label is written once more
					// at most.
					if (task != null) {
						task.cancel();
					}
					listTime.setText("已结束 | 结束时间 "	+ Utility.dataFormat_custom(endTime, "yyyy-MM-dd HH:mm"));
				}
				break;
			case 11:// 分享到短信回调
				if (!smsContentObserverFind) {
					// Reports as user "0" when nobody is logged in.
					String userId = "";
					if (DataUtil.isLogin()) {
						userId = SharedHelper.getInstance(mContext).getUserId();
					} else {
						userId = "0";
					}
					String result = (String) msg.obj;
					if (result != null && !result.isEmpty()) {
						// Elements 1 and 2 go in the positions where the share button's own
						// customerShare call passes the special id and the goods id; results with
						// fewer than three parts are not reported.
						String[] resultString = result.split("-");
						if (resultString != null && resultString.length > 2) {
							ApiHelperUtil.customerShare(mContext, userId, SHARE_TYPE,
									resultString[2], resultString[1], ShortMessage.NAME,
									Utility.dataFormat_custom(					
									System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
						}
					}
					// Set even when nothing was reported, so later observer messages for the same
					// share are ignored.
					smsContentObserverFind = true;
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Views must exist before initData styles them and before listeners attach; the first network
	 * fetch happens in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agb_home_auction_detailactivity_2);
		mContext = this;
		initView();
		initData();
		initListener();
	}

	/**
	 * Styles the bid and proxy buttons from the field aucState; callers pass that same value. Red
	 * marks the active action and grey the inactive one; the ended state also shows the "ended"
	 * stamp image.
	 */
	private void changeTvState(int state) {
		if (aucState == 1) {
			bid.setText("我要出价");
			bid.setTextColor(Color.WHITE);
			bid.setBackgroundColor(Color.rgb(220, 57, 46));
			dailiTv.setTextColor(Color.WHITE);
			dailiTv.setBackgroundColor(Color.rgb(77, 77, 77));
		} else if (aucState == 2) {
			bid.setText("尚未开始");
			bid.setTextColor(Color.WHITE);
			bid.setBackgroundColor(Color.rgb(77, 77, 77));
			dailiTv.setTextColor(Color.WHITE);
			dailiTv.setBackgroundColor(Color.rgb(220, 57, 46));
		} else if (aucState == 3) {
			listOverImg.setVisibility(View.VISIBLE);
			bid.setText("已过期");
			bid.setTextColor(Color.WHITE);
			bid.setBackgroundColor(Color.rgb(77, 77, 77));

			dailiTv.setBackgroundColor(Color.rgb(231, 231, 231));
			dailiTv.setTextColor(Color.argb(148, 148, 148, 148));
		}
	}

	/**
	 * Builds the two snap pages (top detail info, bottom content) and caches every view. The
	 * scroll view used for the header fade comes from the top page.
	 */
	protected void initView() {
		mcoySnapPageLayout = (McoySnapPageLayout) findViewById(R.id.flipLayout);
		
		
		// Both pages are inflated without a parent and handed to the snap layout, which hosts
		// them.
		topPage = new McoyProductDetailInfoPage(this, getLayoutInflater().inflate(
				R.layout.agb_mcoy_produt_detail_layout, null));
		bottomPage = new McoyProductContentPage(this, getLayoutInflater().inflate(
				R.layout.agb_mcoy_product_content_page, null));
		mcoySnapPageLayout.setSnapPages(topPage, bottomPage);
		
		mHeaderLayout = (LinearLayout) findViewById(R.id.detail_header);
		headLeft = (ImageView) findViewById(R.id.iv_header_left);
		headTitle = (TextView) findViewById(R.id.tv_header_title);
		footLike = (ImageView) findViewById(R.id.iv_like);
		footLiked = (ImageView) findViewById(R.id.detail_liked);
		footShared = (ImageView) findViewById(R.id.detail_shoucaed);
		footShare = (ImageView) findViewById(R.id.iv_share);
		scrollView = topPage.getMcoyScrollView();
		pager = (SquareViewPagerFixed) findViewById(R.id.lsitheader_viewflipper);
		bidInfosLayout = (RelativeLayout) findViewById(R.id.rl_cur_pri_cj);
		bidInfosLayout2 = (RelativeLayout) findViewById(R.id.rl_cur_pri_wg);
		bidInfosLine =  findViewById(R.id.lv_cur_pri_line);
		webView = (WebView) findViewById(R.id.auction_content_listview);
		// Zoom controls and the scroll bar are turned off for the description WebView.
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setVerticalScrollBarEnabled(false);

		listTime = (TextView) findViewById(R.id.listheader_time);
		listTitle = (TextView) findViewById(R.id.listheader_tilte);
		listPicNum = (TextView) findViewById(R.id.listheader_pic_num);
		listSn = (TextView) findViewById(R.id.lv_bianhao);
		chujiaLayout = (RelativeLayout) findViewById(R.id.lv_chujia_layout);
		listCurPri = (TextView) findViewById(R.id.lv_cur_pri_price);
		listWGNum = (TextView) findViewById(R.id.lv_cur_pri_wgnum);
		listCJNum = (TextView) findViewById(R.id.lv_cur_pri_cjnum);
		listAdd = (ImageView) findViewById(R.id.lv_cj_chujia_add);
		listSub = (ImageView) findViewById(R.id.lv_cj_chujia_sub);
		listEdit = (EditText) findViewById(R.id.lv_cj_chujia_edit);
		listOverImg = (ImageView) findViewById(R.id.lv_paimai_yijieshu);
		listQPPri = (TextView) findViewById(R.id.lv_price_qipaijia);
		listFDPri = (TextView) findViewById(R.id.lv_price_fudu);
		listBZJPri = (TextView) findViewById(R.id.lv_price_baozhengjin);
		listSCGPri = (TextView) findViewById(R.id.lv_price_gujia);
		listQPTime = (TextView) findViewById(R.id.lv_time_qipai);
		listJSTime = (TextView) findViewById(R.id.lv_time_jieshu);
		bid = (Button) findViewById(R.id.bt_homedetail_buy);
		gridView = (RecyclerView) findViewById(R.id.detail_gridview);
		listTiXing = (TextView) findViewById(R.id.lv_tixing);
		listOverImg = (ImageView) findViewById(R.id.lv_paimai_yijieshu);
		listJJ = (TextView) findViewById(R.id.auction_intro_txt);
		listSj = (TextView) findViewById(R.id.auction_intro_shj);
		listChd = (TextView) findViewById(R.id.auction_intro_chd);
		listZl = (TextView) findViewById(R.id.auction_intro_wei);
		listCc = (TextView) findViewById(R.id.auction_intro_chicun);
		listCcTxt = (TextView) findViewById(R.id.auction_intro_chicun_txt);
		dailiTv = (TextView) findViewById(R.id.bt_homedetail_daili);
		tvCare = (TextView) findViewById(R.id.tv_like);
		bidRecordLayout = (HorizontalScrollView) findViewById(R.id.chujia_layout_horizontal);
		bidChildLayout = (LinearLayout) findViewById(R.id.chujia_layout_linearlayout);
		bidCount = (TextView) findViewById(R.id.lv_cj_chujia_record);
		bidRecordLt = (RelativeLayout) findViewById(R.id.lv_cj_jl_layout_rl);
		headRight = (TextView) findViewById(R.id.tv_header_right);
		salerLayout = (RelativeLayout) findViewById(R.id.top_bar);
		salerTv = (TextView) findViewById(R.id.textview_username);
		salerImg = (RoundedImageView) findViewById(R.id.imageview_avatar);
		timeDelay = (TextView) findViewById(R.id.lv_time_delay);
		timeDelay.setVisibility(View.VISIBLE);
		// The bid-record row stays hidden until a live-state response makes it visible.
		bidRecordLt.setVisibility(View.GONE);
		// Bounds are set because setCompoundDrawables draws nothing for a drawable without bounds;
		// the same applies to both share icons in initData.
		drawableDone = getResources().getDrawable(R.drawable.icon_tixinged_agb);
		drawableDone.setBounds(0, 0, drawableDone.getMinimumWidth(), drawableDone.getMinimumHeight());
		drawableUndone = getResources().getDrawable(R.drawable.icon_tixing_agb);
		drawableUndone.setBounds(0, 0, drawableUndone.getMinimumWidth(),	drawableUndone.getMinimumHeight());
		location = (TextView) findViewById(R.id.id_location);
		
		storeLook=(TextView) findViewById(R.id.textview_follow);
        categoryImply=(TextView) findViewById(R.id.category_imply);	
	}

	/**
	 * Prepares the loading dialog that the first getGoodsDetail shows, reads the intent extras and
	 * sends one page-view ping.
	 */
	protected void initData() {
		progressDialog = CustomProgressDialog.createLoadingDialog(this, "正在加载数据");
		// Created before any response, because the countdown handler and the timer scheduled in
		// getGoodsDetail depend on it.
		time = new Time(Time.TIMEZONE_UTC);
		goodsEntities = new ArrayList<OtherEntity>();
		contentImgUrls = new ArrayList<String>();
		picList = new ArrayList<String>();
		mHeaderLayout.setBackgroundColor(getResources().getColor(R.color.white_transparent));
		headerLine = findViewById(R.id.header_line);
		headerLine.setVisibility(View.GONE);
		headLeft.setImageResource(R.drawable.icon_mall_detail_back);
		// Recommendations show in two columns; the adapter's list arrives with the first response.
		gridView.setLayoutManager(new GridLayoutManager(mContext, 2));
		gridAdapter = new DetailGuessYouLikeAdapter(this);
		gridView.setAdapter(gridAdapter);
		goodsId = getIntent().getStringExtra("goods_id");
		specialId = getIntent().getStringExtra("specialId");
		intentType = getIntent().getIntExtra("intent_type", 0);
		enterType = getIntent().getIntExtra("enterType", 0);
		auctionType = getIntent().getIntExtra("artistType", 0);
		application = (YiShuApp) getApplication();
		if (intentType == 1) {// 存储Goodsid
			application.setGoodsId(goodsId);
		}
		rightDrawable = getResources().getDrawable(R.drawable.icon_store_detail_share);
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),	rightDrawable.getMinimumHeight());
		rightDrawableTran = getResources().getDrawable(R.drawable.icon_user_center_share);
		rightDrawableTran.setBounds(0, 0, rightDrawableTran.getMinimumWidth(), rightDrawableTran.getMinimumHeight());
		// The header starts transparent, so the icon for the transparent header is used until the
		// scroll listener swaps it.
		headRight.setCompoundDrawables(rightDrawableTran, null, null, null);
		headRight.setTextColor(Color.rgb(80, 80, 80));
		headRight.setGravity(Gravity.CENTER);
		headRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		
		getPvUrl();
	}

	/**
	 * Refetches on every resume so that price, counts, follow/collect and the timer are current
	 * after returning from login, bidding or recharge; the first-load-only parts are guarded by
	 * isFirstLoad.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!SharedHelper.getInstance(this).getUserId().equals("")) {
			// The stored id is parsed as an int; an empty id leaves the previous value.
			userId = Integer.parseInt(SharedHelper.getInstance(this).getUserId());
		}
		if (!SharedHelper.getInstance(this).getBindPhone().equals("")) {
			mobile = SharedHelper.getInstance(this).getBindPhone();
		}
		getGoodsDetail(this, goodsId, userId);
	}
	
	/**
	 * Handles the buttons of the deposit/recharge popup built by showPopwin, plus the
	 * deposit-rules link.
	 */
	protected View.OnClickListener	mOnClickListener2	= new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (arg0.getId()) {
				case R.id.iv_popup_auction_close: // 关闭
				case R.id.bt_popup_auction_cancel: // 取消
					if (auctionPopupwindow != null) {
						auctionPopupwindow.dismiss();
					}
					auctionPopupwindow.dismiss();
					break;
				case R.id.bt_popup_auction_sure: // 确定
					if (auctionPopupwindow != null) {
						// bidCode 13 only opens recharge. bidCode 14 resubmits with b2b, sending
						// the proxy or bid amount according to isToSetAgentPrice, together with
						// the bidType and dispMoney kept from the failed response.
						switch (bidCode) {
						case 13:
							startActivity(new Intent(HomeAuctionDetailActivity.this, RechargeActivity.class));
							auctionPopupwindow.dismiss();
							break;
						case 14:
							if (DataUtil.isLogin()) {
								ApiHelper.getInstance().b2b(HomeAuctionDetailActivity.this, new CallBackResultPost() {

									@Override
									public void jsonCallback(JSONObject object) {
										JSONObject data = JSONUtil.getJSONObject(object, "data", null);
										JSONObject setBidMod = JSONUtil.getJSONObject(data, "SetBidMod", null);
										if (setBidMod != null && setBidMod.length() > 0) {
											boolean isSuccessful = JSONUtil.getBoolean(setBidMod, "IsSuccessful", false);
											String checkMessage = JSONUtil.getString(setBidMod, "CheckMessage", "");
											dispMoney = JSONUtil.getString(setBidMod, "DispMoney", "");
											String increase = JSONUtil.getString(setBidMod, "IncreaseRange", "");
											if (!increase.equals("")) {
												everyPrice = increase;
											}
											Utility.showToast(HomeAuctionDetailActivity.this, checkMessage);
											if (isSuccessful) {
												auctionPopupwindow.dismiss();
												// Proxy resubmission: marks the proxy as set and
												// takes it into dailiPrice. A live lot opens the
												// record page in proxy mode; in preview only the
												// proxy button is recoloured.
												if (isToSetAgentPrice) {
													isDaili = true;
													if (dailiBidPopupWindow != null) {
														dailiBidPopupWindow.dismiss();
													}
													dailiPrice = (double) preDailiPrice;
													if (aucState == 1) {
														Intent intent = new Intent(HomeAuctionDetailActivity.this, BidRecordActivity.class);
														intent.putExtra("goods_id", goodsId);
														intent.putExtra("every_price", everyPrice);
														intent.putExtra("type", 1);
														// "daili_price" carries the suggested bid price,
														// while "dailied_price" carries the confirmed proxy
														// amount.
														intent.putExtra("daili_price", "" + price);
														intent.putExtra("dailied_price", "" + dailiPrice);
														intent.putExtra("specialId", specialId);
														intent.putExtra("isDaili", isDaili);
														intent.putExtra("artistType", auctionType);
														startActivityForResult(intent, DAIPRICE_CODE);
													} else {
														dailiTv.setTextColor(Color.WHITE);
														dailiTv.setBackgroundColor(Color.rgb(220, 57, 46));
													}
												} else {
													// Bid resubmission: while live, the shown current
													// price is set to the amount typed in the bid field,
													// then the record page opens in bid mode.
													if (aucState == 1) {
														listCurPri.setText("¥ " + listEdit.getText().toString());
													}
													Intent intent = new Intent(HomeAuctionDetailActivity.this, BidRecordActivity.class);
													intent.putExtra("goods_id", goodsId);
													intent.putExtra("every_price", everyPrice);
													intent.putExtra("type", 0);
													intent.putExtra("specialId", specialId);
													intent.putExtra("daili_price", (dailiPrice > 0) ? "" + dailiPrice : "");
													intent.putExtra("dailied_price", "" + dailiPrice);
													intent.putExtra("isDaili", isDaili);
													intent.putExtra("artistType", auctionType);
													startActivityForResult(intent, DAIPRICE_CODE);
												}
											}
										}
									}

									@Override
									public void errorCallback(JSONObject object) {
										Utility.showToastError(mContext, object);
									}
								}, Constants.UserToken, goodsId, isToSetAgentPrice ? preDailiPrice : preBidPrice, dispMoney,
										specialId, bidType, aucState, auctionType);
							}
							break;
						}
					}

					break;
				case R.id.tv_explain:
					Intent intent = new Intent(HomeAuctionDetailActivity.this, RuleActivity.class);
					intent.putExtra("type", 2);
					intent.putExtra("name", "保证金须知");
					intent.putExtra("url", "file:///android_asset/bid_rule.html");
					startActivity(intent);
					break;
				default:
					break;
				}

			}
		};
	/**
	 * Set by the failing call (true from setAgentPrice, false from bid), so the popup's confirm
	 * knows which amount to resend.
	 */
	private boolean isToSetAgentPrice;
	/**
	 * True until the first successful detail response has run both runFirstTime overloads.
	 */
	private boolean isFirstLoad = true;
	private long staticCurTime;// 用于轮询线程倒计时(以首次请求到服务器的系统当前时间为准，适用于界面进入默认请求一次网络，所以有静态值)
	/**
	 * Makes the first reminder tap only fetch the status; runFirstTime sets it for logged-in users
	 * because it already fetches that status.
	 */
	private boolean isSetRemind;// 是否已请求后台：获取某商品是否已提醒、提醒的标志
	/**
	 * Suggested bid, recomputed on each detail response: the starting price when there are no
	 * bids, otherwise the current price plus the increment. The steppers move it by everyPrice.
	 */
	private Double price;

	protected void initListener() {
		headLeft.setOnClickListener(mOnClickListener);
		footLike.setOnClickListener(mOnClickListener);
		footLiked.setOnClickListener(mOnClickListener);
		footShare.setOnClickListener(mOnClickListener);
		bid.setOnClickListener(mOnClickListener);
		pager.setOnPageChangeListener(mChangeListener);
		listAdd.setOnClickListener(mOnClickListener);
		listSub.setOnClickListener(mOnClickListener);
		dailiTv.setOnClickListener(mOnClickListener);
		listTiXing.setOnClickListener(mOnClickListener);
		bidRecordLt.setOnClickListener(mOnClickListener);
		headRight.setOnClickListener(mOnClickListener);
		salerLayout.setOnClickListener(mOnClickListener);
		timeDelay.setOnClickListener(mOnClickListener);
		findViewById(R.id.ll_homedetail_collect).setOnClickListener(mOnClickListener);
		findViewById(R.id.ll_homedetail_like).setOnClickListener(mOnClickListener);
		// Fades the header in as the top page scrolls. Example: screen width 1080 and t = 270 give
		// s = 0.25 and alpha 63.
		scrollView.setOnJDScrollListener(new McoyScrollView.OnJDScrollListener() {

			@Override
			public void onScroll(int l, int t, int oldl, int oldt) {
				mHeight = t;
				int alpha;
				if (t <= 0) {
					mHeaderLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
				} else if (t > 0 && t <= ScreenHelper.getScreenWidth(mContext)) {
					float s = (float) t / (float) ScreenHelper.getScreenWidth(mContext);
					alpha = (int) (255 * s);
					mHeaderLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
					headLeft.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_back));
					headRight.setCompoundDrawables(rightDrawableTran, null, null, null);
					headTitle.setText("");
					headerLine.setVisibility(View.GONE);
					listTiXing.setVisibility(View.GONE);
				} else {
					listTiXing.setVisibility(View.VISIBLE);
					headTitle.setText(goodsName);
					headTitle.setSingleLine();
					headerLine.setVisibility(View.VISIBLE);
					headTitle.setEllipsize(TextUtils.TruncateAt.END);
					mHeaderLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
					headLeft.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_back));
					headRight.setCompoundDrawables(rightDrawable, null, null, null);
				}
			}
		});
	}

	/**
	 * Keeps the "n/total" counter in step with the pager, for example "2/5" on the second of five
	 * pictures.
	 */
	private ViewPager.OnPageChangeListener	mChangeListener	= new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				listPicNum.setText((arg0 + 1) + "/" + picList.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		};

	/**
	 * Shared by the page and by the popups created here (share sheet, proxy popup, rebate popup),
	 * which receive it and route their own button ids back into this switch.
	 */
	protected View.OnClickListener	mOnClickListener	= new View.OnClickListener() {
			private PopupWindow		shareWin;
			private ShareWithCallBack shareBackTool;
			// Pattern "##.00" prints 5 as "5.00" but 0 as ".00", which is why exactly zero is
			// written as "0.00" separately; values below 1 print without a leading zero.
			DecimalFormat			format	= new DecimalFormat("##.00");
	
			@Override
			public void onClick(View v) {
				// Rebuilt on every click from the logged-in user id, or 0 when logged out; the
				// share, copy and SMS-observer branches use it.
				String shareUrl = "";
				if (DataUtil.isLogin()) {
					shareUrl = "http://m.shop.example/paimai/goods-" + specialId + "-" + goodsId + "-" + SharedHelper.getInstance(mContext).getUserId()
							+ "-" + ((auctionType == 1) ? 70 : 38) + ".html";
				} else {
					shareUrl = "http://m.shop.example/paimai/goods-" + specialId + "-" + goodsId + "-0-" + ((auctionType == 1) ? 70 : 38) + ".html";
				}
				switch (v.getId()) {
				case R.id.iv_header_left:
					if (enterType == 1) {
						startOneAc();
					}
					finish();
					break;
				case R.id.lv_cj_chujia_sub:
					 //更改最低价
					if (startPrice != 0 && Double.parseDouble(nowPrice) == 0) {
						if (price > startPrice) {
							price = price - Double.parseDouble(everyPrice);
							if (price*100 == 0) {
								listEdit.setText("0.00");
							} else {
								listEdit.setText(format.format(price));
							}
							Selection.setSelection(listEdit.getText(), listEdit.getText().length());
						} else {
							showToast(mContext, "您的出价不能低于起拍价！");
						}
					} else {
						// With bids, lowering is allowed only if the result stays above the
						// current price. Current 200, step 10: 220 becomes 210, and at 210 the gap
						// of 10 is not above 10, so the toast appears.
						if (price - Double.parseDouble(nowPrice) > Double.parseDouble(everyPrice)) {
							price = price - Double.parseDouble(everyPrice);
							if (price*100 == 0) {
								listEdit.setText("0.00");
							} else {
								listEdit.setText(format.format(price));
							}
							Selection.setSelection(listEdit.getText(), listEdit.getText().length());
						} else {
							showToast(mContext, "您的出价必须大于当前最高价！");
						}
					}
					break;
				case R.id.lv_cj_chujia_add:
					 //更改最低价
					price = price + Double.parseDouble(everyPrice);
					if (price*100 == 0) {
						listEdit.setText("0.00");
					} else {
						listEdit.setText(format.format(price));
					}
					Selection.setSelection(listEdit.getText(), listEdit.getText().length());
					break;
				case R.id.top_bar:
					mContext.startActivity(new Intent(mContext, SalerDetailActivity.class)
							.putExtra("salerId", salerId)
							.putExtra("salerName", salerName));
					break;
				case R.id.bt_homedetail_buy:
					// Acts only while live; an empty field is ignored.
					if (aucState == 1) {
						if (DataUtil.isLogin()) {  
							if (listEdit.getText().toString().isEmpty()) break;
							// Same floors as the stepper. Current 200, step 10: typing 205 is
							// rejected and 210 is accepted. When there are no bids, any amount at
							// or above the starting price passes.
							if (startPrice != 0 && Double.parseDouble(nowPrice) == 0) {
								if (startPrice <= Double.parseDouble(listEdit.getText().toString())) {
									progressDialog = CustomProgressDialog.createLoadingDialog(HomeAuctionDetailActivity.this,"加载中...");
									progressDialog.show();
									preBidPrice = Float.parseFloat(listEdit.getText().toString());
									bid(HomeAuctionDetailActivity.this, Constants.UserToken, goodsId, preBidPrice);
								} else {
									Utility.showToast(HomeAuctionDetailActivity.this,"请确认出价金额不低于起拍价");
								}
							} else {
								if ((Double.parseDouble(nowPrice) + Double.parseDouble(everyPrice))<= Double.parseDouble(listEdit.getText().toString())) { 
									progressDialog = CustomProgressDialog.createLoadingDialog(HomeAuctionDetailActivity.this,"加载中...");
									progressDialog.show();
									preBidPrice = Float.parseFloat(listEdit.getText().toString());
									bid(HomeAuctionDetailActivity.this, Constants.UserToken, goodsId, preBidPrice);
								} else {
									Utility.showToast(HomeAuctionDetailActivity.this,"请确认出价金额高于当前价格");
								}
							}
						} else {
							Intent intent = new Intent();
							intent.setClass(HomeAuctionDetailActivity.this, LoginActivity.class);
							startActivity(intent);
						}
					}
					break;
				case R.id.tv_header_right:
				case R.id.share_layout:
					// The share branches below use shareWin and shareBackTool as created here, so
					// this case must run before any share_* button can work.
					shareWin = new ShareBottomPopup(HomeAuctionDetailActivity.this, mOnClickListener);
					shareWin.showAtLocation(headTitle, Gravity.BOTTOM, 0, 0);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("title", goodsName);
					map.put("content", listJJ.getText().toString());
					// Share image preference: the first pager image, then the first description
					// image, then a fixed app logo.
					if (picList.size() > 0) {
						map.put("image", ApiHelper.getImgUrl(picList.get(0)));
					} else if (contentImgUrls.size() > 0) {
						map.put("image", ApiHelper.getImgUrl(contentImgUrls.get(0)));
					} else {
						map.put("image", "http://www.shop.example/Public/img/Api/icon_app_logo.png");
					}
					map.put("url", shareUrl);
					// The callback reports a finished share; paras[0] goes in the same position
					// where the SMS handler passes the platform name.
					shareBackTool = new ShareWithCallBack(mContext, new CallBackWithStrings() {
						@Override
						public void callBackWithStrings(String... paras) {
							if (DataUtil.isLogin()) {
								ApiHelperUtil.customerShare(mContext,
										SharedHelper.getInstance(mContext).getUserId(),
										SHARE_TYPE, goodsId, specialId,
										paras[0],
										Utility.dataFormat_custom(System.currentTimeMillis(),
												"yyyy-MM-dd HH:mm:ss"));
							} else {
								ApiHelperUtil.customerShare(mContext,
										"0",
										SHARE_TYPE, goodsId, specialId,
										paras[0],
										Utility.dataFormat_custom(System.currentTimeMillis(),
												"yyyy-MM-dd HH:mm:ss"));
							}
						}
					}, map);
					break;
				case R.id.ll_homedetail_like:
				case R.id.iv_like:
				case R.id.detail_liked:
					// Clicks on the follow icon are blocked until the request answers, so a second
					// tap cannot send a second call.
					footLike.setClickable(false);
					if (DataUtil.isLogin()) { // 已经登录
						if (isCareSaler) { // 已经关注过商家
							ApiHelper.getInstance().cancelAttention(mContext, "" + salerId, "" + userId,Constants.UserToken, new CallBackResultPost() {
										@Override
										public void jsonCallback(JSONObject object) {
											footLike.setClickable(true);
											footLiked.setVisibility(View.INVISIBLE);
											footLike.setVisibility(View.VISIBLE);
											isCareSaler = false;
											tvCare.setText("  关注  ");
											Utility.showToast(mContext, "已取消关注");
										}

										@Override
										public void errorCallback(JSONObject object) {
											footLike.setClickable(true);
											Utility.showToastError(mContext, object);
										}
									}, 4);
						} else {
							ApiHelper.getInstance().attentionObj(mContext, "" + salerId, "" + userId,Constants.UserToken, new CallBackResultPost() {
										@Override
										public void jsonCallback(JSONObject object) {
											footLike.setClickable(true);
											footLiked.setVisibility(View.VISIBLE);
											footLike.setVisibility(View.INVISIBLE);
											isCareSaler = true;
											tvCare.setText("已关注");
											Utility.showToast(mContext, "关注成功");
										}

										@Override
										public void errorCallback(JSONObject object) {
											footLike.setClickable(true);
											Utility.showToastError(HomeAuctionDetailActivity.this, object);
										}
									}, 4, 4);
						}
					} else {
						Intent intent = new Intent();
						intent.setClass(HomeAuctionDetailActivity.this, LoginActivity.class);
						startActivity(intent);
						footLike.setClickable(true);
					}
					break;
				case R.id.ll_homedetail_collect:
				case R.id.iv_share:
					// 收藏
					if (DataUtil.isLogin()) {
						// On success the icon shows at once, while the flag flip and toast are
						// posted 800 ms later on a new Handler.
						if (!isCollect) {
							footShare.setClickable(false);
							ApiHelper.getInstance().attentionObj(HomeAuctionDetailActivity.this, goodsId, "" + userId, Constants.UserToken,
									new CallBackResultPost() {
										@Override
										public void jsonCallback(JSONObject object) {
											footShare.setClickable(true);
											footShared.setVisibility(View.VISIBLE);
											new Handler().postDelayed(new Runnable() {

												@Override
												public void run() {
													isCollect = !isCollect;
													Utility.showToast(mContext, "收藏成功");
												}
											}, 800);
										}

										@Override
										public void errorCallback(JSONObject object) {
											footShare.setClickable(true);
											Utility.showToastError(mContext, object);
										}
									}, 1, Constants.CHANNEL_ANDROID_ID);
						} else {
							footShare.setClickable(false);
							ApiHelper.getInstance().cancelAttention(HomeAuctionDetailActivity.this, goodsId, "" + userId, Constants.UserToken,
									new CallBackResultPost() {
										@Override
										public void jsonCallback(JSONObject object) {
											isCollect = !isCollect;
											footShare.setClickable(true);
											footShared.setVisibility(View.GONE);
											Utility.showToast(mContext, "已取消收藏");
										}

										@Override
										public void errorCallback(JSONObject object) {
											footShare.setClickable(true);
											Utility.showToastError(mContext, object);
										}
									}, 1);
						}
					} else {
						Intent intent = new Intent();
						intent.setClass(HomeAuctionDetailActivity.this, LoginActivity.class);
						startActivity(intent);
					}
					break;
				case R.id.lv_cj_jl_layout_rl: // 出价记录
					// A preview lot has no bid records, so only a toast is shown.
					if (aucState == 2) {
						Utility.showToast(HomeAuctionDetailActivity.this, "暂无出价记录");
					} else {
						Intent intent = new Intent(HomeAuctionDetailActivity.this, BidRecordActivity.class);
						intent.putExtra("goods_id", goodsId);
						intent.putExtra("every_price", everyPrice);
						intent.putExtra("type", 1);
						intent.putExtra("specialId", specialId);
						intent.putExtra("daili_price", "" + String.valueOf(price));
						intent.putExtra("dailied_price", "" + String.valueOf(dailiPrice));
						intent.putExtra("isDaili", isDaili);
						intent.putExtra("artistType", auctionType);
						startActivityForResult(intent, DAIPRICE_CODE);
					}
					break;
				case R.id.lv_time_delay: // 延时规则
					mContext.startActivity(new Intent(mContext, RuleActivity.class)
						.putExtra("type", 1)
						.putExtra("name", "竞拍自动延时公告")
						.putExtra("url", "http://www.shop.example//app/details.html"));
					break;
				case R.id.daili_add:
					// The proxy stepper works on dailiPrice exactly as the bid stepper works on
					// price.
					dailiPrice = dailiPrice + Double.parseDouble(everyPrice);
					if (dailiPrice*100 == 0) {
						dailiEditText.setText("0.00");
					} else {
						dailiEditText.setText(format.format(dailiPrice));
					}
					Selection.setSelection(dailiEditText.getText(), dailiEditText.getText().length());
					break;
				case R.id.daili_sub:
					 //更改最低价
					if (startPrice != 0 && Double.parseDouble(nowPrice) ==  0) {
						if (dailiPrice > startPrice) {
							dailiPrice = dailiPrice - Double.parseDouble(everyPrice);
							if (dailiPrice *100 == 0) {
								dailiEditText.setText("0.00");
							} else {
								dailiEditText.setText(format.format(dailiPrice));
							}
							Selection.setSelection(dailiEditText.getText(), dailiEditText.getText().length());
						} else {
							showToast(mContext, "代理价不能低于起拍价！");
						}
					} else {
						if (dailiPrice - Double.parseDouble(nowPrice) > Double.parseDouble(everyPrice)) {
							dailiPrice = dailiPrice - Double.parseDouble(everyPrice);
							if (dailiPrice*100 == 0) {
								dailiEditText.setText("0.00");
							} else {
								dailiEditText.setText(format.format(dailiPrice));
							}
							Selection.setSelection(dailiEditText.getText(), dailiEditText.getText().length());
						} else {
							showToast(mContext, "代理出价必须大于当前出价+加价幅度");
						}
					}
					break;
				case R.id.daili_close:
					if (dailiBidPopupWindow != null) {
						dailiBidPopupWindow.dismiss();
					}
					break;
				case R.id.daili_not:
					if (dailiBidPopupWindow != null) {
						dailiBidPopupWindow.dismiss();
					}
					break;
				case R.id.daili_sure:
					if (dailiEditText.getText().toString().isEmpty()) break;
					// Typed amounts are checked against the floor. With bids, that floor is the
					// current stepper value dailiPrice, so if the stepper shows 210, typing 300
					// passes and 205 is rejected.
					if (startPrice != 0 && Double.parseDouble(nowPrice) == 0) {
						if (startPrice <= Double.parseDouble(dailiEditText.getText().toString())) {
							preDailiPrice = Float.parseFloat(dailiEditText.getText().toString());
							setAgentPrice(HomeAuctionDetailActivity.this, Constants.UserToken,goodsId,preDailiPrice);
						} else {
							showToast(mContext, "代理出价必须不低于起拍价");
						}
					} else {
						if (dailiPrice <= Double.parseDouble(dailiEditText.getText().toString())) {
							preDailiPrice = Float.parseFloat(dailiEditText.getText().toString());
							setAgentPrice(HomeAuctionDetailActivity.this,Constants.UserToken, goodsId, preDailiPrice);
						} else {
							showToast(mContext, "代理出价必须大于当前出价+加价幅度");
						}
					}
					break;
				case R.id.bt_homedetail_daili:
					// The proxy popup opens only in the live and preview states.
					if (aucState != 1 && aucState != 2) {
						break;
					}
					if (DataUtil.isLogin()) {
						// The first proxy starts from the suggested price and resets dailiPrice to
						// it. An existing proxy is announced, the field shows the larger of it and
						// the suggested price, and dailiPrice keeps the existing amount for the
						// stepper.
						if (!isDaili) {
							dailiBidPopupWindow = new DailiBidPopupWindow(HomeAuctionDetailActivity.this, mOnClickListener);
							dailiBidPopupWindow.showAtLocation(headTitle, Gravity.CENTER, 0, 0);
							dailiEditText = dailiBidPopupWindow.getEditText();
							dailiEditText.setText("" + String.valueOf(price));
							dailiPrice = price;
						} else {					
							Utility.showToast(HomeAuctionDetailActivity.this, "您已经设置的代理价为" + String.valueOf(dailiPrice));
							dailiBidPopupWindow = new DailiBidPopupWindow(HomeAuctionDetailActivity.this, mOnClickListener);
							dailiBidPopupWindow.showAtLocation(headTitle, Gravity.CENTER, 0, 0);
							dailiEditText = dailiBidPopupWindow.getEditText();
							dailiEditText.setText((dailiPrice < price) ? "" + String.valueOf(price) : "" + String.valueOf(dailiPrice));
						}
						Selection.setSelection(dailiEditText.getText(), dailiEditText.getText().length());
					} else {
						Intent intent = new Intent();
						intent.setClass(HomeAuctionDetailActivity.this, LoginActivity.class);
						startActivity(intent);
					}
					break;
				case R.id.lv_tixing: // 提醒
					// Disabled until this branch or its request finishes, so repeated taps cannot
					// stack requests.
					listTiXing.setClickable(false);
					if (DataUtil.isLogin()) {
						if ("".equals(mobile)) {
							Intent intent = new Intent();
							intent.setClass(HomeAuctionDetailActivity.this, BindCellphoneActivity.class);
							startActivity(intent);
							listTiXing.setClickable(true);
						} else {
							// If the reminder status was never fetched, this tap only fetches and
							// styles it; the next tap adds or cancels.
							if (!isSetRemind) {
								// 获取某商品是否已提醒
								getReminds(HomeAuctionDetailActivity.this, mobile, userId, goodsId);
								isSetRemind = true;
								listTiXing.setClickable(true);
							} else {
								final ProgressDialog progressDialog = new ProgressDialog(mContext);
								progressDialog.show();
								// 判断提醒类型
								if (aucState == 1) {
									tixingType = 3;
									tixingTime = endTime;
								} else if (aucState == 2) {
									tixingType = 1;
									tixingTime = startTime;
								}
								// Any nonzero server or local type means a reminder exists, so
								// this tap cancels it and resets the type to 0.
								if (setRemindType != 0) {// 取消提醒
									// 拍卖取消提醒
									ApiHelper.getInstance().cancelRemind(HomeAuctionDetailActivity.this,
											new CallBackResultPost() {
												@Override
												public void jsonCallback(JSONObject object) {
													if (progressDialog != null) {
														progressDialog.dismiss();
													}
													listTiXing.setClickable(true);
													Utility.showToast(HomeAuctionDetailActivity.this, "您取消了提醒");
													listTiXing.setCompoundDrawables(drawableUndone, null, null, null);
													listTiXing.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_stroke_white_solid_rect_bg));
													listTiXing.setTextColor(Color.BLACK);
													if (aucState == 1) {
														setRemindType = 0;
														listTiXing.setText("结拍提醒");
													} else if (aucState == 2) {
														setRemindType = 0;
														listTiXing.setText("开拍提醒");
													}
												}
												@Override
												public void errorCallback(JSONObject object) {
													Utility.showToastError(mContext, object);
													if (progressDialog != null) {
														progressDialog.dismiss();
													}
													listTiXing.setClickable(true);
												}
											}, mobile, userId, goodsId, tixingType, specialId, Constants.UserToken);
								} else {// 添加提醒
									// An add is sent only when a kind was chosen; otherwise the
									// local progress dialog stays open and the button stays
									// disabled.
									if (tixingType != 0) {
										ApiHelper.getInstance().remindRecord(HomeAuctionDetailActivity.this, mobile, userId, goodsId,
												tixingType, (tixingTime / 1000), specialId, Constants.UserToken,new CallBackResultPost() {
													@Override
													public void jsonCallback(JSONObject object) {
														if (progressDialog != null) {
															progressDialog.dismiss();
														}
														listTiXing.setClickable(true);
														if (aucState == 1) {// endTime
															listTiXing.setText("已开启提醒");
															setRemindType = tixingType;
															listTiXing.setCompoundDrawables(drawableDone, null, null, null);
															listTiXing.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
															listTiXing.setTextColor(getResources().getColor(R.color.red));
														} else if (aucState == 2) {// startTime
															Utility.showToast(HomeAuctionDetailActivity.this, "您设置了提醒");
															listTiXing.setCompoundDrawables(drawableDone, null, null, null);
															listTiXing.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
															listTiXing.setTextColor(getResources().getColor(R.color.red));
															setRemindType = tixingType;
															listTiXing.setText("已开启提醒");
															remindType[0] = true;
														}
													}

													@Override
													public void errorCallback(JSONObject object) {
														Utility.showToastError(mContext, object);
														listTiXing.setClickable(true);
														if (progressDialog != null) {
															progressDialog.dismiss();
														}
													}
												});
									}
								}
							}
						}
					} else {
						Intent intent = new Intent();
						intent.setClass(HomeAuctionDetailActivity.this, LoginActivity.class);
						startActivity(intent);
						listTiXing.setClickable(true);
					}
					break;
				// Every share_* case needs the share branch to have run first, because shareWin
				// and shareBackTool are only created there.
				case R.id.share_delete:
					shareWin.dismiss();
					break;
				case R.id.share_qq:
					shareWin.dismiss();
					shareBackTool.shareToQQ();
					break;
				case R.id.share_weixin:
					shareWin.dismiss();
					shareBackTool.shareToWechat();
					break;
				case R.id.share_sina:
					shareWin.dismiss();
					shareBackTool.shareToSina();
					break;
				case R.id.share_pyq:
					shareWin.dismiss();
					shareBackTool.shareToWechatMoments();
					break;
				case R.id.share_qzone:
					shareWin.dismiss();
					shareBackTool.shareToQzone();
					break;
				case R.id.share_shortmsg:
					shareWin.dismiss();
					shareBackTool.shareToSMS();

					// An SMS share cannot report completion itself. The page drops any earlier
					// observer, clears the flag and watches the SMS provider, and the observer
					// posts message 11 so the share is reported once.
					smsContentObserverFind = false;
					if (smsContentObserver != null) {
						mContext.getContentResolver().unregisterContentObserver(smsContentObserver);
						smsContentObserver = null;
					}
					smsContentObserver = new SMSContentObserver(mContext, handler, shareUrl);
					mContext.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsContentObserver);
					break;
				case R.id.share_copy:
					Utility.copy(shareUrl, mContext);
					Utility.showToast(mContext, "已复制到剪贴板");
					break;
				}
			}
		};

	/**
	 * Reuses one centered toast, so a new message replaces the current one.
	 */
	public void showToast(Context context, String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}

	/**
	 * Sends a proxy price. Success needs both IsSuccessful and CheckStatus 60. Failures 40/110 and
	 * 45/100 open the deposit popup with isToSetAgentPrice true and bidType 2; other failures only
	 * show the server message.
	 */
	private void setAgentPrice(Context context, String userToken, final String goodsId, final float price) {
		progressDialog = CustomProgressDialog.createLoadingDialog(this, "正在设置代理价...");
		progressDialog.show();
		ApiHelper.getInstance().setAgentPrice(context, new CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject object) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				JSONObject data = JSONUtil.getJSONObject(object, "data", null);
				JSONObject setBidMod = JSONUtil.getJSONObject(data, "SetBidMod", null);
				if (setBidMod != null && setBidMod.length() > 0) {
					boolean isSuccessful = JSONUtil.getBoolean(setBidMod, "IsSuccessful", false);
					String checkMessage = JSONUtil.getString(setBidMod, "CheckMessage", "");
					int checkStatus = JSONUtil.getInt(setBidMod, "CheckStatus", -1);
					String increase = JSONUtil.getString(setBidMod, "IncreaseRange", "");
					dispMoney = JSONUtil.getString(setBidMod, "DispMoney", "");// 保证金的值
					if (!increase.equals("")) {
						everyPrice = increase;
					}
					Utility.showToast(HomeAuctionDetailActivity.this, checkMessage);// 吐司返回内容
					if (isSuccessful && checkStatus == 60) {// 该条件表明：有代理权限
						isDaili = true;
						if (dailiBidPopupWindow != null) {
							dailiBidPopupWindow.dismiss();
						}
						dailiPrice = (double) price;
						// In preview a successful proxy stays on this page; while live it opens
						// the record page in proxy mode (type 1).
						if (aucState == 2) {// 预展不进入出价记录
						} else {
							Intent intent = new Intent(HomeAuctionDetailActivity.this, BidRecordActivity.class);
							intent.putExtra("goods_id", goodsId);
							intent.putExtra("every_price", everyPrice);
							intent.putExtra("type", 1);// 代理价 提交
							intent.putExtra("daili_price", "" + price);
							intent.putExtra("dailied_price", "" + dailiPrice);
							intent.putExtra("specialId", specialId);
							intent.putExtra("isDaili", isDaili);
							intent.putExtra("artistType", auctionType);
							startActivityForResult(intent, DAIPRICE_CODE);
						}
					} else {// 该条件表示：提交失败
						// 40 and 110 set bidCode 13, so the popup offers recharge. 45 and 100 set
						// bidCode 14, so confirm resubmits through b2b.
						switch (checkStatus) {
						case 40:// 充值
						case 110:// 类似40的错误
							isToSetAgentPrice = true;
							bidCode = 13;
							showPopwin(dispMoney, checkMessage);
							break;
						case 45:// 类似45的错误
						case 100:// 补缴保证金
							isToSetAgentPrice = true;
							bidCode = 14;
							bidType = 2;
							showPopwin(dispMoney, checkMessage);
							break;
						default:
							break;
						}
					}
				}
			}

			@Override
			public void errorCallback(JSONObject object) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Utility.showToastError(mContext, object);
			}
		}, userToken, goodsId, price, specialId, aucState, auctionType);
	}

	/**
	 * Sends a bid; the caller has already shown the loading dialog. The response is used only when
	 * data.Status is 200. On success the page shows the typed amount unless the lot has ended, and
	 * opens the record page in bid mode.
	 */
	public void bid(Context context, String userToken, final String goodsId, final float price) {
		ApiHelper.getInstance().bid(context, new CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject object) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				JSONObject data = JSONUtil.getJSONObject(object, "data", null);
				if (JSONUtil.getInt(data, "Status", 0) == 200) {
					JSONObject setBidMod = JSONUtil.getJSONObject(data, "SetBidMod", null);
					if (setBidMod != null && setBidMod.length() > 0) {
						boolean isSuccessful = JSONUtil.getBoolean(setBidMod, "IsSuccessful", false);
						String checkMessage = JSONUtil.getString(setBidMod, "CheckMessage", "");
						dispMoney = JSONUtil.getString(setBidMod, "DispMoney", "");
						String increase = JSONUtil.getString(setBidMod, "IncreaseRange", "");
						if (!increase.equals("")) {
							everyPrice = increase;
						}
						Utility.showToast(HomeAuctionDetailActivity.this, checkMessage);// 吐司返回内容
						if (isSuccessful) {// 提交竞价成功
							if (aucState == 3) {

							} else {
								listCurPri.setText("¥ " + listEdit.getText().toString());
							}
							Intent intent = new Intent(HomeAuctionDetailActivity.this, BidRecordActivity.class);
							intent.putExtra("goods_id", goodsId);
							intent.putExtra("every_price", everyPrice);
							intent.putExtra("type", 0);// 竞拍出价由于进入出价记录界面
							intent.putExtra("specialId", specialId);
							intent.putExtra("daili_price", (dailiPrice > 0) ? "" + dailiPrice : "");// 只有设置大于0有效
							intent.putExtra("dailied_price", "" + dailiPrice);
							intent.putExtra("isDaili", isDaili);
							intent.putExtra("artistType", auctionType);
							startActivityForResult(intent, DAIPRICE_CODE);
						} else {// 提交竞价失败
							// Same failure mapping as setAgentPrice, but the popup's resubmission
							// will send the bid amount with bidType 1.
							int checkStatus = JSONUtil.getInt(setBidMod, "CheckStatus", -1);
							switch (checkStatus) {
							case 40:// 充值
							case 110:// 类似40的错误
								isToSetAgentPrice = false;
								bidCode = 13;
								showPopwin(dispMoney, checkMessage);
								break;
							case 45:// 类似45的错误
							case 100:// 补缴保证金
								isToSetAgentPrice = false;
								bidCode = 14;
								bidType = 1;
								showPopwin(dispMoney, checkMessage);
								break;
							default:
								break;
							}
						}
					}
				}
			}

			@Override
			public void errorCallback(JSONObject object) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Utility.showToastError(mContext, object);
			}
		}, userToken, goodsId, price, specialId, aucState, auctionType);
	}
	/**
	 * Builds the deposit popup from bidCode: recharge wording and image for 13, acknowledgement
	 * wording and image for 14. Its buttons go to mOnClickListener2.
	 */
	private void showPopwin(String mDispMoney, String checkMessage) {
		String tvExplain = "保证金须知 >>";
		String btSure = bidCode == 13 ? "立即充值" : "好的";
		String btCancel = bidCode == 13 ? "不了" : "我先看看";
		Drawable drawable = bidCode == 13? 
				getResources().getDrawable(R.drawable.bid_code_12):
				getResources().getDrawable(R.drawable.bid_code_13);
		auctionPopupwindow = new AuctionPopupwindow(HomeAuctionDetailActivity.this,
				mOnClickListener2, checkMessage, btSure, btCancel, tvExplain, drawable);
		auctionPopupwindow.showAtLocation(headTitle, Gravity.CENTER, 0, 0);
	}

	/**
	 * Runs once, on the first response. It fills the fixed texts, seller, reminder state, image
	 * pager and HTML description. Any JSONException, such as a missing ProdName, ends it silently,
	 * and the widgets after that point stay empty.
	 */
	private void runFirstTime(JSONObject object, int userId, long systemTime) {
		try {
			// 开始结束时间转化
			startTime = object.getLong("UnixStartTime") * 1000;
			curTime = systemTime * 1000;
			endTime = object.getLong("UnixEndTime") * 1000;
			goodsName = object.getString("ProdName");
			listTitle.setText(goodsName);
			startPrice = JSONUtil.getDouble(object,"StartPrice",0.0d);
			listQPPri.setText("¥ " + startPrice + "元");// 起拍价
			// nowPrice was already set by getGoodsDetail before this call.
			listCurPri.setText("¥ " + nowPrice);
			listBZJPri.setText("¥ "	+ JSONUtil.getString(object, "Deposit", "0.00") + "元");// 保证金
			listSCGPri.setText("¥ " + object.getString("MarketPrice"));// 市场价
			listQPTime.setText(Utility.dataFormat_custom(object.getLong("UnixStartTime") * 1000, "yyyy年MM月dd日 HH:mm"));
			listJSTime.setText(Utility.dataFormat_custom(object.getLong("UnixEndTime") * 1000, "yyyy年MM月dd日 HH:mm"));
			listJJ.setText(object.optString("Brief"));
			JSONObject DetailsInfo = JSONUtil.getJSONObject(object, "DetailsInfo", null);
			if (DetailsInfo != null) {
				listSn.setText("编号：" + DetailsInfo.getString("ProdId"));
				listChd.setText("存货地：" + DetailsInfo.optString("OriginName"));
				location.setText(DetailsInfo.optString("OriginName"));
				listZl.setText("重量：" + DetailsInfo.optString("WeighInfo"));
				listCc.setText("尺寸：");
				listCcTxt.setText(DetailsInfo.optString("SizeInfo"));
			}

			String salerLogname = JSONUtil.getString(object, "ProviderLog", "");
			if (!salerLogname.isEmpty() && !salerLogname.equals("null")) {
				ImageLoader.getInstance().displayImage("http://res.media.example" + salerLogname, salerImg);
			} else {
				salerImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_zp_edit));
			}
			salerId = JSONUtil.getInt(object, "ProviderId", 0);
			salerName = JSONUtil.getString(object, "ProviderName", "");
			listSj.setText("商家：" + salerName);
			salerTv.setText(salerName);
			isCareSaler = JSONUtil.getBoolean(object, "IsAttention", false);
			// 登录时的提醒
			if (DataUtil.isLogin()) {
				isSetRemind = true;// 已经请求过是否加提醒
				if (aucState != 3) { // 结束后不获取提醒
					if (!mobile.isEmpty()) {
						getReminds(this, mobile, userId, goodsId);
					}
					userAgent(this, ""+userId, "" + goodsId);// 获取是否有代理价
				}
			} else {// 未登录
				if (aucState == 1) {
					endRemindType();
				} else if (aucState == 2) {
					startRemindType();
				}
			}

			// Relative image paths become full URLs through ApiHelper.getImgUrl.
			JSONArray goodsArray = object.optJSONArray("ImageAddresses");
			if (goodsArray != null) {
				for (int i = 0; i < goodsArray.length(); i++) {
					String url = ApiHelper.getImgUrl(goodsArray.getString(i));
					picList.add(url);
				}
			}
			// Html.fromHtml turns entities such as &lt;img …&gt; into literal tag text that
			// getWebUrl can scan; tags already present unencoded are consumed by fromHtml and
			// never reach it.
			intro = object.getString("Info");
			intro = Html.fromHtml(intro).toString();
			// Also fills contentImgUrls, which the pager fallback below relies on.
			String webUrl = getWebUrl(intro);
			if (picList.size() == 0) {
				if (contentImgUrls.size() > 3) {
					// subList is a view over contentImgUrls, so the pager shares the first three
					// entries instead of copying them.
					picList = contentImgUrls.subList(0, 3);
				} else {
					picList = contentImgUrls;
				}
			}
			listPicNum.setText("1" + "/" + picList.size());
			pagerAdapter = new ADPagerAdapter(this, picList, new CallBackWithInt() {
				@Override
				public void backIntOpe(int i) {
				}
			});
			pager.setOffscreenPageLimit(6);
			pager.setAdapter(pagerAdapter);
			StringBuffer buf = new StringBuffer();
			try {
				// Copies the template up to the image marker line, inserts the generated img tags,
				// then copies the rest. If the marker is absent, the whole file is copied and the
				// marker and images are appended at the end.
				InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open("details.html"));
				BufferedReader br = new BufferedReader(inputReader);
				String temp = "";
				int num = 1;
				while ((temp = br.readLine()) != null) {
					if (temp.equals("<div class=\"img \">") == true) {
						break;
					} else {
						buf.append(temp);
						buf.append(System.getProperty("line.separator"));
						num++;
					}
				}
				buf.append("<div class=\"img \">" + "\n" + webUrl);
				while ((temp = br.readLine()) != null) {
					buf.append(System.getProperty("line.separator"));
					buf.append(temp);
				}
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The page's onclick calls reach adrdMethod through the name "clicktoenlarge", which
			// must match buildImgTag. The object is registered only on API 17 and above, where
			// @JavascriptInterface is honoured.
			webView.getSettings().setJavaScriptEnabled(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				webView.addJavascriptInterface(mContext, "clicktoenlarge");
			}
			webView.loadDataWithBaseURL(null, buf.toString(),"text/html", "UTF-8", null);
			changeTvState(aucState);
            categoryId = JSONUtil.getInt(object, "CategoryId", 0);
            // Only these category ids make the category hint visible.
            if (categoryId == 179 || categoryId == 180 || categoryId == 181 || categoryId == 182 || categoryId == 183){
            	categoryImply.setVisibility(View.VISIBLE);
            }	
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Parses the recommended products and tags each with this page's special id. An entry that
	 * fails to parse is skipped and the rest still appear.
	 */
	private void runFirstTime(JSONArray otherGoodsArray) {
		for (int i = 0; i < otherGoodsArray.length(); i++) {
			OtherEntity entity = new OtherEntity();
			try {
				entity.parseJson(otherGoodsArray.getJSONObject(i));
				entity.setSpecialId(specialId);
				goodsEntities.add(entity);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		gridAdapter.setList(goodsEntities);
	}

	/**
	 * Fetches the lot, derives state and prices, shows the rebate popup, runs first-load setup
	 * once, updates counts and follow/collect icons, and restarts the countdown timer unless the
	 * lot has ended. The loading dialog is shown only on the first load.
	 */
	public void getGoodsDetail(Context context, String goodsId, final int userId) {
		if (isFirstLoad) {
			progressDialog.show();
		}
		ApiHelper.getInstance().getGoodsDetail(context, new CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject object) {
				// Captured when the response arrives; it pairs with the server's servertime for
				// the countdown.
				staticCurTime = System.currentTimeMillis();
				try {
					JSONObject object0 = JSONUtil.getJSONObject(object, "data", null);
					JSONObject object1 = object0.getJSONObject("Entity");
					// servertime is read from the top-level response and defaults to 0 if missing.
					long unixNowTime = JSONUtil.getLong(object, "servertime", 0);
					// Any other status leaves aucState unchanged.
					switch (object1.getInt("Status")) {
					case 100:
						aucState = 2;
						break;
					case 200:
						aucState = 1;
						break;
					case 300:
						aucState = 3;
						break;
					default:
						break;
					}

					// 有无代理价影响价格和加幅
					// 价格和加幅的获取
					nowPrice = JSONUtil.getString(object1,"CurrentPrice","0");
					everyPrice = JSONUtil.getString(object1,"IncreaseRange","0");
					//返佣方法
					rebaseMoney = JSONUtil.getInt(object1,"Rebate",0);
					rebaseStatus = JSONUtil.getInt(object1,"RebateStatus",0) == 1;
					// The rebate popup is rebuilt on every load. Its right edge lines up with the
					// reminder button's right edge, and its bottom sits 15 dp above that button.
					if (mPopupShareMoney != null) {
						mPopupShareMoney.dismiss();
					}
					if (rebaseStatus && rebaseMoney >= 1) {
						mPopupShareMoney = new PopupShareMoney(mContext, mOnClickListener);
						mPopupShareMoney.getTitle().setText("分享赚¥"+rebaseMoney+"元");
						// measure(0, 0) measures the content unconstrained, so its natural size is
						// known before it is positioned.
						mPopupShareMoney.getContentView().measure(0, 0); // 计算宽高
						final int tagMenuPopupWidth = mPopupShareMoney.getContentView().getMeasuredWidth();
						final int tagMenuPopupHeight = mPopupShareMoney.getContentView().getMeasuredHeight();
						final int[] location = new int[2];
						int vWidth = listTiXing.getMeasuredWidth();
						listTiXing.getLocationOnScreen(location);
						mPopupShareMoney.showAtLocation(listTiXing, 0,
								location[0] + vWidth - tagMenuPopupWidth,
								location[1] - ScreenHelper.dip2px(mContext, 15) - tagMenuPopupHeight);
					}
					
					if (isFirstLoad) {
						runFirstTime(object1, userId,unixNowTime);
						JSONArray otherGoodsArray = JSONUtil.getJSONArray(object1, "RecommendProducts", null);
						if (otherGoodsArray != null && otherGoodsArray.length() > 0) {
							runFirstTime(otherGoodsArray);
						}
						isFirstLoad = false;
					}
					listCJNum.setText(object1.getString("Count"));// 获取出价人数
					listWGNum.setText(object1.getString("OnlookCount"));// 获取围观人数
					isCareSaler = JSONUtil.getBoolean(object1, "IsAttention",false);
					isCollect = JSONUtil.getBoolean(object1, "IsCollect",false);
					if (isCareSaler) {
						footLiked.setVisibility(View.VISIBLE);
						footLike.setVisibility(View.INVISIBLE);
						tvCare.setText("已关注");
					} else {
						footLiked.setVisibility(View.INVISIBLE);
						tvCare.setText("  关注  ");
						footLike.setVisibility(View.VISIBLE);
					}
					if (isCollect) {
						footShared.setVisibility(View.VISIBLE);
					} else {
						footShared.setVisibility(View.GONE);
					}
					// 矫正没有出价下的价格 可初始化出价为起拍价
					Editable etable = listEdit.getText();
					Selection.setSelection((Spannable) etable, etable.length());

					//价格设置
					if (startPrice != 0 && Double.parseDouble(nowPrice) == 0) {
						listEdit.setText(""+startPrice);
						price = startPrice;
					} else {
						listEdit.setText(""+(Double.parseDouble(nowPrice) + Double.parseDouble(everyPrice)));
						price = Double.parseDouble(nowPrice) + Double.parseDouble(everyPrice);
					}
					// 更新页面信息
					listFDPri.setText("¥ " + everyPrice + "元");
					
					// Cancels the old timer and task before scheduling a new one, so one source of
					// once-per-second ticks exists after each load; the first tick fires at once.
					if (aucState != 3) {// 表示不是只显示最终结果
						// 倒计时方案加到这里来
						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer();
						if (timer != null) {
							if (task != null) {
								task.cancel();
							}
							task = new TimerTask() {
								@Override
								public void run() {
									Message message = handler.obtainMessage(2);
									message.sendToTarget();
								}
							};
							timer.schedule(task, 0, 1000);
						}
						// Live: refreshes the end time and server time and shows the bid record
						// row, with a card strip only when there are log entries.
						if (aucState == 1) {// 表示处于竞拍中
							listCurPri.setText("¥ " + nowPrice);
							endTime = object1.getLong("UnixEndTime") * 1000;
							curTime = unixNowTime * 1000;
							JSONArray bidLog = object1.optJSONArray("BidlogList");
							bidRecordLt.setVisibility(View.VISIBLE);// 页面出价记录控件显示
							bidCount.setText("出价记录 （" + object1.getInt("Count") + "）");
							if (bidLog != null && bidLog.length() > 0) {
								bidRecordLayout.setVisibility(View.VISIBLE);
								fillBidChildContent(bidLog);
							} else {
								bidRecordLayout.setVisibility(View.GONE);
							}
						} else {// 预展
							bidCount.setText("出价记录 （0）");
							startTime = object1.getLong("UnixStartTime") * 1000;
							curTime = unixNowTime * 1000;
						}
						// The application-level price follows the same no-bids rule as the
						// displayed price.
						if (startPrice != 0 && Double.parseDouble(nowPrice) == 0) {
							listCurPri.setText("¥ " + startPrice);
							if (intentType == 1) {
								application.setGoodsNewPrice("" + startPrice);
							}
						} else {
							if (intentType == 1) {
								application.setGoodsNewPrice(nowPrice);
							}
						}

					} else {
						// Ended: the bid widgets are hidden and the fixed end time is shown
						// instead of a countdown.
						listCurPri.setText("已成交");
						chujiaLayout.setVisibility(View.GONE);
						bidInfosLayout.setVisibility(View.GONE);
						bidInfosLayout2.setVisibility(View.GONE);
						bidInfosLine.setVisibility(View.GONE);
						bidRecordLt.setVisibility(View.GONE);
						listTime.setText("已结束 | 结束时间 "	+ Utility.dataFormat_custom(endTime, "yyyy-MM-dd HH:mm"));
					}
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Utility.showToast(mContext, "数据异常！");
				}
			}

			@Override
			public void errorCallback(JSONObject object) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Utility.showToastError(mContext, object);
			}
		}, goodsId, userId, specialId, Constants.UserToken);
	}

	/**
	 * 填充出价记录
	 */
	private void fillBidChildContent(JSONArray bidArray) {
		// Clears old cards, then adds one card per log entry. The first entry is labelled leading
		// and every later entry outbid, so the server's order decides the labels.
		bidChildLayout.removeAllViews();
		for (int i = 0; i < bidArray.length(); i++) {
			JSONObject bidJSON = JSONUtil.getJSONObject(bidArray, i, null);
			View bidViewChild = getLayoutInflater().inflate(R.layout.agb_auction_detail_bid_layout, null, false);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, 90), DisplayUtil.dip2px(this,110));
			mParams.setMargins(0, 0, DisplayUtil.dip2px(this, 10), 0);
			bidViewChild.setLayoutParams(mParams);
			TextView tag = (TextView) bidViewChild.findViewById(R.id.tag);
			if (i == 0) {
				tag.setText("领先");
				tag.setBackgroundColor(Color.parseColor("#DD392F"));
			} else {
				tag.setText("淘汰");
				tag.setBackgroundColor(Color.parseColor("#999999"));
			}
			TextView phone = (TextView) bidViewChild.findViewById(R.id.phone);
			phone.setText(JSONUtil.getString(bidJSON, "Mobile", ""));
			TextView price = (TextView) bidViewChild.findViewById(R.id.price);
			price.setText("¥ " + JSONUtil.getString(bidJSON, "Price", ""));
			bidChildLayout.addView(bidViewChild);
		}
	}

	/**
	 * 获取某商品是否已提醒
	 */
	private void getReminds(Context context, final String mobile,final int userId, String goodsId) {
		// Maps the server's status and reminder type to a button style. While live, type 3 gives
		// the set style and anything else the unset style. In preview, 0 gives unset and 1 gives
		// set. On error the unset style for the local state is shown.
		ApiHelper.getInstance().getRecordGs(context, new CallBackResultPost() {
					@Override
					public void jsonCallback(JSONObject object) {
						JSONObject dataObject = JSONUtil.getJSONObject(object, "data", null);
						setRemindType = JSONUtil.getInt(dataObject,"SetRemindType",-1);  
						switch (JSONUtil.getInt(dataObject,"ProdStatus", -1)) {
						case 200: // 竞拍中
							if (setRemindType == 3) {
								endRemindedType();
							} else {
								endRemindType();
							}
							break;
						case 100: // 预展
							if (setRemindType == 0) {
								startRemindType();
							} else if (setRemindType == 1) {
								startRemindedType();
							}
							break;
						default:
							break;
						}
					}

					@Override
					public void errorCallback(JSONObject object) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						if (aucState == 1) {
							endRemindType();
						} else if (aucState == 2) {
							startRemindType();
						}
						Utility.showToastError(mContext, object);
					}
				}, Constants.UserToken, userId, goodsId, specialId);
	}

	/**
	 * 结拍提醒 未开启
	 */
	private void endRemindType() {
		// Like the scroll listener, the reminder button stays invisible but keeps its space until
		// the page has scrolled past one screen width.
		if (mHeight < ScreenHelper.getScreenWidth(mContext)) {
			listTiXing.setVisibility(View.INVISIBLE);
		} else {
			listTiXing.setVisibility(View.VISIBLE);
		}
		listTiXing.setText("结拍提醒");
		listTiXing.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_stroke_white_solid_rect_bg));
		listTiXing.setTextColor(Color.BLACK);
		listTiXing.setCompoundDrawables(drawableUndone, null, null, null);
	}

	/**
	 * 结拍提醒 已开启
	 */
	private void endRemindedType() {
		if (mHeight < ScreenHelper.getScreenWidth(mContext)) {
			listTiXing.setVisibility(View.INVISIBLE);
		} else {
			listTiXing.setVisibility(View.VISIBLE);
		}
		// 已提醒显示 红框 框内红字
		listTiXing.setCompoundDrawables(drawableDone, null, null, null);
		listTiXing.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
		listTiXing.setTextColor(getResources().getColor(R.color.red));
		listTiXing.setText("已开启提醒");
	}

	/**
	 * 可提醒 已提醒
	 */
	private void startRemindedType() {
		// Set style for the start reminder: red frame with black text.
		listTiXing.setCompoundDrawables(drawableDone, null, null, null);
		if (mHeight < ScreenHelper.getScreenWidth(mContext)) {
			listTiXing.setVisibility(View.INVISIBLE);
		} else {
			listTiXing.setVisibility(View.VISIBLE);
		}
		listTiXing.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
		listTiXing.setTextColor(Color.BLACK);
		listTiXing.setText("已开启提醒");
	}

	/**
	 * 可提醒
	 */
	private void startRemindType() {
			// Unset style for the start reminder: grey frame, black text and the "not set" icon.
			listTiXing.setCompoundDrawables(drawableUndone, null, null, null);
			if (mHeight < ScreenHelper.getScreenWidth(mContext)) {
				listTiXing.setVisibility(View.INVISIBLE);
			} else {
				listTiXing.setVisibility(View.VISIBLE);
			}
		listTiXing.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_stroke_white_solid_rect_bg));
		listTiXing.setTextColor(Color.BLACK);
		listTiXing.setText("开拍提醒");
	}

	/**
	 * Checks whether the user already has a proxy price. Code 1 stores it in dailiPrice and marks
	 * the proxy as set. Any other code, 2 when missing, recolours the proxy button as active
	 * unless the lot is live.
	 */
	private void userAgent(Context context, String userId, String goodsId) {
		ApiHelper.getInstance().userAgentPrice(context, Constants.UserToken, goodsId, specialId,new CallBackResultPost() {
					@Override
					public void jsonCallback(JSONObject object) {
						JSONObject data = JSONUtil.getJSONObject(object, "data",null);
						JSONObject IsExistsDto = JSONUtil.getJSONObject(data,"IsExistsDto",null);
						int Code = JSONUtil.getInt(IsExistsDto, "Code", 2);
						if (Code == 1) {
							isDaili = true;
							dailiPrice =  Double.parseDouble(JSONUtil.getString(IsExistsDto, "AgentPrice", "0.0"));
						} else { // 2表示无代理权限
							if (aucState != 1) {
								dailiTv.setTextColor(Color.WHITE);
								dailiTv.setBackgroundColor(Color.rgb(220, 57, 46));
							}
						}
					}

					@Override
					public void errorCallback(JSONObject object) {
						Utility.showToastError(mContext, object);
					}
				});
	}

	/**
	 * Stops the ticks while the page is hidden; the fetch in onResume schedules them again unless
	 * the lot has ended.
	 */
	@Override
	protected void onStop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
		super.onStop();
	}

	/**
	 * Dismisses the rebate popup and unregisters the SMS observer so neither outlives the
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		if (mPopupShareMoney != null) {
			mPopupShareMoney.dismiss();
		}
		if (smsContentObserver != null) {
			mContext.getContentResolver().unregisterContentObserver(smsContentObserver);
			smsContentObserver = null;
		}
		super.onDestroy();
	}

	/**
	 * Called by the description page's script; WebView calls such methods off the UI thread, so
	 * the id is stored and message 0 is sent from the UI thread.
	 */
	@JavascriptInterface
	public void adrdMethod(final String str) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				urlPosition = str;
				handler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * Opens the full-screen viewer at the tapped index over all description images.
	 */
	private void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}

	/**
	 * Rewrites each img tag into a clickable tag and collects its absolute URL. Example: <img
	 * src="/a.jpg"> gives src "/a.jpg"; its sixth character is '/', not 'h', so the media host is
	 * prefixed. The id counter goes up for every img tag, including tags with no src.
	 */
	private String getWebUrl(String htmlString) {
        StringBuilder mStringBuilder2 = new StringBuilder();
        // 图片的标签 
        String regex = "<img[^<>]*>";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(htmlString);
        //图片所在的布局ID
        int urlID = -1;
        while(m.find()){
            urlID++;
            String urlId = "urlId" + urlID;
            String urlStr = htmlString.substring(m.start(), m.end());
            //图片的连接地址
            String urlRegex = "src=\"[^\"]*\"";
            Pattern p2 = Pattern.compile(urlRegex);
            Matcher m2 = p2.matcher(urlStr);
            if(m2.find()){
                String mURL = m2.group();
                String src = mURL.substring(5, mURL.length() - 1);
                // Character 5 is the first one after src=", and an 'h' there is taken as an
                // absolute URL that is used unchanged.
                if(mURL.trim().charAt(5) == 'h')
                    mStringBuilder2.append(buildImgTag(urlId, src));
                    else
                         mStringBuilder2.append(buildImgTag(urlId, "http://res.media.example" + src));
            }
            
            //得到可供加载的图片地址  
            String urtttStr = htmlString.substring(m.start(), m.end());
            String rUrlRegex = "src=\"[^\"]*\"";
            Pattern rP2 = Pattern.compile(rUrlRegex);
            Matcher rM2 = rP2.matcher(urtttStr);
            if (rM2.find()) {
                String mURL = rM2.group();
                // 这里进行处理，这样就可以用来处理图文混排的情况，子图片的url了。
                if (mURL.trim().charAt(5) == 'h') {
                    String httpUrl = rM2.group();
                    int start = httpUrl.indexOf('"');
                    int end = httpUrl.lastIndexOf('"');
                    String imageUrl = "";
                    try {
                        imageUrl = httpUrl.substring(start + 1, end);
                    } catch (Exception e) {
                        imageUrl = "";
                    }
                    contentImgUrls.add(imageUrl);
                } else {
                    String httpUrl = rM2.group();
                    // The relative branch keeps everything from the first '/' to the closing
                    // quote, so src="/a.jpg" yields "/a.jpg".
                    int start = httpUrl.indexOf('/');
                    int end = httpUrl.lastIndexOf('"');
                    String imageUrl = "";
                    try {
                        imageUrl = httpUrl.substring(start, end);
                    } catch (Exception e) {
                        imageUrl = "";
                    }
                    contentImgUrls.add("http://res.media.example" + imageUrl);
                }
            }
        }
        return mStringBuilder2.toString();
    }

	/**
	 * The id feeds the bridge call through this.id. The src is HTML-encoded so that a quote inside
	 * the URL cannot end the attribute.
	 */
	private String buildImgTag(String id, String src) {
		return "<img id=" + id + " onclick=\"window.clicktoenlarge.adrdMethod(this.id)\" value=\"调用android方法\" src=\""
				+ TextUtils.htmlEncode(src) + "\">";
	}

	/**
	 * The ended state goes back to the main screen; otherwise the auction list for this special id
	 * opens.
	 */
	private void startOneAc() {
		Intent intent;
		if (aucState == 3) {
			intent = new Intent(this,MainActivity.class);
		} else {
			intent = new Intent(this,HomeAuctionCommonListActivity.class);	
			intent.putExtra("special_id", specialId);	
			intent.putExtra("enterType", 1);
			intent.putExtra("type", 1);
		}		
		startActivity(intent);
	}

	/**
	 * Back behaves like the header back button, including the startOneAc step when enterType is 1.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (enterType == 1) {
				startOneAc();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A missing result leaves the proxy price unchanged; a returned price replaces it only when it
	 * is at least as large.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == DAIPRICE_CODE) {
			if (data != null) {
				fromBidRecordDaiPrice = data.getDoubleExtra("bidrecord_daili_price", 0.0);
				if (fromBidRecordDaiPrice >= dailiPrice) {
					dailiPrice = fromBidRecordDaiPrice;
				}
			}
		}
	}
	
	/**
	 * Page-view ping built from ids, device, screen size and a random number; it is sent as a GET
	 * and its response is ignored.
	 */
	public void getPvUrl() {
		String url = "https://clk.shop.example/pv.gif?jv=2&pt=2&pkid="
				+ goodsId + "&pid=" + "8003" + "&ouid=" + Constants.UserId
				+ "&act=" + specialId + "&pd=" + goodsId + "&gd="
				+ Constants.DEVICE_IMEI + "&ss=" + Constants.UserToken
				+ "&scw=" + Constants.SCREEN_WIDTH + "&sch="
				+ Constants.SCREEN_HEIGHT + "&rnd=" + StringUtil.randNumForPv();

		NetConnectionHelp.JsonRequestByGet(this, url,
				new NetConnectionHelp.CallBackResult() {
					@Override
					public void jsonCallback(JSONObject json) {

					}

					@Override
					public void errorCallback() {
					}
				});
	}
}
