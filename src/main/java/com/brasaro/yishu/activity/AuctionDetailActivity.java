/*
 * Shows one auction lot: it fetches the lot from the server on every resume, fills the static
 * parts (titles, prices, seller, images, description page, recommendations) only from the first
 * response, and refreshes counts, prices and the countdown from every response. The countdown runs
 * off a Timer that posts message 2 to the main-thread Handler once a second. aucState (1 bidding,
 * 2 not started, 3 ended) is shared by the countdown, the button styling and most click branches.
 * Each user action (bid, agent price, reminder, collect, follow seller, share) calls an ApiHelper
 * method whose callback updates shared fields such as price, dailiPrice, everyPrice and
 * setRemindType. A bid or agent-price reply that signals a deposit problem opens a popup, and that
 * popup's confirm button retries through b2b using the stored bidCode, bidType and pre-submitted
 * amounts.
 */
package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.ADHaiMaileAdapter;
import com.brasaro.yishu.adapter.ADPagerAdapter;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.entity.OtherEntity;
import com.brasaro.yishu.entity.ShareEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.net.NetConnectionHelp;
import com.brasaro.yishu.util.CallBackWithInt;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ShareTool;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.StringUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.ADScrollView;
import com.brasaro.yishu.view.AuctionPopupwindow;
import com.brasaro.yishu.view.CircleImage;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DailiBidPopupWindow;
import com.brasaro.yishu.view.FixGridLayout;
import com.brasaro.yishu.view.SharePopupWindow;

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

/**
 * JavaScript is turned on for the description WebView in runFirstTime, which is what this lint
 * suppression covers. Almost all state lives in fields that network callbacks and click handlers
 * read and write on the main thread.
 */
@SuppressLint("SetJavaScriptEnabled")
public class AuctionDetailActivity extends BaseActivity {

	/**
	 * title
	 */
	private ImageView headLeft;
	/**
	 * Anchor view for every popup shown by this screen (share, agent price, deposit), which are
	 * all centred over it.
	 */
	private TextView headTitle;

	/**
	 * head
	 */
	private ViewPager pager;
	/**
	 * Countdown text, rewritten every second by the Handler as days, hours, minutes and seconds,
	 * with hours, minutes and seconds padded to two digits.
	 */
	private TextView listTime;
	private TextView listTitle;
	private TextView listPicNum;
	/**
	 * item1
	 */
	private TextView listSn;
	private RelativeLayout chujiaLayout;
	/**
	 * Current price, or the ended label once the lot is over; the bid callbacks also write the
	 * entered amount here straight after a successful bid.
	 */
	private TextView listCurPri;
	private TextView listWGNum;
	private TextView listCJNum;
	private ImageView listAdd;
	private ImageView listSub;
	/**
	 * Bid amount entry, pre-filled by each detail response with the next acceptable bid and
	 * stepped by the add and subtract buttons.
	 */
	private EditText listEdit;
	private ImageView listOverImg;
	private TextView listQPPri;
	private TextView listFDPri;
	private TextView listBZJPri;
	private TextView listSCGPri;
	private TextView listQPTime;
	private TextView listJSTime;

	/**
	 * item2
	 */
	private RadioGroup radioGroup;
	/**
	 * Second copy of the tab bar, shown only after the page scrolls past layout1 and layout2 so
	 * the tabs stay reachable; the shared checked listener keeps its selection in step with
	 * radioGroup.
	 */
	private RadioGroup radioGroup1;
	private RadioButton ppxqButton;
	private RadioButton jpxzButton;
	private RadioButton fkxzButton;
	private RadioButton ppxqButton1;
	private RadioButton jpxzButton1;
	private RadioButton fkxzButton1;
	private LinearLayout layout1;
	private LinearLayout layout2;

	private RelativeLayout rLayout1;
	private RelativeLayout rLayout2;
	private RelativeLayout rLayout3;
	private GridView gridView;
	private TextView listTiXing;
	/**
	 * Shows the description, built by splicing rewritten img tags into the details.html asset; the
	 * page calls back into adrdMethod when an image is tapped.
	 */
	private WebView webView;
	private TextView listJJ;
	private TextView listSj;
	private TextView listChd;
	private TextView listZl;
	private TextView listCc;
	private TextView listCcTxt;
	/**
	 * foot
	 */
	private Button bid;
	private TextView dailiTv;
	private TextView fkxzTxt;
	private TextView jpxzTxt;

	private ADPagerAdapter pagerAdapter;
	/**
	 * Carousel image URLs from the lot's image list; when that list is empty it becomes a view of
	 * at most the first three description images.
	 */
	private List<String> picList;
	/**
	 * Created in UTC so that setting it to a duration in milliseconds splits that duration into
	 * fields without any local time-zone offset being added.
	 */
	private Time time;
	private Toast mToast;
	private ArrayList<OtherEntity> goodsEntities;
	private Dialog progressDialog;
	/**
	 * Absolute URLs of the description images in the order found, filled by getWebUrl; the number
	 * after "urlId" in a tapped image's id is used as the index into this list.
	 */
	private ArrayList<String> contentImgUrls;
	/**
	 * 分享
	 */
	private ShareTool shareSDKTool;

	private ShareEntity shareEntity;
	private TextView headRight;
	private ADHaiMaileAdapter gridAdapter;
	private String goodsId;
	private String goodsName;
	/**
	 * When 1, leaving the screen by back key or header button first opens another screen through
	 * startOneAc.
	 */
	private int enterType;
	private String specialId;
	/**
	 * When 1, the lot id and its latest price are also written into the application object.
	 */
	private int intentType;
	private String intro;
	/**
	 * Stays 0 until onResume finds a stored user id.
	 */
	private int userId = 0;
	private String mobile = "";
	/**
	 * Epoch milliseconds, from server seconds multiplied by 1000; the target instants the
	 * countdown measures against.
	 */
	private long startTime, endTime;
	private long tixingTime;
	/**
	 * Reminder kind sent to the server: 3 while bidding (end reminder) and 1 before start (start
	 * reminder); stays 0 in any other state, which blocks setting a reminder.
	 */
	private int tixingType;
	/**
	 * Reminder the server reports as set for this lot; 0 means none, and any other value makes the
	 * next reminder click cancel instead of set.
	 */
	private int setRemindType;
	private YiShuApp application;

	/**
	 * 出价
	 */
	private TextView bidName1, bidName2, bidName3;
	private TextView bidPrice1, bidPrice2, bidPrice3;
	private RelativeLayout bidLayout1, bidLayout2, bidLayout3;
	private TextView bidCount;
	private RelativeLayout bidRecordLt;
	private LinearLayout bidRecordLayout;
	/**
	 * Request code for every BidRecordActivity launch; onActivityResult uses it to pick up an
	 * agent price returned from that screen.
	 */
	public static final int DAIPRICE_CODE = 20;

	/**
	 * Both icons get bounds here once because setCompoundDrawables draws nothing for drawables
	 * without bounds.
	 */
	private Drawable drawableDone;
	private Drawable drawableUndone;

	private Context mContext = AuctionDetailActivity.this;

	private AuctionPopupwindow auctionPopupwindow;
	/**
	 * 13 or 14, taken from the server's check status after a failed bid or agent price; picks the
	 * popup's texts and icon and what its confirm button does.
	 */
	private int bidCode;
	/**
	 * Passed to b2b on retry: 1 when the popup came from a plain bid, 2 when it came from setting
	 * an agent price.
	 */
	private int bidType;
	/**
	 * Amount string from the last bid or agent-price reply, passed back unchanged to b2b on retry.
	 */
	private String dispMoney;
	/**
	 * Bid increment kept as text and parsed at each use; replaced whenever a reply carries a
	 * non-empty IncreaseRange.
	 */
	private String everyPrice;
	/**
	 * Current price as text; the value "0" together with a non-zero startPrice means no one has
	 * bid yet, and every price check then uses startPrice instead of current price plus increment.
	 */
	private String nowPrice;
	/**
	 * Amount in the bid box as a number, moved in steps of everyPrice by the add and subtract
	 * buttons.
	 */
	private Double price;
	private Double dailiPrice = 0.0;
	private Timer timer;
	private TimerTask task = null;

	private DailiBidPopupWindow dailiBidPopupWindow;
	private EditText dailiEditText;
	/**
	 * Records which request opened the deposit popup, so the popup retry sends preDailiPrice
	 * (true) or preBidPrice (false).
	 */
	private boolean isToSetAgentPrice;
	private boolean isDaili;
	private boolean remindType[] = new boolean[3];
	/**
	 * Last agent price and last bid actually submitted, kept for the b2b retry after a deposit
	 * popup.
	 */
	private float preDailiPrice;
	private float preBidPrice;
	/**
	 * Device clock when the last detail reply arrived; paired with curTime (server clock at that
	 * moment) so the countdown is remaining = target − curTime − (now − staticCurTime) and does
	 * not depend on the device clock being right.
	 */
	private long staticCurTime;
	/**
	 * Combined measured height of layout1 and layout2, refreshed on each scroll; tab switches
	 * scroll back to it so the tab content starts at the top.
	 */
	private int mHeight;
	private long curTime;
	private String urlPosition;
	/**
	 * False until reminder state has been requested; the first reminder click then only loads
	 * state, and later clicks set or cancel.
	 */
	private boolean isSetRemind;
	private FixGridLayout salerLableLayout;
	private TextView salerTv;
	private CircleImage salerImg;
	private TextView enterSalerTv;
	private int salerId;
	private String salerName;
	private RelativeLayout salerLayout;
	private TextView timeDelay;
	/**
	 * Whether the lot is collected and whether the seller is followed; both come from each detail
	 * reply and flip on successful toggle calls.
	 */
	private boolean isCollect;
	private boolean isCareSaler;
	private double startPrice;

