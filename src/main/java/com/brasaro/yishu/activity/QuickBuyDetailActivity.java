/*
 * Shows one flash-sale item's detail page. It loads the item from the server, fills the title,
 * prices, image pager and image list, and keeps the buy button in step with a clock estimated from
 * the server's time. getDetail stores the parsed entity and the local time the reply arrived, then
 * posts message 1 so handler fills the views. A one-second Timer then posts message 2 once the
 * entity exists, and handler recomputes the sale state on each tick. One shared click listener
 * drives the back button, the like animation, the share popup and its targets, and the buy flow
 * that creates an order and opens OrderCommitActivity.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.ADPagerAdapter;
import com.brasaro.yishu.adapter.AuctionDetailAdapter;
import com.brasaro.yishu.entity.QuickDetailEntity;
import com.brasaro.yishu.entity.ShareEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithInt;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ShareTool;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.ADListView;
import com.brasaro.yishu.view.ADScrollView;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.SecondBeatsGrabDialog;
import com.brasaro.yishu.view.ShareBottomPopup;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class QuickBuyDetailActivity extends BaseActivity {

	private ImageView headLeft;
	private TextView headTitle;
	private ImageView footShare;
	private Button bid;

	private ADScrollView scrollView;
	private ViewPagerFixed pager;
	private ADListView listView;

	private int mHeight;

	private TextView listTitle;
	private TextView listPicNum;

	private TextView listSn;
	private TextView listCurPri;
	private TextView listOldPri;
	private TextView listWGNum;
	private TextView listJJ;

	private RadioGroup radioGroup;
	private RadioGroup radioGroup1;
	private RadioButton ppxqButton;
	private RadioButton qgxzButton;
	private RadioButton ppxqButton1;
	private RadioButton qgxzButton1;

	private LinearLayout layout1;
	private LinearLayout layout2;

	private RelativeLayout rLayout1;
	private RelativeLayout rLayout2;

	private TextView listSj;
	private TextView listChd;
	private TextView listZl;
	private TextView listCc;

	private AuctionDetailAdapter adapter;
	private ArrayList<String> contentImgUrls;

	private Context mContext;
	private Dialog progressDialog;

	private QuickDetailEntity entity;

	private TextView tv_like;
	private LinearLayout ll_like;
	private TextView qgxzTxt;
	private ShareEntity shareEntity;

	private ShareTool shareSDKTool;
	private String goodsId;
	private String specialId;
	private List<String> picList;
	private ADPagerAdapter pagerAdapter;

	/**
	 * Sale start and end in milliseconds, parsed from the entity's second-based strings when
	 * message 1 is handled.
	 */
	private long startTime;
	private long endTime;
	/**
	 * Sale state shared by the handler, the buy click and getQuickState: 0 is running, 1 is not
	 * started, 2 is over.
	 */
	private int auctionState;
	/**
	 * Local System.currentTimeMillis() taken when the detail reply arrived; used with the server
	 * time to estimate the current server time.
	 */
	private long staticCurTime;

	private Timer timer;
	private TimerTask task;
	/**
	 * The Handler is created with the activity on the main thread, so the Timer thread's tick
	 * messages run their view updates on the UI thread.
	 */
	private Handler handler = new Handler() { // 0进行中 1未开始 2已结束

		@Override
		public void handleMessage(Message msg) {
			// Tick message: re-derives the state from the estimated server clock and repaints the
			// buy button.
			if (msg.what == 2) {
				if (auctionState == 2) {
					bid.setText("我要抢");
					bid.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_rect_bg));
				} else if (auctionState == 0) {
					// The estimated server time is servertime*1000 plus the local time elapsed
					// since the reply. For example, servertime 1,000 s and a reply at local
					// 5,000,000 ms give 1,003,000 ms three seconds later, which is then compared
					// with endTime.
					if (entity.getTime() * 1000 + System.currentTimeMillis() - staticCurTime <= endTime) {
						if (entity.getGoodsNum() > 0) {
							bid.setText("我要抢");
							bid.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rect_bg));
						} else {
							bid.setText("我要抢");
							bid.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_rect_bg));
						}
					} else {
						// Only the state changes here; the next tick takes the state-2 branch and
						// greys the button.
						auctionState = 2;
					}
				} else if (auctionState == 1) {
					// Once the estimated time reaches the start, the state moves to 0, and the
					// button turns red only if the end has not also passed.
					if (entity.getTime() * 1000 + System.currentTimeMillis() - staticCurTime >= startTime) {
						auctionState = 0;
						if (endTime >= entity.getTime() * 1000 + System.currentTimeMillis() - staticCurTime) {
							bid.setText("我要抢");
							bid.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rect_bg));
						} else {
							bid.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_rect_bg));
						}
					} else {
						auctionState = 1;
						bid.setText("尚未开始");
						bid.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_rect_bg));
					}
				}
			} else if (msg.what == 1) {
				contentImgUrls = new ArrayList<String>();
				listTitle.setText(entity.getName());
				listCurPri.setText("￥" + entity.getKillPrice());
				listOldPri.setText("￥" + entity.getMarketPrice());
				listWGNum.setText(entity.getWeiNum() + "");
				listSn.setText("编号：" + entity.getSn());
				listJJ.setText(entity.getBrief());
				listSj.setText("商家：" + entity.getSellerName());
				listChd.setText("存货地：" + entity.getCity());
				listZl.setText("重量：" + entity.getWeight());
				listCc.setText("尺寸：" + entity.getSize());
				// The fresh list from the line above is replaced by the entity's own image list,
				// which also feeds the full-height image list view.
				contentImgUrls = entity.getImgs();
				adapter = new AuctionDetailAdapter(QuickBuyDetailActivity.this, contentImgUrls);
				listView.setAdapter(adapter);
				// 设置AD
				picList = contentImgUrls;

				// The top pager shows at most the first three images, so the counter starts at
				// "1/3" when there are three or more.
				if (picList.size() > 3) {
					picList = picList.subList(0, 3);
				}

				listPicNum.setText(1 + "/" + picList.size());
				pagerAdapter = new ADPagerAdapter(QuickBuyDetailActivity.this, picList, new CallBackWithInt() {

					@Override
					public void backIntOpe(int position) {
					}
				});

				pager.setOffscreenPageLimit(3);
				pager.setAdapter(pagerAdapter);

				// getQuickState parses the times itself, so it does not depend on startTime and
				// endTime being set first.
				auctionState = getQuickState(entity.getStartTime(), entity.getEndTime(), entity.getTime());
				startTime = Long.parseLong(entity.getStartTime()) * 1000;
				endTime = Long.parseLong(entity.getEndTime()) * 1000;

				// In the running state the button keeps its layout text; only its background shows
				// whether stock remains.
				if (auctionState == 0) {
					if (entity.getGoodsNum() > 0) {
						bid.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rect_bg));
					} else {
						bid.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_rect_bg));
					}
				} else if (auctionState == 1) {
					bid.setText("尚未开始");
					bid.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_rect_bg));
				} else if (auctionState == 2) {
					bid.setText("我要抢");
					bid.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_rect_bg));
				}
			}
		}
	};

	private ViewPager.OnPageChangeListener mChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// The pager index is zero-based, so page 1 of three shows "2/3".
			listPicNum.setText(arg0 + 1 + "/" + picList.size());
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	private Tencent mTencent;
	private ImageView iv_like;
	private boolean flag_like = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_buy_detail_activity);
		// 初始化QQ
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		initView();
		initData();
		initListener();
	}

	protected ADScrollView.ScrollViewListener mOnScrollviewListener = new ADScrollView.ScrollViewListener() {

		@Override
		public void move(int yPos) {
			// mHeight is the combined height of the two blocks above the tabs. Once the scroll
			// passes it, the second tab group is shown as a pinned copy, and the tab listener
			// later scrolls back to this offset.
			mHeight = layout1.getMeasuredHeight() + layout2.getMeasuredHeight();
			if (yPos > (layout1.getMeasuredHeight() + layout2.getMeasuredHeight())) {
				radioGroup1.setVisibility(View.VISIBLE);
			} else {
				radioGroup1.setVisibility(View.GONE);
			}
		}
	};

	protected RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int clickId) {
			// Both tab groups share this listener, so a choice made in either one is mirrored into
			// the other before the matching panel is shown.
			switch (clickId) {
			case R.id.q_lv_item2_detail:
			case R.id.q_lv_item2_detail1:

				// Checking the twin button fires this listener again for the other group; the
				// second pass finds both buttons already checked and only repeats the same
				// visibility changes.
				if (ppxqButton.isChecked()) {
					ppxqButton1.setChecked(true);
				}

				if (ppxqButton1.isChecked()) {
					ppxqButton.setChecked(true);
				}

				rLayout1.setVisibility(View.VISIBLE);
				rLayout2.setVisibility(View.GONE);
				// When the pinned tabs are showing, the page jumps to the top of the content so
				// the chosen panel starts right under them.
				if (radioGroup1.getVisibility() == View.VISIBLE) {
					scrollView.scrollTo(0, mHeight);
				}
				break;

			case R.id.q_lv_item2_acution:
			case R.id.q_lv_item2_acution1:

				if (qgxzButton.isChecked()) {
					qgxzButton1.setChecked(true);
				}
				if (qgxzButton1.isChecked()) {
					qgxzButton.setChecked(true);
				}

				rLayout1.setVisibility(View.GONE);
				rLayout2.setVisibility(View.VISIBLE);

				if (radioGroup1.getVisibility() == View.VISIBLE) {
					scrollView.scrollTo(0, mHeight);
				}
				break;
			default:
				break;
			}
		}
	};

	private String userId = "";

	protected View.OnClickListener mOnClickListener = new View.OnClickListener() {

		// Both fields are filled only when the share request succeeds; the share_* cases below
		// read them and depend on that request having run first.
		private HashMap<String, String> hashMap;
		private PopupWindow shareWin;

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_header_left:
				finish();
				break;
			case R.id.share_delete:
				shareWin.dismiss();
				break;

			case R.id.q_iv_share:
				// A plain ProgressDialog local to this click, dismissed on the success,
				// parse-error and error paths.
				final ProgressDialog progressDialog = new ProgressDialog(mContext);
				progressDialog.show();
				ApiHelper.getInstance().getShareEntity(mContext, Constants.UserToken, 1, 1, 2,
						new HttpUtil.CallBackResultPost() {
							@Override
							public void jsonCallback(JSONObject json) {
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
								try {
									json = json.getJSONObject("data");
									hashMap = new HashMap<>();
									hashMap.put("title", json.optString("Title", ""));
									hashMap.put("content", json.optString("Content", ""));
									// The image link is built by prefixing a fixed host to the
									// server's relative ImageUrl.
									hashMap.put("image", "http://res.example" + json.optString("ImageUrl", ""));
									hashMap.put("url", json.optString("ShareUrl", ""));

									// The popup is given this same listener, so its buttons come
									// back into the share_* cases of this switch.
									shareWin = new ShareBottomPopup(QuickBuyDetailActivity.this, mOnClickListener);
									shareWin.showAtLocation(headTitle, Gravity.BOTTOM, 0, 0);
									shareSDKTool = new ShareTool(QuickBuyDetailActivity.this);
									shareEntity = new ShareEntity();
									// The shared text is the title plus the item's brief, or the
									// title alone if details have not loaded yet.
									shareEntity.setText(hashMap.get("title") + "\n" + (entity != null ? entity.getBrief() : ""));
									shareEntity.setImageUrl(hashMap.get("image"));
									shareEntity.setUrl(hashMap.get("url"));
									shareSDKTool.initShareParams(shareEntity);
									shareSDKTool.setPlatformActionListener(platformActionListener);
								} catch (JSONException e) {
									e.printStackTrace();
									if (progressDialog != null) {
										progressDialog.dismiss();
									}
									Utility.showToast(mContext, "网页错误！");
								}
							}

							@Override
							public void errorCallback(JSONObject json) {
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
								Utility.showToastError(mContext, json);
							}
						});
				break;
			case R.id.share_qq:
				// QQ sharing goes through the Tencent SDK directly with a Bundle, not through
				// ShareTool.
				shareWin.dismiss();
				final Bundle params = new Bundle();
				params.putString("targetUrl", hashMap.get("url"));
				params.putString("title", hashMap.get("title"));
				params.putString("imageUrl", hashMap.get("image"));
				params.putString("summary", entity.getBrief());
				mTencent.shareToQQ(QuickBuyDetailActivity.this, params, new BaseUiListener());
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
				// SMS gets its own ShareEntity whose text is the title, item name and link joined
				// without separators; this replaces the entity that the later platform cases
				// reuse.
				shareEntity = new ShareEntity();
				shareEntity.setText(hashMap.get("title") + entity.getName() + hashMap.get("url"));
				shareSDKTool.initShareParams(shareEntity);
				shareSDKTool.setPlatformActionListener(platformActionListener);
				shareSDKTool.share("ShortMessage");
				break;
			case R.id.share_copy:
				Utility.copy(hashMap.get("url"), mContext);
				Utility.showToast(mContext, "已复制到剪贴板");
				break;
			case R.id.q_ll_homedetail_like:
				like();
				break;
			case R.id.q_bt_homedetail_buy:
				// Users who are not logged in are sent to LoginActivity, and no order is
				// attempted.
				if (!DataUtil.isLogin()) {
					Intent intent = new Intent();
					intent.setClass(QuickBuyDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					// An order is requested only while the sale is running and details have
					// loaded; for states 1 and 2 the user gets a toast instead.
					if (auctionState == 0 && entity != null) {
						ApiHelper.getInstance().createOrder(mContext, new HttpUtil.CallBackResultPost() {
							@Override
							public void jsonCallback(JSONObject json) {
								final JSONObject data = JSONUtil.getJSONObject(json, "data", null);
								final int status = JSONUtil.getInt(data, "Status", 0);
								// Status 200 means the grab succeeded. The dialog is created on
								// first use, reused later, and filled with the item's image, name
								// and both prices.
								if (status == 200) {
									if (grabDialog == null) {
										grabDialog = new SecondBeatsGrabDialog(
												(QuickBuyDetailActivity) mContext, R.style.progressDialog);
									}
									grabDialog.show();
									ImageView ivGoods = (ImageView) grabDialog.getIvGoods();
									ImageLoader.getInstance().displayImage(entity.getImg(),
											ivGoods);
									TextView tvGoodName = (TextView) grabDialog.getTvGoodsName();
									tvGoodName.setText(entity.getName());
									TextView tvLuckyPrices = (TextView) grabDialog.getTvLuckyPrices();
									tvLuckyPrices.setText("幸运价：￥" + entity.getKillPrice());
									TextView tvMarketPrices = (TextView) grabDialog.getTvMarketPrices();
									tvMarketPrices.setText("市场价：￥" + entity.getMarketPrice());
									grabDialog.getBtnPay().setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(mContext, OrderCommitActivity.class);
											intent.putExtra("specialId", entity.specialId);
											intent.putExtra("goodsId", goodsId);
											intent.putExtra("goodsName", entity.name);
											intent.putExtra("goodsImage", entity.img);
											intent.putExtra("goodsPrice", entity.killPrice);
											intent.putExtra("marketPrice", entity.marketPrice);
											// ResponseDate is in seconds. The pay deadline adds
											// 1800 s, which is 30 minutes, and bidTime is the same
											// moment in milliseconds. For example, 100,000 gives
											// 101,800 and 100,000,000.
											intent.putExtra("orderOverTime",
													JSONUtil.getLong(data, "ResponseDate", 0) + 1800L);
											intent.putExtra("bidTime",
													JSONUtil.getLong(data, "ResponseDate", 0) * 1000L);
											intent.putExtra("orderId",
													JSONUtil.getString(data, "SONumber", "0"));
											intent.putExtra("channelId",
													Constants.SEKILL_CREATE_ORDER_CHANNEL_ID);
											intent.putExtra("orderType", 1);
											intent.putExtra("intentType", 1);
											mContext.startActivity(intent);
											grabDialog.dismiss();
										}
									});
								}
							}

							@Override
							public void errorCallback(JSONObject json) {
								final JSONObject data = JSONUtil.getJSONObject(json, "data", null);
								final int code = JSONUtil.getInt(data, "StatusCode", 0);
								// Known negative status codes map to fixed messages; any other
								// code shows the server's ResponseMessage, or an empty toast if
								// that is absent.
								switch (code) {
								case -400:
								case -100:
									Utility.showToast(mContext, "呀!手慢了,换个姿势再战下一场!");
									break;
								case -302:
									Utility.showToast(mContext, "该商品还未解锁");
									break;
								case -300:
									Utility.showToast(mContext, "对不起，抢拍的时间未到");
									break;
								case -202:
									Utility.showToast(mContext, "您还未报过名，不能对该商品进行抢购");
									break;
								case -10:
									Utility.showToast(mContext, "商品已被抢光了， 下场继续努力喔~ ");
									break;
								default:
									Utility.showToast(mContext,
											JSONUtil.getString(data, "ResponseMessage", ""));
								}
							}
						}, Constants.UserToken, "0", goodsId, entity.killPrice, entity.specialId, 1,
								Constants.SEKILL_CREATE_ORDER_CHANNEL_ID);
					} else if (auctionState == 1) {
						Utility.showToast(QuickBuyDetailActivity.this, "还未开抢");
						bid.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_rect_bg));
					} else if (auctionState == 2) {
						Utility.showToast(QuickBuyDetailActivity.this, "抢光了 (⊙ｏ⊙)");
						bid.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_rect_bg));
					}
				}
				break;
			default:
				break;
			}
		}

	};
	SecondBeatsGrabDialog grabDialog = null;

	/**
	 * Used by ShareTool-based shares; only failures give feedback, while completion and cancel are
	 * ignored.
	 */
	private PlatformActionListener platformActionListener = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			Toast.makeText(QuickBuyDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {

		}

		@Override
		public void onCancel(Platform platform, int i) {

		}
	};

	/**
	 * Looks up every view the handler and listeners use; it must run before initData, which writes
	 * into these views.
	 */
	protected void initView() {
		headLeft = (ImageView) findViewById(R.id.iv_header_left);
		headTitle = (TextView) findViewById(R.id.tv_header_title);
		footShare = (ImageView) findViewById(R.id.q_iv_share);

		scrollView = (ADScrollView) findViewById(R.id.q_detail_scrollview);
		pager = (ViewPagerFixed) findViewById(R.id.q_lsitheader_viewflipper);
		listView = (ADListView) findViewById(R.id.q_auction_content_listview);

		listTitle = (TextView) findViewById(R.id.q_listheader_tilte);
		listPicNum = (TextView) findViewById(R.id.q_listheader_pic_num);
		listSn = (TextView) findViewById(R.id.q_lv_bianhao);
		listCurPri = (TextView) findViewById(R.id.q_lv_cur_pri);
		listOldPri = (TextView) findViewById(R.id.q_lv_old_pri);
		listWGNum = (TextView) findViewById(R.id.q_lv_cur_pri_wgnum);
		radioGroup = (RadioGroup) findViewById(R.id.q_lv_item2_title);
		radioGroup1 = (RadioGroup) findViewById(R.id.q_lv_item2_title1);
		ppxqButton = (RadioButton) findViewById(R.id.q_lv_item2_detail);
		qgxzButton = (RadioButton) findViewById(R.id.q_lv_item2_acution);
		ppxqButton1 = (RadioButton) findViewById(R.id.q_lv_item2_detail1);
		qgxzButton1 = (RadioButton) findViewById(R.id.q_lv_item2_acution1);
		layout1 = (LinearLayout) findViewById(R.id.q_ll_layout_1);
		layout2 = (LinearLayout) findViewById(R.id.q_ll_layout_2);
		rLayout1 = (RelativeLayout) findViewById(R.id.q_ppxq_layout);
		rLayout2 = (RelativeLayout) findViewById(R.id.q_jpxz_layout);
		bid = (Button) findViewById(R.id.q_bt_homedetail_buy);

		listJJ = (TextView) findViewById(R.id.q_auction_intro_txt);
		listSj = (TextView) findViewById(R.id.q_auction_intro_shj);
		listChd = (TextView) findViewById(R.id.q_auction_intro_chd);
		listZl = (TextView) findViewById(R.id.q_auction_intro_wei);
		listCc = (TextView) findViewById(R.id.q_auction_intro_chicun);

		iv_like = (ImageView) findViewById(R.id.qdetail_liked);
		tv_like = (TextView) findViewById(R.id.qdetail_like_add);
		ll_like = (LinearLayout) findViewById(R.id.q_ll_homedetail_like);
		qgxzTxt = (TextView) findViewById(R.id.q_lv_qgxz_txt);
	}

	protected void initData() {
		// mContext is set here and read later by the click listener and the dialogs.
		mContext = this;
		progressDialog = CustomProgressDialog.createLoadingDialog(QuickBuyDetailActivity.this, "正在加载...");
		goodsId = getIntent().getStringExtra("goods_id");
		specialId = getIntent().getStringExtra("special_id");
		headTitle.setText("1元秒拍");
		// Adds strike-through to the market price so it reads as the crossed-out original.
		listOldPri.setPaintFlags(listOldPri.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// 网络
		getDetail(this, goodsId, specialId);

		// Ticks start at once and repeat every 1000 ms, but each tick posts only after entity has
		// been set by getDetail.
		timer = new Timer();
		if (timer != null) {
			if (task != null) {
				task.cancel();
			}
			task = new TimerTask() {
				public void run() {
					if (entity != null) {
						handler.obtainMessage(2).sendToTarget();
					}
				}
			};
			timer.schedule(task, 0, 1000);
		}

		// Purchase notes are held as HTML and rendered through Html.fromHtml for bold labels, line
		// breaks and a coloured number.
		String txtString = "1. <strong>付款时间：</strong>拍下藏品后30分钟如若不付款，订单会自动关闭，请您在30分钟内付款；<br></br><br></br><br></br>2. <strong>发货时间：</strong>付款成功后一般情况当天发货，最迟7天内发货；<br></br><br></br><br></br>3. <strong>关于拍摄：</strong>均为实物拍摄，由于显示器设置的像素不同，难免会有色差，以收到实物为准；<br></br><br></br><br></br>4.<strong>服务支持：</strong>正品保障、免费包邮；<br></br><br></br><br></br>5.<strong>关于快递：</strong>购买产品全部免费包邮，根据地址安排快递，不指定具体快递；<br></br><br></br><br></br>  6、如您有任何问题，请立即联系我们，客服热线 ：<font color=\"#ff6600\"><b>400-000-0000</b></font>。<br></br><br></br><br></br>*最终解释权归示例平台所有 <br></br><br></br><br></br> ";
		qgxzTxt.setText(Html.fromHtml(txtString));
	}

	protected void initListener() {
		headLeft.setOnClickListener(mOnClickListener);
		footShare.setOnClickListener(mOnClickListener);
		ll_like.setOnClickListener(mOnClickListener);

		scrollView.setOnScrollViewListener(mOnScrollviewListener);
		radioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
		radioGroup1.setOnCheckedChangeListener(mOnCheckedChangeListener);

		bid.setOnClickListener(mOnClickListener);
		pager.setOnPageChangeListener(mChangeListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the stored user id each time the page returns to the foreground.
		userId = SharedHelper.getInstance(this).getUserId();
	}

	/**
	 * Classifies the sale against the estimated server clock. For example, start 100 s, end 200 s
	 * and estimate 150,000 ms give 0; an estimate of 200,000 ms gives 2, because the end is
	 * exclusive; 50,000 ms gives 1.
	 */
	private int getQuickState(String srartTime, String endTime, long curTime) {
		long mStartTime = Long.parseLong(srartTime) * 1000;
		long mEndTime = Long.parseLong(endTime) * 1000;
		long mCurTime = curTime * 1000 + System.currentTimeMillis() - staticCurTime;

		int auctionState;
		if (mStartTime <= mCurTime) {
			if (mEndTime > mCurTime) {
				auctionState = 0; // 可以拍
			} else {
				auctionState = 2; // 拍完了
			}
		} else {
			auctionState = 1; // 还未到时间
		}
		return auctionState;
	}

	/**
	 * Toggles a local like flag; no request is made. A first tap shows the heart animation, then
	 * 200 ms later a "+1" animation that is hidden 800 ms after that. A second tap hides the heart
	 * and clears the flag.
	 */
	private void like() {
		// 1、 判断是否点击过
		if (flag_like == false) {
			flag_like = true;
			// 2、 播放动画
			Animation likeAnimation = AnimationUtils.loadAnimation(this, R.anim.like_detail_anim);
			iv_like.setVisibility(View.VISIBLE);
			iv_like.setAnimation(likeAnimation);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					tv_like.setVisibility(View.VISIBLE);
					// 播放动画
					Animation addAnimation = AnimationUtils.loadAnimation(QuickBuyDetailActivity.this,
							R.anim.praise_add_one);
					tv_like.setAnimation(addAnimation);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							tv_like.setVisibility(View.GONE);
						}
					}, 800);
				}
			}, 200);
		} else {
			iv_like.setVisibility(View.GONE);
			Utility.showToast(this, "你已不再喜欢此藏品");
			flag_like = false;
		}
	}

	/**
	 * Fetches the item and uses only the first entry of DataList. The loading dialog is dismissed
	 * on success, on a non-200 status, on a JSON error and on the error callback.
	 */
	private void getDetail(final Context context, final String goodId, final String specialId) {

		progressDialog.show();

		ApiHelper.getInstance().activityGoodsList(context, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject json) {
				// The local time is captured as soon as the reply arrives, so the elapsed-time
				// term of the clock estimate starts from the moment servertime was valid.
				staticCurTime = System.currentTimeMillis();
				try {
					JSONObject jsonObject = json.getJSONObject("data");
					int status = jsonObject.getInt("Status");
					if (status == 200) {
						JSONObject data = JSONUtil.getJSONObject(json, "data", null);
						JSONArray dataList = data.getJSONArray("DataList");
						entity = new QuickDetailEntity();
						JSONObject object = dataList.getJSONObject(0);
						entity.parseJson(object);
						// servertime is read from the top-level reply, not from data, and stored
						// on the entity in seconds.
						entity.setTime(json.getLong("servertime"));
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						handler.obtainMessage(1).sendToTarget();
					} else if (progressDialog != null) {
						progressDialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			}

			@Override
			public void errorCallback(JSONObject json) {
				Utility.showToastError(context, json);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}, goodId, specialId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands activity results to the Tencent instance so that QQ share outcomes reach
		// BaseUiListener.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {

		// Cancelling the timer and the task stops further tick messages once the page is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}

		super.onDestroy();
	}

	/**
	 * Receives QQ share outcomes: completion goes to the empty doComplete hook, while error and
	 * cancel each show a toast.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			doComplete(response);
		}

		protected void doComplete(Object values) {
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(QuickBuyDetailActivity.this, "分享失败！", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(QuickBuyDetailActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
		}
	}
}