	/**
	 * Built during field initialisation on the main thread, so its messages are handled there;
	 * message 2 is the countdown tick posted by the TimerTask and message 0 opens the image viewer
	 * for a tapped description image.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 2:
				// 判断当前拍品状态显示倒计时
				if (aucState == 1) {
					// 距离结束大于0
					if ((endTime - curTime - (System.currentTimeMillis() - staticCurTime)) > 0) {
						// Example: endTime is 90,000 ms after curTime and 30,000 ms have passed
						// since the reply, so 60,000 ms remain and the text reads 0 days, 00 h, 01
						// min, 00 s.
						time.set(endTime - curTime - (System.currentTimeMillis() - staticCurTime));
						listTime.setText(time.yearDay + "天"
								+ (time.hour > 9 ? time.hour : ("0" + time.hour)) + "时"
								+ (time.minute > 9 ? time.minute : ("0" + time.minute)) + "分"
								+ (time.second > 9 ? time.second : ("0" + time.second)) + "秒" + "  ");
					}
					// 距离结束小于等于0
					else {
						// Time is up while bidding: the screen switches to the ended look, and the
						// next tick reaches the aucState 3 branch and cancels the task.
						listTime.setText("00天00时00分00秒");
						aucState = 3;
						changeTvState(aucState);
						listCurPri.setText("已成交");
						chujiaLayout.setVisibility(View.GONE);
						bidRecordLt.setVisibility(View.GONE);
						listTiXing.setVisibility(View.GONE);
					}
				} else if (aucState == 2) {
					// Before the start the same formula counts down to startTime instead of
					// endTime.
					if ((startTime - curTime - (System.currentTimeMillis() - staticCurTime)) > 0) {
						time.set(startTime - curTime - (System.currentTimeMillis() - staticCurTime));
						listTime.setText(time.yearDay + "天"
								+ (time.hour > 9 ? time.hour : ("0" + time.hour)) + "时"
								+ (time.minute > 9 ? time.minute : ("0" + time.minute)) + "分"
								+ (time.second > 9 ? time.second : ("0" + time.second)) + "秒" + "  ");
					} else {
						// At the start instant the state moves to bidding, so the next tick counts
						// down to endTime without waiting for a new server reply.
						listTime.setText("00天00时00分00秒");
						aucState = 1;
						changeTvState(aucState);
					}
				} else if (aucState == 3) {
					// Ticks stop here; onResume starts a new timer after the next detail reply
					// unless the lot has ended.
					if (task != null)
						task.cancel();
				}
				break;

			case 0:
				// urlPosition looks like "urlId4": substring(5) drops the five-letter prefix,
				// leaving "4", which is the index into contentImgUrls.
				imageBrower(Integer.parseInt(new StringBuilder(urlPosition.substring(5)).toString()),
						contentImgUrls);
				break;
			}
		}

	};

	/**
	 * Shared by both tab bars. Each case checks the matching button in the other bar; checking a
	 * button that is already checked causes no further change, so the mirroring stops after one
	 * round.
	 */
	protected RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			switch (checkedId) {
			case R.id.lv_item2_detail:
			case R.id.lv_item2_detail1:
				// Either bar can fire this, so both directions are copied and the pair shows the
				// same tab whichever one was tapped.
				if (ppxqButton.isChecked())
					ppxqButton1.setChecked(true);
				if (ppxqButton1.isChecked())
					ppxqButton.setChecked(true);

				rLayout1.setVisibility(View.VISIBLE);
				rLayout2.setVisibility(View.GONE);
				rLayout3.setVisibility(View.GONE);
				// The jump happens only while the pinned bar is showing, so the new tab's content
				// starts right under it instead of part way down the page.
				if (radioGroup1.getVisibility() == View.VISIBLE)
					scrollView.scrollTo(0, mHeight);
				break;
			case R.id.lv_item2_acution:
			case R.id.lv_item2_acution1:
				if (jpxzButton.isChecked())
					jpxzButton1.setChecked(true);
				if (jpxzButton1.isChecked())
					jpxzButton.setChecked(true);

				rLayout1.setVisibility(View.GONE);
				rLayout2.setVisibility(View.VISIBLE);
				rLayout3.setVisibility(View.GONE);
				if (radioGroup1.getVisibility() == View.VISIBLE)
					scrollView.scrollTo(0, mHeight);
				break;
			case R.id.lv_item2_pay:
			case R.id.lv_item2_pay1:
				if (fkxzButton.isChecked())
					fkxzButton1.setChecked(true);
				if (fkxzButton1.isChecked())
					fkxzButton.setChecked(true);

				rLayout1.setVisibility(View.GONE);
				rLayout2.setVisibility(View.GONE);
				rLayout3.setVisibility(View.VISIBLE);
				if (radioGroup1.getVisibility() == View.VISIBLE)
					scrollView.scrollTo(0, mHeight);
				break;
			}

		}
	};
	private ImageView footLike;
	private ImageView footShare;
	private ADScrollView scrollView;

	private ImageView footLiked;
	private ImageView footShared;

	/**
	 * changeTvState
	 */

	private void changeTvState(int aucState) {

		// Styles the bid and agent buttons for the given state: bidding shows an active red bid
		// button, not started greys the bid button and highlights the agent button, ended greys
		// both and shows the ended image. Any other value leaves the views as they are.
		if (aucState == 1) {
			bid.setText("我要出价");
			bid.setTextColor(Color.WHITE);
			bid.setBackgroundColor(Color.rgb(237, 28, 36));
			dailiTv.setTextColor(Color.WHITE);
			dailiTv.setBackgroundColor(Color.rgb(77, 77, 77));
		} else if (aucState == 2) {
			bid.setText("尚未开始");
			bid.setTextColor(Color.WHITE);
			bid.setBackgroundColor(Color.rgb(77, 77, 77));
			dailiTv.setTextColor(Color.WHITE);
			dailiTv.setBackgroundColor(Color.rgb(237, 28, 36));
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
	 * Returns only rebuilt img tags, each with an id "urlId" plus a running count and an onclick
	 * calling adrdMethod through the "paysuccess" bridge; it also appends each image's absolute
	 * URL to contentImgUrls. Example: for <p><img src="/a.jpg"></p> it returns <img id=urlId0 …
	 * src="<resource host>/a.jpg"> and adds that host plus /a.jpg to the list.
	 */
	private String getWebUrl(String data) {
		StringBuilder buf = new StringBuilder();
		final String regexstr = "<img[^<>]*>";
		final Pattern pattern = Pattern.compile(regexstr);
		final Matcher matcher = pattern.matcher(data);

		String id, imgTag;
		int i = -1;
		while (matcher.find()) {
			i = i + 1;
			id = "urlId" + i;
			imgTag = data.substring(matcher.start(), matcher.end());
			final Matcher matc = Pattern.compile("src=\"[^\"]*\"").matcher(imgTag);
			if (matc.find()) {
				String srcAttr = matc.group();
				// In the matched text src=" the value starts at index 5, so a leading 'h' is taken
				// as an already absolute address; any other start gets the resource host put in
				// front.
				if (srcAttr.trim().charAt(5) == 'h') {
					buf.append("<img id=" + id
							+ " onclick=\"window.paysuccess.adrdMethod(this.id)\" value=\"调用android方法\" "
							+ srcAttr + ">");
				} else {
					buf.append("<img id=" + id
							+ " onclick=\"window.paysuccess.adrdMethod(this.id)\" value=\"调用android方法\" "
							+ srcAttr.replace("src=\"", "src=\"http://res.shop.example/") + ">");

				}
			}

			// The tag is scanned a second time to collect the plain URL, without the src=" wrapper
			// and its closing quote, for the image viewer.
			imgTag = data.substring(matcher.start(), matcher.end());
			final Matcher mat = Pattern.compile("src=\"[^\"]*\"").matcher(imgTag);
			if (mat.find()) {
				if (mat.group().trim().charAt(5) == 'h') {
					imgTag = mat.group();
					int start = imgTag.indexOf('"');
					int end = imgTag.lastIndexOf('"');
					imgTag = imgTag.substring(start + 1, end);
					contentImgUrls.add(imgTag);
					continue;
				}
				imgTag = mat.group();
				// For a relative value the URL is cut from the first slash to before the closing
				// quote, so src="/a.jpg" gives /a.jpg.
				int start = imgTag.indexOf('/');
				int end = imgTag.lastIndexOf('"');
				imgTag = imgTag.substring(start, end);
				contentImgUrls.add("http://res.shop.example/" + imgTag);
			}

		}
		return buf.toString();
	}

	/**
	 * Views must be found before initData writes into them and before listeners are attached; the
	 * first network load starts later, in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auction_detail_activity);
		initView();
		initData();
		initListener();
	}

	/**
	 * Only looks up views and does fixed setup; no data is shown yet, and the bid record block
	 * stays hidden until a bidding-state reply.
	 */
	protected void initView() {

		headLeft = (ImageView) findViewById(R.id.iv_header_left);
		headTitle = (TextView) findViewById(R.id.tv_header_title);

		footLike = (ImageView) findViewById(R.id.iv_like);
		footLiked = (ImageView) findViewById(R.id.detail_liked);

		footShared = (ImageView) findViewById(R.id.detail_shoucaed);
		footShare = (ImageView) findViewById(R.id.iv_share);
		scrollView = (ADScrollView) findViewById(R.id.detail_scrollview);
		pager = (ViewPager) findViewById(R.id.lsitheader_viewflipper);
		webView = (WebView) findViewById(R.id.auction_content_listview);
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

		radioGroup = (RadioGroup) findViewById(R.id.lv_item2_title);
		radioGroup1 = (RadioGroup) findViewById(R.id.lv_item2_title1);
		ppxqButton = (RadioButton) findViewById(R.id.lv_item2_detail);
		jpxzButton = (RadioButton) findViewById(R.id.lv_item2_acution);
		fkxzButton = (RadioButton) findViewById(R.id.lv_item2_pay);
		ppxqButton1 = (RadioButton) findViewById(R.id.lv_item2_detail1);
		jpxzButton1 = (RadioButton) findViewById(R.id.lv_item2_acution1);
		fkxzButton1 = (RadioButton) findViewById(R.id.lv_item2_pay1);
		layout1 = (LinearLayout) findViewById(R.id.ll_layout_1);
		layout2 = (LinearLayout) findViewById(R.id.ll_layout_2);

		rLayout1 = (RelativeLayout) findViewById(R.id.ppxq_layout);
		rLayout2 = (RelativeLayout) findViewById(R.id.jpxz_layout);
		rLayout3 = (RelativeLayout) findViewById(R.id.fkxz_layout);
		bid = (Button) findViewById(R.id.bt_homedetail_buy);
		gridView = (GridView) findViewById(R.id.auction_gridview);
		listTiXing = (TextView) findViewById(R.id.lv_tixing);
		listOverImg = (ImageView) findViewById(R.id.lv_paimai_yijieshu);

		listJJ = (TextView) findViewById(R.id.auction_intro_txt);
		listSj = (TextView) findViewById(R.id.auction_intro_shj);
		listChd = (TextView) findViewById(R.id.auction_intro_chd);
		listZl = (TextView) findViewById(R.id.auction_intro_wei);
		listCc = (TextView) findViewById(R.id.auction_intro_chicun);
		listCcTxt = (TextView) findViewById(R.id.auction_intro_chicun_txt);

		dailiTv = (TextView) findViewById(R.id.bt_homedetail_daili);
		fkxzTxt = (TextView) findViewById(R.id.fkxz_txt);

		bidRecordLayout = (LinearLayout) findViewById(R.id.lv_cj_chujia_record_layout);
		bidLayout1 = (RelativeLayout) findViewById(R.id.lv_cj_chujia_item1);
		bidLayout2 = (RelativeLayout) findViewById(R.id.lv_cj_chujia_item2);
		bidLayout3 = (RelativeLayout) findViewById(R.id.lv_cj_chujia_item3);

		bidName1 = (TextView) findViewById(R.id.lv_cj_chujia_item1_name);
		bidName2 = (TextView) findViewById(R.id.lv_cj_chujia_item2_name);
		bidName3 = (TextView) findViewById(R.id.lv_cj_chujia_item3_name);

		bidPrice1 = (TextView) findViewById(R.id.lv_cj_chujia_item1_price);
		bidPrice2 = (TextView) findViewById(R.id.lv_cj_chujia_item2_price);
		bidPrice3 = (TextView) findViewById(R.id.lv_cj_chujia_item3_price);
		bidCount = (TextView) findViewById(R.id.lv_cj_chujia_record);
		bidRecordLt = (RelativeLayout) findViewById(R.id.lv_cj_jl_layout_rl);
		headRight = (TextView) findViewById(R.id.tv_header_right);

		salerTv = (TextView) findViewById(R.id.auction_saler_name);
		salerImg = (CircleImage) findViewById(R.id.auction_saler_img);
		enterSalerTv = (TextView) findViewById(R.id.auction_saler_enter);
		salerLableLayout = (FixGridLayout) findViewById(R.id.auction_saler_lable);
		salerLayout = (RelativeLayout) findViewById(R.id.auction_saler_layout);
		timeDelay = (TextView) findViewById(R.id.lv_time_delay);
		timeDelay.setVisibility(View.VISIBLE);
		bidRecordLt.setVisibility(View.GONE);
		drawableDone = getResources().getDrawable(R.drawable.icon_clock_tran);
		drawableDone.setBounds(0, 0, drawableDone.getMinimumWidth(), drawableDone.getMinimumHeight());
		drawableUndone = getResources().getDrawable(R.drawable.speshw_delist_head_type1_rig);
		drawableUndone.setBounds(0, 0, drawableUndone.getMinimumWidth(),
				drawableUndone.getMinimumHeight());

		jpxzTxt = (TextView) findViewById(R.id.baozj_txt);

	}

	/**
	 * Creates the loading dialog, lists and adapters that later callbacks write into, reads the
	 * intent extras, and fills the static payment and deposit text; it must run before onResume,
	 * whose fetch shows progressDialog.
	 */
	protected void initData() {

		progressDialog = CustomProgressDialog.createLoadingDialog(AuctionDetailActivity.this,
				"正在加载数据");

		// See the time field: UTC makes the countdown fields come out as plain duration parts.
		time = new Time(Time.TIMEZONE_UTC);
		/**
		 * Other Data
		 */
		goodsEntities = new ArrayList<OtherEntity>();
		contentImgUrls = new ArrayList<String>();
		/**
		 * listView header
		 */
		picList = new ArrayList<String>();
		/**
		 * Head
		 */
		headTitle.setText("拍品详情");
		/**
		 * gridView adapter 初始化
		 */
		gridAdapter = new ADHaiMaileAdapter(this, goodsEntities);
		gridView.setAdapter(gridAdapter);
		DisplayMetrics dm = new DisplayMetrics();
		int width = getWindowManager().getDefaultDisplay().getWidth();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float h = dm.density;

		// Column width is half of the screen width after 35 dp are taken off; e.g. 1080 px at
		// density 3 gives (1080 − 105) / 2 = 487 px by integer division.
		int cWidth = (int) (width - 35.0F * h) / 2;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.FILL_PARENT);
		gridView.setLayoutParams(lp);

		gridView.setColumnWidth(cWidth);
		gridView.setNumColumns(2);
		gridView.setStretchMode(GridView.NO_STRETCH);
		// goods_id and specialId are sent with almost every request below; enterType and
		// intentType only switch navigation and the application-level price mirror.
		goodsId = this.getIntent().getStringExtra("goods_id");
		specialId = this.getIntent().getStringExtra("specialId");
		intentType = this.getIntent().getIntExtra("intent_type", 0);
		enterType = this.getIntent().getIntExtra("enterType", 0);
		String fkxzString = "<font color=\"#404040\"  size=\"14\">付款方式:</font><br></br><font color=\"#888888\" size=\"8\">支持线下汇款、网银在线支付、微信支付、支付宝支付及信用卡，部分产品支持\003当面交易和货到付款（具体联系客服热线：<strong>4000000000</strong>）；</font><br></br><font color=\"#888888\" size=\"8\">线下汇款渠道：</font><br></br><font color=\"#888888\" size=\"8\">支付货款请打至中国示例网指定账户，如下：</font><br></br><font color=\"#888888\" size=\"8\">【银行转账】</font><br></br><font color=\"#888888\" size=\"8\">账户名：示例公司；</font><br></br><font color=\"#888888\" size=\"8\">开户行：北京银行股份有限公司 - 上海杨浦支行；</font><br></br><font color=\"#888888\" size=\"8\">账号：0000 0000 000000 00000 0000</font><br></br><font color=\"#888888\" size=\"8\">【支付宝账户】</font><br></br><font color=\"#888888\" size=\"8\">用户名：示例公司</font><br></br><font color=\"#888888\" size=\"8\">账户名：pay@shop.example</font><br></br><font color=\"#888888\" size=\"8\">充值后请尽快告知客服，如若打入其他账户，一切后果自负。</font><br></br><font color=\"#888888\" size=\"8\">在示例网后台或示例APP的“用户中心→在线竞拍→拍到的拍品“处付款</font><br></br><br></br><font color=\"#404040\" size=\"14\">付款时间:</font><br></br><font color=\"#888888\" size=\"8\">72小时内不付款，订单自动关闭交易，保证金不予退还；</font><br></br><br></br><font color=\"#404040\" size=\"14\">付款流程:</font><br></br><font color=\"#888888\" size=\"8\">您登录账户后点击“我的”功能模块，找到“我的订单→已拍下→未付款”处付款；</font><br></br><br></br>";
		// Fixed payment-terms text, converted from simple font markup into styled text.
		fkxzTxt.setText(Html.fromHtml(fkxzString));
		application = (YiShuApp) getApplication();
		// The lot id is stored here; its price is stored once each detail reply is handled.
		if (intentType == 1) {
			application.setGoodsId(goodsId);
		}
		/**
		 * 分享
		 */
		Drawable arrowGray = getResources().getDrawable(R.drawable.icon_share_headline);
		arrowGray.setBounds(0, 0, arrowGray.getMinimumWidth(), arrowGray.getMinimumHeight());
		headRight.setCompoundDrawables(arrowGray, null, null, null);
		headRight.setText(" 分享");
		headRight.setTextColor(Color.rgb(80, 80, 80));
		headRight.setGravity(Gravity.CENTER);
		headRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

		String jpxzString = "<font color=red >1、保证金的缴纳：</font><br><br><font color=\"#888888\">保证金是竞拍人参加竞拍的凭证，如竞拍人有意参加相关商品竞拍活动，需要交纳一定数额的款项作为参拍保证金；保证金的缴纳方式为以订单的形式通过网上银行/支付宝等方式进行支付。</font><br></br><br></br><font color=\"#404040\">保证金缴纳规则：</font><br></br><font color=\"#888888\">1.竞拍人可以随意参拍4件拍品，不需要缴纳保证金<br>2.如果竞拍人需要拍大于等于5件的拍品，则需要缴纳100元保证金。</font><br></br><br></br><font color=red >2、保证金的返还：</font><br><br><font color=\"#404040\">在符合以下条件时将原路退还客户保证金：</font><br></br><font color=\"#888888\">1.藏品未竞拍成功（出局），待拍卖结束后，返还保证金；<br>2.竞拍成功后，送拍机构主动关闭交易，返还保证金；</font><br></br><br></br><font color=\"#404040\">竞拍结束后，系统会自动在1-7个工作日内将款项退还到示例网余额账户中，如您缴纳的竞拍保证金符合退还条件，但是系统未予退还，您可以联系示例网客服400-000-0000，我们会尽快帮您处理。</font><br><br><font color=red >3、保证金的扣除：</font><br><br><font color=\"#888888\">竞拍人竞拍成功后，立即产生“等待付款”的交易订单记录，在3天有效付款期内如果买家未完成支付，系统将自动关闭交易，保证金将被罚扣且不予退还。</font><br></br><br></br><font color=\"#404040\">如因商家原因导致竞拍人不付款，竞拍人可在交易关闭的15天内致电示例网客服400-000-0000，逾期保证金申诉不给予受理。</font><br></br>";
		jpxzTxt.append(Html.fromHtml(jpxzString));
		// Sent once per screen creation, not on every resume.
		getPvUrl();
	}

	/**
	 * Login and phone are read again on each resume so returning from the login or phone-binding
	 * screen takes effect, and the detail is fetched again each time, which also restarts the
	 * countdown that onStop cancelled.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 获取用户id是否登陆
		 */

		if (!SharedHelper.getInstance(this).getUserId().equals("")) {
			userId = Integer.parseInt(SharedHelper.getInstance(this).getUserId());
		}
		if (!SharedHelper.getInstance(this).getBindPhone().equals("")) {
			mobile = SharedHelper.getInstance(this).getBindPhone();
		}
		// goodsId comes from the intent; userId is 0 when no one is logged in.
		getGoodsDetail(this, goodsId, userId);
	}

	/**
	 * One click listener handles every button here and in the popups, switching on view id; the
	 * two tab bars share one checked listener.
	 */
	protected void initListener() {
		headLeft.setOnClickListener(mOnClickListener);
		footLike.setOnClickListener(mOnClickListener);
		footShare.setOnClickListener(mOnClickListener);
		scrollView.setOnScrollViewListener(mOnScrollviewListener);
		radioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
		radioGroup1.setOnCheckedChangeListener(mOnCheckedChangeListener);
		bid.setOnClickListener(mOnClickListener);
		pager.setOnPageChangeListener(mChangeListener);
		listAdd.setOnClickListener(mOnClickListener);
		listSub.setOnClickListener(mOnClickListener);

		dailiTv.setOnClickListener(mOnClickListener);
		listTiXing.setOnClickListener(mOnClickListener);
		bidRecordLt.setOnClickListener(mOnClickListener);
		headRight.setOnClickListener(mOnClickListener);
		enterSalerTv.setOnClickListener(mOnClickListener);
		salerLayout.setOnClickListener(mOnClickListener);
		timeDelay.setOnClickListener(mOnClickListener);
	}

	/**
	 * Reuses one Toast so rapid messages replace each other instead of queueing, and always shows
	 * it centred.
	 */
	public void showToast(Context context, String message) {
		if (mToast == null) {
			mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
		}
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}

	/**
	 * 设置代理价
	 * 
	 * @param context
	 * @param userToken
	 * @param goodsId
	 * @param price
	 */
	private void setAgentPrice(Context context, String userToken, final String goodsId,
			final float price) {

		// Replaces the shared progressDialog field, so whichever dialog is stored there is the one
		// callbacks dismiss.
		progressDialog = CustomProgressDialog.createLoadingDialog(this, "正在设置代理价...");
		progressDialog.show();
		ApiHelper.getInstance().setAgentPrice(context, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject resultObj) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				JSONObject jsonObject = JSONUtil.getJSONObject(resultObj, "data", null);
				JSONObject jsonObject2 = JSONUtil.getJSONObject(jsonObject, "SetBidMod", null);
				// The result sits at data.SetBidMod; if it is missing or empty nothing else
				// happens apart from the dialog being dismissed.
				if (jsonObject2 != null && jsonObject2.length() > 0) {
					boolean isSuccessful = JSONUtil.getBoolean(jsonObject2, "IsSuccessful",
							Boolean.valueOf(false));
					String checkMessage = JSONUtil.getString(jsonObject2, "CheckMessage", "");
					int checkStatus = JSONUtil.getInt(jsonObject2, "CheckStatus", -1);
					String increaseRange = JSONUtil.getString(jsonObject2, "IncreaseRange", "");
					dispMoney = JSONUtil.getString(jsonObject2, "DispMoney", "");
					if (!increaseRange.equals("")) {
						everyPrice = increaseRange;
					}
					Utility.showToast(AuctionDetailActivity.this, checkMessage);
					// Only IsSuccessful together with CheckStatus 60 counts as an agent price set:
					// the agent button turns green and the accepted price is stored.
					if (isSuccessful && (checkStatus == 60)) {
						isDaili = true;
						if (dailiBidPopupWindow != null) {
							dailiBidPopupWindow.dismiss();
						}
						dailiTv.setTextColor(Color.WHITE);
						dailiTv.setBackgroundColor(Color.rgb(34, 172, 56));
						dailiPrice = (double) price;
						// Before the lot starts the user stays on this screen; otherwise the bid
						// record screen opens with type 1 and the new agent price.
						if (aucState == 2) {

						} else {
							Intent intent = new Intent(AuctionDetailActivity.this,
									BidRecordActivity.class);
							intent.putExtra("goods_id", goodsId);
							intent.putExtra("every_price", everyPrice);
							intent.putExtra("type", 1);
							intent.putExtra("daili_price", new StringBuilder(String.valueOf(price))
									.toString());
							intent.putExtra("dailied_price", "" + String.valueOf(dailiPrice));
							intent.putExtra("specialId", specialId);
							intent.putExtra("isDaili", isDaili);
							startActivityForResult(intent, DAIPRICE_CODE);
						}

					} else {
						// 40 and 110 lead to the recharge popup (bidCode 13); 45 and 100 to the
						// confirm popup (bidCode 14, bidType 2). isToSetAgentPrice is set so the
						// popup retry resends the agent price. Any other status only shows the
						// server message.
						switch (checkStatus) {
						case 40:
						case 110:
							isToSetAgentPrice = true;
							bidCode = 13;
							showPopwin(dispMoney, checkMessage);
							break;
						case 45:
						case 100:
							isToSetAgentPrice = true;
							bidCode = 14;
							bidType = 2;
							showPopwin(dispMoney, checkMessage);
							break;
						}
					}
				}

			}

			@Override
			public void errorCallback(JSONObject alertObj) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Utility.showToastError(mContext, alertObj);
			}
		}, userToken, goodsId, price, specialId, aucState, getIntent().getIntExtra("artistType", 0));
	}

	/**
	 * 竞价
	 * 
	 * @param context
	 * @param userToken
	 * @param goodsId
	 * @param price
	 */

	public void bid(Context context, String userToken, final String goodsId, final float price) {
		// The caller shows progressDialog before this call; both callbacks dismiss it.
		ApiHelper.getInstance().bid(context, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject resultObj) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				JSONObject jsonObject = JSONUtil.getJSONObject(resultObj, "data", null);
				int Status = JSONUtil.getInt(jsonObject, "Status", 0);
				// Only data.Status 200 is handled; any other status dismisses the dialog and shows
				// nothing more.
				if (Status == 200) {
					/** 成功 */
					JSONObject jsonObject2 = JSONUtil.getJSONObject(jsonObject, "SetBidMod", null);
					if (jsonObject2 != null && jsonObject2.length() > 0) {
						boolean isSuccessful = JSONUtil.getBoolean(jsonObject2, "IsSuccessful",
								Boolean.valueOf(false));
						String checkMessage = JSONUtil.getString(jsonObject2, "CheckMessage", "");
						dispMoney = JSONUtil.getString(jsonObject2, "DispMoney", "");
						String increaseRange = JSONUtil.getString(jsonObject2, "IncreaseRange", "");
						if (!increaseRange.equals("")) {
							everyPrice = increaseRange;
						}
						Utility.showToast(AuctionDetailActivity.this, checkMessage);
						if (isSuccessful) {
							if (aucState != 3) {
								// The shown price is set to the submitted amount at once, before
								// the next detail reply confirms it.
								listCurPri.setText("¥" + listEdit.getText().toString());
							}

							Intent intent = new Intent(AuctionDetailActivity.this,
									BidRecordActivity.class);
							intent.putExtra("goods_id", goodsId);
							intent.putExtra("every_price", everyPrice);
							intent.putExtra("type", 0);
							intent.putExtra("specialId", specialId);
							// An empty string is sent when no agent price is held (dailiPrice 0 or
							// less).
							intent.putExtra("daili_price",
									dailiPrice > 0 ? (""+String.valueOf(dailiPrice))
											: "");
							intent.putExtra("dailied_price", "" + String.valueOf(dailiPrice));
							intent.putExtra("isDaili", isDaili);
							startActivityForResult(intent, DAIPRICE_CODE);
						} else {
							// Same status split as for agent prices, but isToSetAgentPrice is
							// cleared and bidType is 1, so a popup retry resends preBidPrice.
							int checkStatus = JSONUtil.getInt(jsonObject2, "CheckStatus", -1);
							switch (checkStatus) {
							case 40:
							case 110:
								isToSetAgentPrice = false;
								bidCode = 13;
								showPopwin(dispMoney, checkMessage);
								break;
							case 45:
							case 100:
								isToSetAgentPrice = false;
								bidCode = 14;
								bidType = 1;
								showPopwin(dispMoney, checkMessage);
								break;
							}
						}
					}

				}

			}

			@Override
			public void errorCallback(JSONObject alertObj) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Utility.showToastError(mContext, alertObj);
			}
		}, userToken, goodsId, price, specialId, aucState, getIntent().getIntExtra("artistType", 0));
	}

	/**
	 * Builds the deposit popup from bidCode: 13 gets the recharge button text and one icon, any
	 * other code the acknowledge text and another icon. Its buttons are handled by
	 * mOnClickListener2, which reads the same bidCode.
	 */
	private void showPopwin(String money, String msg) {

		String content = msg;
		String explain = "保证金须知 >>";
		String sureBtnTxt = "", cancelBtnTxt = "";
		Drawable drawable = null;
		if (bidCode == 13) {
			sureBtnTxt = "立即充值";
		} else {
			sureBtnTxt = "好的";
		}
		if (bidCode == 13) {
			cancelBtnTxt = "不了";
		} else {
			cancelBtnTxt = "我先看看";
		}
		if (bidCode == 13)
			drawable = getResources().getDrawable(R.drawable.bid_code_12);
		else
			drawable = getResources().getDrawable(R.drawable.bid_code_13);
		auctionPopupwindow = new AuctionPopupwindow(this, mOnClickListener2, content, sureBtnTxt,
				cancelBtnTxt, explain, drawable);
		auctionPopupwindow.showAtLocation(this.headTitle, Gravity.CENTER, 0, 0);

	}

	/**
	 * Keeps the "n/total" counter in step with the carousel; ViewPager indexes from 0, so 1 is
	 * added.
	 */
	private ViewPager.OnPageChangeListener mChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int index) {
			listPicNum.setText((index + 1) + "/" + picList.size());
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	protected ADScrollView.ScrollViewListener mOnScrollviewListener = new ADScrollView.ScrollViewListener() {

		@Override
		public void move(int scrollY) {
			// Measured heights are only known after layout, so they are read on every scroll; the
			// pinned tab bar shows once the scroll passes both upper sections.
			mHeight = layout1.getMeasuredHeight() + layout2.getMeasuredHeight();
			if (scrollY > layout1.getMeasuredHeight() + layout2.getMeasuredHeight()) {
				radioGroup1.setVisibility(View.VISIBLE);

			} else {
				radioGroup1.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * 第一次进入runFirstTime
	 * 
	 * @param jsonObject2
	 * @param uid
	 * @param servertime
	 */
	private void runFirstTime(JSONObject jsonObject2, int uid, long servertime) {
		// Any JSONException from a required key stops the rest of this method, so later sections
		// such as images and the description page stay empty; the catch at the end only logs it.
		try {
			/** 时间 */
			startTime = jsonObject2.getLong("UnixStartTime") * 1000;
			// Server times are in seconds; curTime is the server clock at reply time and is used
			// with staticCurTime by the countdown.
			curTime = servertime * 1000;
			endTime = jsonObject2.getLong("UnixEndTime") * 1000;

			/** 标题 */
			goodsName = jsonObject2.getString("ProdName");
			listTitle.setText(goodsName);
			/** 起拍价 */
			startPrice = JSONUtil.getDouble(jsonObject2, "StartPrice", 0);
			// nowPrice was already set by getGoodsDetail before this method is called.
			listQPPri.setText("¥" + startPrice + "元");
			/** 当前价格 */
			listCurPri.setText("¥" + nowPrice);
			/** 保证金 */
			listBZJPri.setText("¥"
					+ JSONUtil.getString(jsonObject2, "Deposit", "0.00") + "元");
			/** 市场估价 */
			listSCGPri.setText("¥" + jsonObject2.getString("MarketPrice"));
			/** 起拍时间 */
			listQPTime.setText(Utility.dataFormat_custom(
					jsonObject2.getLong("UnixStartTime") * 1000,
					"yyyy年MM月dd日 HH:mm"));
			/** 结束时间 */
			listJSTime.setText(Utility.dataFormat_custom(
					jsonObject2.getLong("UnixEndTime") * 1000, "yyyy年MM月dd日 HH:mm"));
			/** 简介 */
			listJJ.setText(jsonObject2.optString("Brief"));

			// Lot number, storage place, weight and size come from an optional nested object; if
			// it is absent those views keep their layout text.
			JSONObject detailsInfoObject = JSONUtil.getJSONObject(jsonObject2, "DetailsInfo", null);
			if (detailsInfoObject != null) {

				/** 编号 */
				listSn.setText("编号：" + detailsInfoObject.getString("ProdId"));
				/** 存货地 */
				listChd.setText("存货地：" + detailsInfoObject.optString("OriginName"));
				/** 重量 */
				listZl.setText("重量：" + detailsInfoObject.optString("WeighInfo"));
				/** 尺寸 */
				listCcTxt.setText(detailsInfoObject.optString("SizeInfo"));
			}

			String salerImgUrlString = JSONUtil.getString(jsonObject2, "ProviderLog", "");
			// An empty value and the literal text "null" are both treated as no seller logo.
			if (!salerImgUrlString.isEmpty() && !salerImgUrlString.equals("null")) {
				// 72 by 72 is in pixels, since LayoutParams takes raw pixel sizes.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(72, 72);
				salerImg.setLayoutParams(layoutParams);
				ImageLoader.getInstance().displayImage(("http://res.shop.example/" + salerImgUrlString),
						salerImg);

			}
			salerId = JSONUtil.getInt(jsonObject2, "ProviderId", 0);
			salerName = JSONUtil.getString(jsonObject2, "ProviderName", "");

			listSj.setText("商家：" + salerName);

			// The "商家：" label above is built before this check, so only the seller name view gets
			// the replacement text.
			if (salerName.equals("null"))
				salerName = "未知";
			salerTv.setText(salerName);

			isCareSaler = JSONUtil.getBoolean(jsonObject2, "IsAttention", Boolean.valueOf(false));

			try {
				// BusinessCredit may be an array of labels or a single string; getJSONArray throws
				// for a string, and the catch below then shows one label, falling back to a fixed
				// default when it is empty.
				JSONArray jsonArray = jsonObject2.getJSONArray("BusinessCredit");
				int jsonArrLen = jsonArray.length();
				salerLableLayout.removeAllViews();
				for (int i = 0; i < jsonArrLen; i++) {
					String labelName = jsonArray.getString(i);
					if (!labelName.isEmpty()) {
						TextView tv = (TextView) LayoutInflater.from(mContext).inflate(
								(R.layout.label_tv), null, false);
						tv.setText(labelName);
						salerLableLayout.addView(tv);
					}
				}
			} catch (Exception e) {
				String BusinessCredit = JSONUtil.getString(jsonObject2, "BusinessCredit",
						"示例网金牌商家");
				if (BusinessCredit.isEmpty()) {
					BusinessCredit = "示例网金牌商家";
				}
				salerLableLayout.removeAllViews();
				TextView tv = (TextView) LayoutInflater.from(mContext).inflate((R.layout.label_tv),
						null, false);
				tv.setText(BusinessCredit);
				salerLableLayout.addView(tv);
			}
			// Logged-out users see the unset reminder button for the current state. Logged-in
			// users get isSetRemind set and, unless the lot has ended, a reminder-state request
			// (only with a bound phone) and an agent-price request.
			if (!DataUtil.isLogin()) {
				if (aucState == 1) {
					endRemindType();
				} else if (aucState == 2) {
					startRemindType();
				}
			} else {
				isSetRemind = true;
				if (aucState != 3) {
					if (!mobile.isEmpty()) {
						/**
						 * 获取提醒信息
						 */
						getReminds(this, mobile, uid, goodsId);

					}
					/**
					 * 获取代理价
					 */
					userAgent(this, uid + "", goodsId + "");
				}
			}

			/** 图片 */
			JSONArray temp = jsonObject2.optJSONArray("ImageAddresses");
			// Each entry is turned into a full URL by ApiHelper.getImgUrl before going into the
			// carousel list.
			if (temp != null) {
				for (int i = 0; i < temp.length(); i++) {
					picList.add(ApiHelper.getImgUrl(temp.getString(i)));
				}
			}
			intro = jsonObject2.getString("Info");
			// The description is passed through Html.fromHtml before the img tags are extracted;
			// getWebUrl also fills contentImgUrls, which the carousel fallback below depends on.
			intro = Html.fromHtml(intro).toString();
			String idString = getWebUrl(intro);

			// 没有轮播图时取正文中的前几张图片
			if (picList.size() == 0) {
				// subList returns a view backed by contentImgUrls, not a separate list.
				picList = contentImgUrls.subList(0, Math.min(3, contentImgUrls.size()));
			}
			/**
			 * 设置轮播图信息
			 */
			listPicNum.setText("1/" + picList.size());
			pagerAdapter = new ADPagerAdapter(this, picList, new CallBackWithInt() {

				@Override
				public void backIntOpe(int position) {

				}
			});
			// Keeps up to six pages on each side alive, so swiping back and forth does not rebuild
			// the image views.
			pager.setOffscreenPageLimit(6);
			pager.setAdapter(pagerAdapter);

			/** WEB显示 */

			String content = null;
			// Copies details.html line by line up to the marker line, writes the marker followed
			// by the generated img tags, then copies the rest. If reading fails the exception is
			// only logged and whatever was built so far is loaded.
			StringBuffer buf = new StringBuffer();
			InputStreamReader inputReader;
			try {
				inputReader = new InputStreamReader(getResources().getAssets().open("details.html"));
				BufferedReader bf = new BufferedReader(inputReader);
				int i = 1;
				while ((content = bf.readLine()) != null && !content.equals("<div class=\"img \">")) {
					buf = buf.append(content);

					buf = buf.append(System.getProperty("line.separator"));

					i++;
				}
				buf = buf.append("<div class=\"img \">\n" + idString);
				while ((content = bf.readLine()) != null) {
					buf = buf.append(System.getProperty("line.separator"));
					buf = buf.append(content);
				}
				bf.close();

			} catch (Exception e) {
				e.printStackTrace();
			}

			webView.getSettings().setJavaScriptEnabled(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// The bridge is exposed under the name "paysuccess", the same name the generated
				// onclick handlers call; it is added only on API 17 and above.
				webView.addJavascriptInterface(mContext, "paysuccess");
			}

			// A null base URL means the page has no origin; the img tags carry absolute addresses.
			webView.loadDataWithBaseURL(null, buf.toString(), "text/html", "UTF-8", null);
			/**
			 * 设置拍品状态
			 */
			changeTvState(aucState);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * runFirstTime2
	 * 
	 * @param jsonArray2
	 */
	private void runFirstTime(JSONArray jsonArray2) {
		// Each recommended lot is parsed into an entity tagged with this screen's specialId; one
		// that fails to parse is still added with whatever fields were set before the error.
		for (int i = 0; i < jsonArray2.length(); i++) {
			OtherEntity otherEntity = new OtherEntity();
			try {
				otherEntity.parseJson(jsonArray2.getJSONObject(i));
				otherEntity.setSpecialId(specialId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			goodsEntities.add(otherEntity);
		}
		gridAdapter.notifyDataSetChanged();
		// Taking focus away from the grid keeps it from grabbing focus after the data change.
		gridView.setFocusable(false);
	}

	/**
	 * 获取详情页数据
	 * 
	 * @param context
	 * @param goodsId
	 * @param uid
	 */
	public void getGoodsDetail(Context context, final String goodsId, final int uid) {
		// Called from onResume on every return to the screen. The reply sets aucState, prices and
		// counts, runs the one-time fill on the first reply only, pre-fills the bid box, restarts
		// the countdown and fills the bid record rows.
		progressDialog.show();
		ApiHelper.getInstance();
		ApiHelper.getInstance().getGoodsDetail(context, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject resultObj) {
				// Recorded first, so the countdown's elapsed time is measured from the moment the
				// server time was received.
				staticCurTime = System.currentTimeMillis();
				try {
					JSONObject jsonObject = JSONUtil.getJSONObject(resultObj, "data", null);
					JSONObject jsonObject2 = jsonObject.getJSONObject("Entity");
					long servertime = JSONUtil.getLong(resultObj, "servertime", 0);
					// 100 maps to not started (2), 200 to bidding (1) and 300 to ended (3); any
					// other status keeps the previous aucState, which is -1 before the first
					// reply.
					switch (jsonObject2.getInt("Status")) {
					// 未开始
					case 100:
						aucState = 2;
						break;
					// 竞拍中
					case 200:
						aucState = 1;
						break;
					// 已结束
					case 300:
						aucState = 3;
						break;
					}

					/** 当前价 */
					nowPrice = JSONUtil.getString(jsonObject2, "CurrentPrice", "0");
					/** 加价幅度 */
					everyPrice = JSONUtil.getString(jsonObject2, "IncreaseRange", "0");
					// Static parts and recommendations are filled only once; later replies update
					// only the dynamic values below.
					if (isFirstLoad) {
						runFirstTime(jsonObject2, uid, servertime);
						JSONArray jsonArray2 = JSONUtil.getJSONArray(jsonObject2,
								"RecommendProducts", null);
						if (jsonArray2 != null && jsonArray2.length() > 0) {
							runFirstTime(jsonArray2);
						}
						isFirstLoad = false;
					}

					/** 参拍 */
					listCJNum.setText(jsonObject2.getString("Count"));
					/** 围观 */
					listWGNum.setText(jsonObject2.getString("OnlookCount"));

					/** 是否关注商家 */
					isCareSaler = JSONUtil.getBoolean(jsonObject2, "IsAttention",
							Boolean.valueOf(false));

					/** 是否收藏 */
					isCollect = JSONUtil.getBoolean(jsonObject2, "IsCollect", Boolean.valueOf(false));
					/** 底部按钮图片显示 判断是否关注商家 和是否收藏 */
					if (isCareSaler)
						footLiked.setVisibility(View.VISIBLE);
					else
						footLiked.setVisibility(View.GONE);
					if (isCollect)
						footShared.setVisibility(View.VISIBLE);
					else
						footShared.setVisibility(View.GONE);

					/** 设置光标位置 */
					CharSequence text = listEdit.getText();
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
					/** 出价 */
					if (startPrice != 0 && Double.parseDouble(nowPrice) == 0) {
						// With no bids yet the box starts at the start price; otherwise at current
						// price plus increment, e.g. current 250 and increment 10 give 260.0.
						listEdit.setText(startPrice + "");
						price = startPrice;
					} else {
						listEdit.setText((Double.parseDouble(nowPrice) + Double
								.parseDouble(everyPrice)) + "");
						price = Double.parseDouble(nowPrice) + Double.parseDouble(everyPrice);
					}
					/** 浮动 */
					listFDPri.setText("¥" + everyPrice + "元");
					// 拍品未结束时开始倒计时

					if (aucState != 3) {
						// 倒计时
						if (timer != null) {
							timer.cancel();
						}
						// The old timer and task are cancelled first, so only one ticking task
						// exists after any number of replies.
						timer = new Timer();
						if (timer != null) {
							if (task != null)
								task.cancel();
							task = new TimerTask() {
								public void run() {
									handler.obtainMessage(2).sendToTarget();
								}
							};
							// First tick runs at once, then every 1000 ms.
							timer.schedule(task, 0, 1000);
							if (aucState == 1) {
								/** 竞价中的映射 */
								/** 当前价格 */
								listCurPri.setText("¥" + nowPrice);
								/** 距离结束时间 */
								endTime = jsonObject2.getLong("UnixEndTime") * 1000;

								// endTime and curTime are refreshed on every reply, so the
								// countdown re-anchors to the server's clock each time the screen
								// resumes.
								curTime = servertime * 1000;
								/** 出价记录 */
								JSONArray temp = jsonObject2.optJSONArray("BidlogList");
								// Only the first three log entries are shown, in three fixed rows;
								// each shows the masked mobile number, or the masked customer name
								// when the number is empty.
								bidRecordLt.setVisibility(View.VISIBLE);
								bidCount.setText("出价记录 （" + jsonObject2.getInt("Count") + "）");
								if (temp != null && temp.length() > 0) {
									bidRecordLayout.setVisibility(View.VISIBLE);
									JSONObject jsonObjectItem;
									for (int i = 0; i < temp.length(); i++) {
										if (temp.length() > 0 && i == 0) {
											bidLayout1.setVisibility(View.VISIBLE);
											jsonObjectItem = temp.getJSONObject(i);
											if (!jsonObjectItem.getString("Mobile").isEmpty()) {
												bidName1.setText(hideUsername(jsonObjectItem
														.getString("Mobile")));
											} else {
												bidName1.setText(hideUsername(jsonObjectItem
														.getString("CustomerName")));
											}
											bidPrice1.setText("￥ "
													+ jsonObjectItem.getString("Price"));
										} else if (temp.length() > 1 && i == 1) {
											bidLayout2.setVisibility(View.VISIBLE);
											jsonObjectItem = temp.getJSONObject(i);
											if (!jsonObjectItem.getString("Mobile").isEmpty()) {
												bidName2.setText(hideUsername(jsonObjectItem
														.getString("Mobile")));
											} else {
												bidName2.setText(hideUsername(jsonObjectItem
														.getString("CustomerName")));
											}
											bidPrice2.setText("￥ "
													+ jsonObjectItem.getString("Price"));
										} else if (temp.length() > 2 && i == 2) {
											bidLayout3.setVisibility(View.VISIBLE);
											jsonObjectItem = temp.getJSONObject(i);
											if (!jsonObjectItem.getString("Mobile").isEmpty()) {
												bidName3.setText(hideUsername(jsonObjectItem
														.getString("Mobile")));
											} else {
												bidName3.setText(hideUsername(jsonObjectItem
														.getString("CustomerName")));
											}
											bidPrice3.setText("￥ "
													+ jsonObjectItem.getString("Price"));

										}
									}
								} else {
									bidRecordLayout.setVisibility(View.GONE);
								}
							} else {
								/** 预展中的映射 */
								bidCount.setText("出价记录 （" + 0 + "）");
								startTime = jsonObject2.getLong("UnixStartTime") * 1000;
								curTime = servertime * 1000;
							}

							// With no bids the start price is both shown and mirrored into the
							// application (when intentType is 1); otherwise the current price is
							// mirrored.
							if (startPrice != 0 && Double.parseDouble(nowPrice) == 0) {
								listCurPri.setText("¥" + startPrice);
								if (intentType == 1) {
									application.setGoodsNewPrice(startPrice + "");
								}
							} else {
								if (intentType == 1) {
									application.setGoodsNewPrice(nowPrice);
								}
							}

						}

					} else {
						// An ended lot shows the ended label and zero time and hides the bid input
						// and bid record block; no timer is started.
						listCurPri.setText("已成交");
						chujiaLayout.setVisibility(View.GONE);
						bidRecordLt.setVisibility(View.GONE);
						listTime.setText("00天00时00分00秒");

					}
					// The dialog is dismissed on success and on parse failure alike.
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
			public void errorCallback(JSONObject alertObj) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Utility.showToastError(mContext, alertObj);
			}
		}, goodsId, uid, specialId, Constants.UserToken);

	}

	/**
	 * 获取开拍或结束提醒
	 * 
	 * @param context
	 * @param mPhone
	 * @param userId2
	 * @param goodsId2
	 */
	private void getReminds(Context context, String mPhone, int userId2, String goodsId2) {

		// Asks the server which reminder is set. ProdStatus 100 (not started) uses 0 for none and
		// 1 for start reminder set; 200 (bidding) uses 3 for end reminder set and treats any other
		// value as none. The value is also kept in setRemindType for the next click.
		ApiHelper.getInstance().getRecordGs(context, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject resultObj) {

				JSONObject jsonObject = JSONUtil.getJSONObject(resultObj, "data", null);
				setRemindType = JSONUtil.getInt(jsonObject, "SetRemindType", -1);
				int productStatus = JSONUtil.getInt(jsonObject, "ProdStatus", -1);
				switch (productStatus) {

				case 100:
					if (setRemindType == 0) {
						startRemindType();
					} else if (setRemindType == 1) {
						startRemindedType();
					}
					break;
				case 200:
					if (setRemindType == 3) {
						endRemindedType();
					} else {
						endRemindType();
					}
					break;
				}

			}

			@Override
			public void errorCallback(JSONObject alertObj) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// When the request fails the button falls back to the unset style for the current
				// state.
				if (aucState == 1) {
					endRemindType();
				} else if (aucState == 2) {
					startRemindType();
				}
				Utility.showToastError(mContext, alertObj);
			}
		}, Constants.UserToken, userId2, goodsId2, specialId);
	}

	/**
	 * 取消结束提醒时显示样式
	 */
	private void endRemindType() {
		// Unset end reminder: white background, black text, the plain icon.
		listTiXing.setVisibility(View.VISIBLE);
		listTiXing.setText("结束提醒");

		listTiXing.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_rect_bg));
		listTiXing.setTextColor(Color.BLACK);
		listTiXing.setCompoundDrawables(drawableUndone, null, null, null);
	}

	/**
	 * 显示结束已提醒样式
	 */
	private void endRemindedType() {

		// End reminder set: green background, white text, the done icon, and a label offering to
		// cancel it.
		listTiXing.setVisibility(View.VISIBLE);
		listTiXing.setCompoundDrawables(drawableDone, null, null, null);
		listTiXing.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_rect_bg));
		listTiXing.setTextColor(Color.WHITE);
		listTiXing.setText("取消结束提醒");

	}

	/**
	 * 显示取消开拍提醒样式
	 */

	private void startRemindedType() {
		// Start reminder set: green background, white text, the done icon, and a label offering to
		// cancel it.
		listTiXing.setCompoundDrawables(drawableDone, null, null, null);
		listTiXing.setVisibility(View.VISIBLE);
		listTiXing.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_rect_bg));
		listTiXing.setTextColor(Color.WHITE);
		listTiXing.setText("取消开拍提醒");
	}

	/**
	 * 显示尚未开拍样式
	 */

	private void startRemindType() {
		// Unset start reminder: white background, black text, the plain icon.
		listTiXing.setCompoundDrawables(drawableUndone, null, null, null);
		listTiXing.setVisibility(View.VISIBLE);
		listTiXing.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_rect_bg));
		listTiXing.setTextColor(Color.BLACK);
		listTiXing.setText("开拍提醒");
	}

	/**
	 * 获取用户代理信息
	 * 
	 * @param uid
	 * @param goodsId2
	 */
	private void userAgent(Context context, String uid, final String goodsId2) {

		// Reads whether the user already holds an agent price for this lot. Code 1 means yes: the
		// agent button turns green, isDaili is set and the price loaded; a missing Code defaults
		// to 2 and counts as none.
		ApiHelper.getInstance().userAgentPrice(context, Constants.UserToken, goodsId2, specialId,
				new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject resultObj) {
						// 代理价
						JSONObject jsonObject = JSONUtil.getJSONObject(resultObj,
								"data", null);
						JSONObject jsonObject2 = JSONUtil.getJSONObject(jsonObject,
								"IsExistsDto", null);
						int code = JSONUtil.getInt(jsonObject2, "Code", 2);
						if (code == 1) {
							dailiTv.setTextColor(Color.WHITE);
							dailiTv.setBackgroundColor(Color.rgb(34, 172, 56));
							isDaili = true;
							dailiPrice = Double.parseDouble(JSONUtil.getString(jsonObject2,
									"AgentPrice", "0.0"));
						} else {
							// With no agent price the button goes back to the colours
							// changeTvState uses for the current state.
							if (aucState == 1) {
								dailiTv.setTextColor(Color.WHITE);
								dailiTv.setBackgroundColor(Color.rgb(77, 77, 77));
							} else {
								dailiTv.setTextColor(Color.WHITE);
								dailiTv.setBackgroundColor(Color.rgb(237, 28, 36));
							}

						}

					}

					@Override
					public void errorCallback(JSONObject alertObj) {
						Utility.showToastError(mContext, alertObj);

					}
				});
	}

	protected void onStop() {
		// Both timer and task are stopped and cleared so no ticks reach the Handler while the
		// screen is stopped.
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

	@Override
	protected void onDestroy() {
		// Nothing beyond the default; the timer is already stopped in onStop.
		super.onDestroy();
	}

	/**
	 * 事件监听
	 */

	protected View.OnClickListener mOnClickListener = new View.OnClickListener() {

		private PopupWindow shareWin;
		// "##.00" always gives two decimals but may drop a leading zero, e.g. 0.5 becomes ".50",
		// which is why an exact zero is written as "0.00" by hand below.
		DecimalFormat df = new DecimalFormat("##.00");

		@Override
		public void onClick(View v) {
			String url;
			// The shared lot link carries the user id when logged in and 0 otherwise; it is built
			// on every click even when unused.
			if (DataUtil.isLogin()) {
				url = "http://www.shop.example/mobile/goods-" + specialId + "-" + goodsId + "-"
						+ SharedHelper.getInstance(mContext).getUserId() + "-9.html";
			} else {
				url = "http://www.shop.example/mobile/goods-" + specialId + "-" + goodsId + "-0-9.html";
			}
			switch (v.getId()) {
			/**
			 * 分享
			 */
			case R.id.tv_header_right:
				// The share popup's buttons use this same listener, so the later share cases
				// depend on shareWin and shareSDKTool created here.
				shareWin = new SharePopupWindow(AuctionDetailActivity.this, mOnClickListener);
				shareWin.showAtLocation(headTitle, Gravity.CENTER, 0, 0);
				shareSDKTool = new ShareTool(AuctionDetailActivity.this);
				shareEntity = new ShareEntity();
				shareEntity.setImageUrl(picList.get(0));
				shareEntity.setText(goodsName + listJJ.getText().toString());

				shareEntity.setUrl(url);
				shareSDKTool.initShareParams(shareEntity);
				shareSDKTool.setPlatformActionListener(platformActionListener);
				break;
			case R.id.share_weixin:
				shareWin.dismiss();
				shareSDKTool.share("Wechat");
				break;

			case R.id.share_pyq:
				shareWin.dismiss();
				shareSDKTool.share("WechatMoments");
				break;

			case R.id.share_qq:
				shareWin.dismiss();
				shareSDKTool.qq();

				break;
			case R.id.share_sina:
				shareWin.dismiss();
				shareSDKTool.sina();
				break;

			case R.id.share_qzone:
				shareWin.dismiss();
				shareSDKTool.qzone();
				break;

			case R.id.share_shortmsg:
				// Text messages get a new share entity whose text includes the link, since that
				// channel has no separate URL field.
				shareWin.dismiss();

				shareEntity = new ShareEntity();

				shareEntity.setText(goodsName + url);
				shareSDKTool.initShareParams(shareEntity);
				shareSDKTool.setPlatformActionListener(platformActionListener);
				shareSDKTool.share("ShortMessage");
				break;
			case R.id.share_delete:
				shareWin.dismiss();

				break;

			case R.id.daili_close:
				if (dailiBidPopupWindow != null)
					dailiBidPopupWindow.dismiss();
				break;

			case R.id.lv_tixing:
				// 提醒
				listTiXing.setClickable(false);
				// The reminder button stays disabled while a request is running; each path below
				// re-enables it.
				if (!DataUtil.isLogin()) {
					Intent intent = new Intent();
					intent.setClass(AuctionDetailActivity.this, LoginActivity.class);
					startActivity(intent);
					listTiXing.setClickable(true);
					return;
				}

				if (mobile.isEmpty()) {
					Intent intent = new Intent();
					intent.setClass(AuctionDetailActivity.this, BindCellphoneActivity.class);
					startActivity(intent);
					listTiXing.setClickable(true);
					return;
				}
				// First click without loaded state only fetches it; the next click sets or
				// cancels.
				if (!isSetRemind) {
					getReminds(AuctionDetailActivity.this, mobile, userId, goodsId);
					isSetRemind = true;
					listTiXing.setClickable(true);
				} else {

					final ProgressDialog progressDialog = new ProgressDialog(mContext);
					progressDialog.show();
					// The reminder kind and time follow the state: bidding means an end reminder
					// at endTime, not started means a start reminder at startTime.
					if (aucState == 1) {
						tixingType = 3;
						tixingTime = endTime;
					} else if (aucState == 2) {
						tixingType = 1;
						tixingTime = startTime;
					}
					// A non-zero setRemindType means one is set, so this click cancels it and
					// resets the value to 0.
					if (setRemindType != 0) {
						ApiHelper.getInstance().cancelRemind(AuctionDetailActivity.this,
								new HttpUtil.CallBackResultPost() {
									@Override
									public void jsonCallback(JSONObject resultObj) {
										if (progressDialog != null) {
											progressDialog.dismiss();
										}
										listTiXing.setClickable(true);
										Utility.showToast(AuctionDetailActivity.this, "您取消了提醒");
										listTiXing.setCompoundDrawables(drawableUndone, null, null,
												null);
										listTiXing.setBackgroundDrawable(getResources().getDrawable(
												R.drawable.white_rect_bg));
										listTiXing.setTextColor(Color.BLACK);
										if (aucState == 1) {
											setRemindType = 0;
											listTiXing.setText("结束提醒");
										} else if (aucState == 2) {
											setRemindType = 0;
											listTiXing.setText("开拍提醒");
										}
									}

									@Override
									public void errorCallback(JSONObject alertObj) {
										Utility.showToastError(mContext, alertObj);
										if (progressDialog != null) {
											progressDialog.dismiss();
										}
										listTiXing.setClickable(true);
									}
								}, mobile, userId, goodsId, tixingType, specialId,
								Constants.UserToken);
					} else {
						// The reminder time is sent in seconds; tixingType 0 (ended lot) sends
						// nothing and leaves the progress dialog open.
						if (tixingType != 0) {
							ApiHelper.getInstance().remindRecord(AuctionDetailActivity.this,
									mobile, userId, goodsId, tixingType,
									tixingTime / 1000, specialId, Constants.UserToken,
									new HttpUtil.CallBackResultPost() {

										@Override
										public void jsonCallback(JSONObject resultObj) {
											if (progressDialog != null) {
												progressDialog.dismiss();
											}
											listTiXing.setClickable(true);
											Utility.showToast(AuctionDetailActivity.this, "您设置了提醒");
											listTiXing.setCompoundDrawables(drawableDone, null, null,
													null);
											listTiXing.setBackgroundDrawable(getResources()
													.getDrawable(R.drawable.green_rect_bg));
											listTiXing.setTextColor(Color.WHITE);
											if (aucState == 1) {
												listTiXing.setText("取消结束提醒");
												setRemindType = tixingType;
											} else if (aucState == 2) {
												setRemindType = tixingType;
												listTiXing.setText("取消开拍提醒");
												remindType[0] = true;
											}

										}

										@Override
										public void errorCallback(JSONObject alertObj) {
											Utility.showToastError(mContext, alertObj);
											listTiXing.setClickable(true);
											if (progressDialog != null) {
												progressDialog.dismiss();
											}
										}
									});
						}

					}
				}

				break;
			case R.id.lv_cj_chujia_add:
				// 加价
				price = price + Double.parseDouble(everyPrice);
				// Exactly zero is written by hand because the format would give ".00"; the cursor
				// is then moved to the end of the text.
				if (price * 100 == 0) {
					listEdit.setText("0.00");
				} else {
					listEdit.setText(df.format(price));
				}
				CharSequence text1 = listEdit.getText();
				Spannable spanText1 = (Spannable) text1;
				Selection.setSelection(spanText1, text1.length());

				break;

			case R.id.lv_cj_chujia_sub:
				// With no bids the floor is the start price: stepping down is allowed while price
				// is above startPrice.
				if (startPrice != 0 && Double.parseDouble(nowPrice) == 0) {
					if (price > startPrice) {
						price = price - Double.parseDouble(everyPrice);
						if (price * 100 == 0) {
							listEdit.setText("0.00");
						} else {
							listEdit.setText(df.format(price));
						}
						CharSequence text = listEdit.getText();
						Spannable spanText = (Spannable) text;
						Selection.setSelection(spanText, text.length());
					} else {
						showToast(mContext, "您的出价不能低于起拍价！");
					}
				} else {
					// Otherwise stepping down is allowed only while price − current is more than
					// one increment, e.g. current 250 and increment 10: 270 steps to 260, then 260
					// is refused.
					if ((price - Double.parseDouble(nowPrice)) > Double.parseDouble(everyPrice)) {
						price = price - Double.parseDouble(everyPrice);
						if (price * 100 == 0) {
							listEdit.setText("0.00");
						} else {
							listEdit.setText(df.format(price));
						}
						CharSequence text = listEdit.getText();
						Spannable spanText = (Spannable) text;
						Selection.setSelection(spanText, text.length());

					} else {
						showToast(mContext, "您的出价必须大于当前最高价！");
					}

				}
				break;

			case R.id.daili_sub:
				// Same floors as the bid box, applied to the agent price in the popup.
				if (startPrice != 0 && Double.parseDouble(nowPrice) == 0) {
					if (dailiPrice > startPrice) {
						dailiPrice = dailiPrice - Double.parseDouble(everyPrice);
						if (dailiPrice * 100 == 0) {
							dailiEditText.setText("0.00");
						} else {
							dailiEditText.setText(df.format(dailiPrice));
						}
						CharSequence text3 = dailiEditText.getText();
						Spannable spanText3 = (Spannable) text3;
						Selection.setSelection(spanText3, text3.length());
					} else {
						showToast(mContext, "代理价不能低于起拍价！");
					}
				} else {
					if (dailiPrice - Double.parseDouble(nowPrice) > Double.parseDouble(everyPrice)) {
						dailiPrice = dailiPrice - Double.parseDouble(everyPrice);
						if (dailiPrice * 100 == 0) {
							dailiEditText.setText("0.00");
						} else {
							dailiEditText.setText(df.format(dailiPrice));
						}
						CharSequence text3 = dailiEditText.getText();
						Spannable spanText3 = (Spannable) text3;
						Selection.setSelection(spanText3, text3.length());
					} else {
						showToast(mContext, "代理出价必须大于当前出价+加价幅度");
					}

				}
				break;

			case R.id.daili_add:
				// Adds one increment to the agent price and writes it into the popup's entry.
				dailiPrice = dailiPrice + Double.parseDouble(everyPrice);
				if (dailiPrice * 100 == 0) {
					dailiEditText.setText("0.00");
				} else {
					dailiEditText.setText(df.format(dailiPrice));
				}
				CharSequence text2 = dailiEditText.getText();
				Spannable spanText2 = (Spannable) text2;
				Selection.setSelection(spanText2, text2.length());
				break;

			case R.id.bt_homedetail_daili:
				// Only for bidding or not-started lots; logged-out users are sent to login
				// instead.
				if (aucState == 1 || aucState == 2) {
					// 代理价
					if (!DataUtil.isLogin()) {
						Intent intent = new Intent();
						intent.setClass(AuctionDetailActivity.this, LoginActivity.class);
						startActivity(intent);
						return;
					}

					// Without an agent price the popup starts at the bid box value.
					if (!isDaili) {
						dailiBidPopupWindow = new DailiBidPopupWindow(AuctionDetailActivity.this,
								mOnClickListener);
						dailiBidPopupWindow
								.showAtLocation(headTitle, Gravity.CENTER, 0, 0);
						dailiEditText = dailiBidPopupWindow.getEditText();
						dailiEditText.setText("" + String.valueOf(price));
						dailiPrice = price;

					} else {
						Utility.showToast(AuctionDetailActivity.this, "您已经设置的代理价为"
								+ String.valueOf(dailiPrice));

						dailiBidPopupWindow = new DailiBidPopupWindow(AuctionDetailActivity.this,
								mOnClickListener);
						dailiBidPopupWindow
								.showAtLocation(headTitle, Gravity.CENTER, 0, 0);
						dailiEditText = dailiBidPopupWindow.getEditText();
						// With an agent price the popup shows the larger of it and the bid box
						// value, and dailiPrice is raised to match.
						dailiEditText.setText(((dailiPrice < price) ? ("" + String.valueOf(price))
								: ("" + String.valueOf(dailiPrice))));
						if (dailiPrice < price) dailiPrice = price;

					}

					Selection.setSelection(dailiEditText.getText(), dailiEditText.getText()
							.length());

				}
				break;

			case R.id.daili_sure:
				// An empty entry does nothing; with no bids the entry must be at least the start
				// price, otherwise at least dailiPrice.
				if (dailiEditText.getText().toString().isEmpty()) break;
				if (startPrice != 0 && Double.parseDouble(nowPrice) == 0) {
					if (startPrice <= Double.parseDouble(dailiEditText.getText().toString())) {
						/**
						 * 设置代理价
						 */
						preDailiPrice = Float.parseFloat(dailiEditText.getText().toString());
						setAgentPrice(AuctionDetailActivity.this, Constants.UserToken, goodsId,
								preDailiPrice);
					} else {
						showToast(mContext, "代理出价必须不低于起拍价");
					}
				} else {
					if (dailiPrice <= Double.parseDouble(dailiEditText.getText().toString())) {
						/**
						 * 设置代理价
						 */
						preDailiPrice = Float.parseFloat(dailiEditText.getText().toString());
						setAgentPrice(AuctionDetailActivity.this, Constants.UserToken, goodsId,
								preDailiPrice);
					} else {
						showToast(mContext, "代理出价必须大于当前出价+加价幅度");
					}
				}

				break;
			case R.id.daili_not:
				if (dailiBidPopupWindow != null)
					dailiBidPopupWindow.dismiss();
				break;

			case R.id.bt_homedetail_buy:
				// Only active while bidding; logged-out users go to login.
				if (aucState == 1) {
					// 跳转到竞价
					if (!DataUtil.isLogin()) {
						Intent intent = new Intent();
						intent.setClass(AuctionDetailActivity.this, LoginActivity.class);
						startActivity(intent);
					} else {
						// The entered bid must reach the start price when there are no bids,
						// otherwise current price plus increment, e.g. 250 + 10 accepts 260 and
						// rejects 255.
						if (startPrice != 0 && Double.parseDouble(nowPrice) == 0) {
							if (startPrice <= Double.parseDouble(listEdit.getText().toString())) {
								progressDialog = CustomProgressDialog.createLoadingDialog(
										AuctionDetailActivity.this, "加载中...");
								progressDialog.show();
								/**
								 * 竞拍
								 */
								preBidPrice = Float.parseFloat(listEdit.getText().toString());
								bid(AuctionDetailActivity.this, Constants.UserToken, goodsId,
										preBidPrice);
							} else {
								Utility.showToast(AuctionDetailActivity.this, "请确认出价金额不低于起拍价");
							}
						} else {
							if ((Double.parseDouble(nowPrice) + Double.parseDouble(everyPrice)) <= Double
									.parseDouble(listEdit.getText().toString())) {
								progressDialog = CustomProgressDialog.createLoadingDialog(
										AuctionDetailActivity.this, "加载中...");
								progressDialog.show();
								/**
								 * 竞拍
								 */
								preBidPrice = Float.parseFloat(listEdit.getText().toString());
								bid(AuctionDetailActivity.this, Constants.UserToken, goodsId,
										preBidPrice);
							} else {
								Utility.showToast(AuctionDetailActivity.this, "请确认出价金额高于当前价格");
							}
						}

					}
				}
				break;

			case R.id.lv_cj_jl_layout_rl:
				// The bid record screen is not opened before the lot starts.
				if (aucState != 2) {
					Intent intent = new Intent(AuctionDetailActivity.this, BidRecordActivity.class);
					intent.putExtra("goods_id", goodsId);
					intent.putExtra("every_price", everyPrice);
					intent.putExtra("type", 1);
					intent.putExtra("specialId", specialId);
					intent.putExtra("daili_price", ("" + String.valueOf(price)));
					intent.putExtra("dailied_price", "" + String.valueOf(dailiPrice));
					intent.putExtra("isDaili", isDaili);
					startActivityForResult(intent, DAIPRICE_CODE);

				} else {
					Utility.showToast(AuctionDetailActivity.this, "暂无出价记录");
				}

				break;
			/**
			 * 底部点击收藏其或点击关注商家
			 */
			case R.id.iv_share:
				// This footer button toggles collecting the lot (type 1); it is disabled while the
				// request runs.
				if (!DataUtil.isLogin()) {
					Intent intent = new Intent();
					intent.setClass(AuctionDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					if (!isCollect) {
						footShare.setClickable(false);
						ApiHelper.getInstance().attentionObj(AuctionDetailActivity.this, goodsId, userId + "", Constants.UserToken,
								new HttpUtil.CallBackResultPost() {

									@Override
									public void jsonCallback(JSONObject resultObj) {
										footShare.setClickable(true);
										footShared.setVisibility(View.VISIBLE);
										Animation shoucaAnimation = AnimationUtils.loadAnimation(
												AuctionDetailActivity.this,
												R.anim.shouca_auction_anim);
										footShared.setAnimation(shoucaAnimation);
										// isCollect flips 800 ms after success, while the
										// animation plays, so a tap in that window still sees the
										// old value.
										new Handler().postDelayed(new Runnable() {

											@Override
											public void run() {
												isCollect = !isCollect;
												Utility.showToast(mContext, "收藏成功");
											}
										}, 800);

									}

									@Override
									public void errorCallback(JSONObject alertObj) {
										footShare.setClickable(true);
										Utility.showToastError(mContext, alertObj);

									}
								}, 1, Constants.CHANNEL_ANDROID_ID);
					} else {
						footShare.setClickable(false);
						ApiHelper.getInstance().cancelAttention(AuctionDetailActivity.this,
								goodsId, userId + "", Constants.UserToken,
								new HttpUtil.CallBackResultPost() {

									@Override
									public void jsonCallback(JSONObject resultObj) {
										// Uncollect flips the flag at once and hides the collected
										// marker.
										isCollect = !isCollect;
										footShare.setClickable(true);
										footShared.setVisibility(View.GONE);
										Utility.showToast(mContext, "已取消收藏");
									}

									@Override
									public void errorCallback(JSONObject alertObj) {
										footShare.setClickable(true);
										Utility.showToastError(mContext, alertObj);
									}
								}, 1);
					}
				}

				break;
			case R.id.iv_like:
				// This footer button toggles following the seller (type 4); it is disabled until
				// the request returns.
				footLike.setClickable(false);
				if (!DataUtil.isLogin()) {
					Intent intent = new Intent();
					intent.setClass(AuctionDetailActivity.this, LoginActivity.class);
					startActivity(intent);
					footLike.setClickable(true);
				} else {
					if (isCareSaler) {
						ApiHelper.getInstance().cancelAttention(mContext, "" + salerId, userId + "",
								Constants.UserToken, new HttpUtil.CallBackResultPost() {

									@Override
									public void jsonCallback(JSONObject resultObj) {
										footLike.setClickable(true);
										footLiked.setVisibility(View.GONE);
										isCareSaler = false;
										Utility.showToast(mContext, "已取消关注");
									}

									@Override
									public void errorCallback(JSONObject alertObj) {
										footLike.setClickable(true);
										Utility.showToastError(mContext, alertObj);
									}
								}, 4);
					} else {
						ApiHelper.getInstance().attentionObj(mContext, "" + salerId, userId + "",
								Constants.UserToken, new HttpUtil.CallBackResultPost() {

									@Override
									public void jsonCallback(JSONObject resultObj) {
										footLike.setClickable(true);
										footLiked.setVisibility(View.VISIBLE);

										Animation shoucaAnimation = AnimationUtils.loadAnimation(
												AuctionDetailActivity.this,
												R.anim.shouca_auction_anim);
										footLiked.setAnimation(shoucaAnimation);

										isCareSaler = true;
										Utility.showToast(mContext, "关注成功");
									}

									@Override
									public void errorCallback(JSONObject alertObj) {
										footLike.setClickable(true);
										Utility.showToastError(AuctionDetailActivity.this,
												alertObj);
									}
								}, 4, 4);
					}
				}

				break;

			case R.id.auction_saler_layout:
			case R.id.auction_saler_enter:
				// 进入商家详情
				mContext.startActivity(new Intent(mContext, SalerDetailActivity.class).putExtra(
						"salerId", salerId).putExtra("salerName", salerName));
				break;

			case R.id.iv_header_left:
				// For enterType 1 another screen is opened before this one finishes.
				if (enterType == 1) {
					startOneAc();
				}
				finish();
				break;
			case R.id.lv_time_delay:
				// Opens the fixed rule page about automatic time extension for bidding.
				mContext.startActivity(new Intent(mContext, RuleActivity.class).putExtra("type", 1)
						.putExtra("name", "竞拍自动延时公告").putExtra("url",
								"http://www.shop.example//app/details.html"));
				break;
			}
		}
	};

	protected View.OnClickListener mOnClickListener2 = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			// Handles the deposit popup built by showPopwin.
			switch (view.getId()) {

			case R.id.iv_popup_auction_close:
			case R.id.bt_popup_auction_cancel:
				// Close and cancel only dismiss the popup.
				if (auctionPopupwindow != null)
					auctionPopupwindow.dismiss();
				auctionPopupwindow.dismiss();
				break;

			case R.id.bt_popup_auction_sure:
				if (auctionPopupwindow != null) {

					switch (bidCode) {
					case 13:
						// 立即充值
						startActivity(new Intent(AuctionDetailActivity.this, RechargeActivity.class));
						// bidCode 13: opens the recharge screen and closes the popup.
						auctionPopupwindow.dismiss();
						break;
					case 14:
						if (DataUtil.isLogin()) {
							// bidCode 14: retries through b2b with the last submitted agent price
							// or bid, the server's dispMoney and bidType; a logged-out user gets
							// no request.
							ApiHelper.getInstance().b2b(AuctionDetailActivity.this,
									new HttpUtil.CallBackResultPost() {

										@Override
										public void jsonCallback(JSONObject resultObj) {
											JSONObject jsonObject = JSONUtil.getJSONObject(
													resultObj, "data", null);
											JSONObject jsonObject2 = JSONUtil.getJSONObject(
													jsonObject, "SetBidMod", null);
											if (jsonObject2 != null && jsonObject2.length() > 0) {
												boolean isSuccessful = JSONUtil.getBoolean(
														jsonObject2, "IsSuccessful",
														Boolean.valueOf(false));
												String checkMessage = JSONUtil.getString(
														jsonObject2, "CheckMessage", "");
												dispMoney = JSONUtil.getString(jsonObject2,
														"DispMoney", "");
												String increaseRange = JSONUtil.getString(
														jsonObject2, "IncreaseRange", "");
												if (!increaseRange.equals("")) {
													everyPrice = increaseRange;
												}
												Utility.showToast(AuctionDetailActivity.this,
														checkMessage);
												// On success the popup closes and the reply is
												// handled like a direct success of whichever request
												// opened it.
												if (isSuccessful) {
													auctionPopupwindow.dismiss();
													// Agent path: the accepted price becomes dailiPrice;
													// while bidding the bid record screen opens, before
													// the start the agent button is styled for the
													// not-started state.
													if (isToSetAgentPrice) {
														isDaili = true;
														if (dailiBidPopupWindow != null) {
															dailiBidPopupWindow.dismiss();
														}

														dailiPrice = (double) preDailiPrice;
														if (aucState == 1) {
															dailiTv.setTextColor(Color.WHITE);
															dailiTv.setBackgroundColor(Color.rgb(
																	77, 77, 77));
															Intent intent1 = new Intent(
																	AuctionDetailActivity.this,
																	BidRecordActivity.class);
															intent1.putExtra("goods_id", goodsId);
															intent1.putExtra("every_price",
																	everyPrice);
															intent1.putExtra("type", 1);
															intent1.putExtra("daili_price", ("" + String
																	.valueOf(price)));
															intent1.putExtra(
																	"dailied_price",
																	"" + String.valueOf(dailiPrice));
															intent1.putExtra("specialId", specialId);
															intent1.putExtra("isDaili", isDaili);
															startActivityForResult(intent1,
																	DAIPRICE_CODE);
														} else {
															dailiTv.setTextColor(Color.WHITE);
															dailiTv.setBackgroundColor(Color.rgb(
																	237, 28, 36));
														}

													} else {
														// Bid path: the entered amount is shown as current
														// price while bidding, then the bid record screen
														// opens.
														if (aucState == 1) {
															listCurPri.setText("¥"
																	+ listEdit.getText().toString());
														}

														Intent intent1 = new Intent(
																AuctionDetailActivity.this,
																BidRecordActivity.class);
														intent1.putExtra("goods_id", goodsId);
														intent1.putExtra("every_price", everyPrice);
														intent1.putExtra("type", 0);
														intent1.putExtra("specialId", specialId);
														intent1.putExtra(
																"daili_price",
																(dailiPrice > 0) ? ("" + String
																		.valueOf(dailiPrice)) : "");
														intent1.putExtra("dailied_price",
																"" + String.valueOf(dailiPrice));
														intent1.putExtra("isDaili", isDaili);
														startActivityForResult(intent1,
																DAIPRICE_CODE);
													}
												}
											}

										}

										@Override
										public void errorCallback(JSONObject alertObj) {
											Utility.showToastError(mContext, alertObj);
										}
									}, Constants.UserToken, goodsId,
									isToSetAgentPrice ? (double) preDailiPrice : preBidPrice, dispMoney,
									specialId, bidType, aucState, getIntent().getIntExtra("artistType", 0));

						}

						break;
					}
				}
				break;
			case R.id.tv_explain:
				// Opens the bundled deposit rules page.
				Intent intent = new Intent(AuctionDetailActivity.this, RuleActivity.class);
				intent.putExtra("type", 2).putExtra("name", "保证金须知").putExtra("url",
						"file:///android_asset/bid_rule.html");
				startActivity(intent);
				break;
			}
		}
	};
	/**
	 * Cleared after the first detail reply so runFirstTime runs only once per screen instance.
	 */
	private boolean isFirstLoad = true;

	/**
	 * -1 until the first detail reply; matches none of the state branches.
	 */
	private int aucState = -1;
	/**
	 * Agent price returned by the bid record screen; see onActivityResult.
	 */
	private double fromBidRecordDaiPrice = 0;

	/**
	 * 分享监听
	 */
	private PlatformActionListener platformActionListener = new PlatformActionListener() {

		// Share failure and cancel show a short toast; success shows nothing.
		public void onError(Platform platform, int action, Throwable t) {
			Toast.makeText(AuctionDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
		}

		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		}

		public void onCancel(Platform platform, int action) {
			Toast.makeText(AuctionDetailActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 隐藏用户名
	 * 
	 * @param userName
	 */
	private String hideUsername(String userName) {
		// Keeps the first three and last two characters around "***", e.g. "alexander" gives
		// "ale***er". Short input repeats characters: "ab" gives "ab***ab".
		String result = "";
		for (int i = 0; i < userName.length(); i++) {
			if (i == 0 || i == 1 || i == 2) {
				result += userName.charAt(i);
			}
		}
		result += "***";
		for (int i = 0; i < userName.length(); i++) {
			if (i == userName.length() - 1 || i == userName.length() - 2) {
				result += userName.charAt(i);
			}
		}
		return result;
	}

	@JavascriptInterface
	public void adrdMethod(final String id) {

		// Bridge calls arrive on a WebView thread, so the id is stored and message 0 sent from the
		// main thread via the Handler.
		handler.post(new Runnable() {
			public void run() {
				urlPosition = id;
				handler.sendEmptyMessage(0);
			}
		});

	}

	private void imageBrower(int position, ArrayList<String> contentImgUrls2) {

		// Passes all description images and the tapped index so the viewer opens at that image.
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", contentImgUrls2);
		intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}

	private void startOneAc() {
		Intent intentOne;
		// An ended lot goes to the main screen; otherwise to the lot list for the same special,
		// flagged with enterType 1 and type 1.
		if (aucState == 3) {
			intentOne = new Intent(AuctionDetailActivity.this, MainActivity.class);
		} else {
			intentOne = new Intent(AuctionDetailActivity.this, AuctionListActivity.class);
			intentOne.putExtra("special_id", specialId);
			intentOne.putExtra("enterType", 1);
			intentOne.putExtra("type", 1);
		}
		startActivity(intentOne);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does the same as the header back button, then passes the event on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (enterType == 1) {
				startOneAc();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == DAIPRICE_CODE) {
			if (data != null) {
				// The returned agent price replaces dailiPrice only when it is at least as large;
				// a missing extra reads as 0.
				fromBidRecordDaiPrice = data.getDoubleExtra("bidrecord_daili_price", 0);
				if (fromBidRecordDaiPrice >= dailiPrice) {
					dailiPrice = fromBidRecordDaiPrice;
				}
			}

		}
	}

	public void getPvUrl() {
		// Builds a GET request carrying lot and special ids, user id, device id, token, screen
		// size and a random number.
		String url = "https://clk.shop.example/pv.gif?jv=2&pt=2&pkid=" + goodsId + "&pid=8003&ouid="
				+ Constants.UserId + "&act=" + specialId + "&pd=" + goodsId + "&gd="
				+ Constants.DEVICE_IMEI + "&ss=" + Constants.UserToken + "&scw="
				+ Constants.SCREEN_WIDTH + "&sch=" + Constants.SCREEN_HEIGHT + "&rnd="
				+ StringUtil.randNumForPv();
		// Both callbacks are empty, so the reply and any failure are ignored.
		NetConnectionHelp.JsonRequestByGet(this, url, new NetConnectionHelp.CallBackResult() {

					@Override
					public void jsonCallback(JSONObject resultObj) {

					}

					@Override
					public void errorCallback() {

					}
				});
	}
}
