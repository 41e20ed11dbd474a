package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.ADPagerAdapter;
import com.brasaro.yishu.entity.ShareEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil.CallBackResultPost;
import com.brasaro.yishu.util.CallBackWithInt;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ShareTool;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.ADScrollView;
import com.brasaro.yishu.view.ADScrollView.ScrollViewListener;
import com.brasaro.yishu.view.CircleImage;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.FixGridLayout;
import com.brasaro.yishu.view.ShareBottomPopup;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class YWorthToBuyDetailActivity extends BaseActivity {
	private Context mContext;

	private ImageView headerBack;
	private TextView headerRight;
	private TextView headerTitle;

	private ADScrollView scrollView;
	private ViewPagerFixed viewPager;
	private ADPagerAdapter pagerAdapter;
	private List<String> picList;
	private ArrayList<String> contentImgUrls;
	private int mHeight;

	private TextView headImgNum;
	private TextView goodsTitle;
	private TextView goodsNowPrice;
	private TextView goodsOldPrice;
	private TextView goodsSoldNum;
	private TextView goodsShipping;
	private TextView goodsWhere;
	private TextView salerTv;
	private CircleImage salerImg;
	private TextView enterSalerTv;
	private FixGridLayout salerLableLayout;
	private RelativeLayout salerLayout;

	// 下部详情
	private RadioGroup radioGroup, radioGroup1;
	private RadioButton ppxqButton, qgxzButton, ppxqButton1, qgxzButton1;
	private RelativeLayout rLayout1, rLayout2;
	private LinearLayout layout1;
	private TextView fkxzTxt;
	private View line1, line2;

	private TextView listJJ;
	private TextView listSj;
	private TextView listChd;
	private TextView listZl;
	private TextView listCc;
	private TextView listCcTxt;

	private ImageView footLike, footLiked, footShared, footShare;
	private WebView webView;

	// 最底部
	private Button buy;
	private RelativeLayout shoucangLayout, cshangjiaLayout;

	private String goodsId = "";
	private String specialId;
	private int type;
	private int salerId;
	private String goodsName;
	private String unitPrice;// 商品价格
	private String markerPrice;
	private boolean isCareSaler;
	private boolean isCollect;
	private int goodsNum;
	private String salerName = "";

	private String userId = "";

	private RelativeLayout rLayout;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.y_worth_to_buy_detai_lactivity);
		mContext = YWorthToBuyDetailActivity.this;

		goodsId = getIntent().getStringExtra("goodsId");
		specialId = getIntent().getStringExtra("specialId");

		type = getIntent().getIntExtra("goodsType", 0);

		initViews();
		initData();
		initListener();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		headerBack = (ImageView) findViewById(R.id.iv_header_left);
		headerTitle = (TextView) findViewById(R.id.tv_header_title);
		headerRight = (TextView) findViewById(R.id.tv_header_right);
		headerRight.setVisibility(View.INVISIBLE);

		scrollView = (ADScrollView) findViewById(R.id.worth_to_buy_detail_scrollview);
		viewPager = (ViewPagerFixed) findViewById(R.id.worth_to_buy_detail_lsitheader_viewflipper);
		headImgNum = (TextView) findViewById(R.id.worth_to_buy_detail_listheader_pic_num);// 图片索引
		goodsTitle = (TextView) findViewById(R.id.worth_to_buy_detail_listheader_tilte);// 题目
		goodsNowPrice = (TextView) findViewById(R.id.worth_to_buy_detail_lv_cur_pri_price);
		goodsOldPrice = (TextView) findViewById(R.id.worth_to_buy_detail_lv_old_price);
		goodsOldPrice.setPaintFlags(goodsOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		goodsSoldNum = (TextView) findViewById(R.id.worth_to_buy_detail_sold_num);
		goodsShipping = (TextView) findViewById(R.id.worth_to_buy_detail_shipping);
		goodsWhere = (TextView) findViewById(R.id.worth_to_buy_detail_where);
		salerTv = (TextView) findViewById(R.id.auction_saler_name);
		salerImg = (CircleImage) findViewById(R.id.auction_saler_img);
		enterSalerTv = (TextView) findViewById(R.id.auction_saler_enter);
		salerLableLayout = (FixGridLayout) findViewById(R.id.auction_saler_lable);
		salerLayout = (RelativeLayout) findViewById(R.id.worth_to_buy_detail_saler_layout);

		radioGroup = (RadioGroup) findViewById(R.id.worth_to_buy_detail_lv_item2_title);
		radioGroup1 = (RadioGroup) findViewById(R.id.worth_to_buy_detail_lv_item2_title1);
		ppxqButton = (RadioButton) findViewById(R.id.worth_to_buy_detail_lv_item2_detail);// 品牌简介
		qgxzButton = (RadioButton) findViewById(R.id.worth_to_buy_detail_lv_item2_pay);// 抢购须知
		ppxqButton1 = (RadioButton) findViewById(R.id.worth_to_buy_detail_lv_item2_detail1);
		qgxzButton1 = (RadioButton) findViewById(R.id.worth_to_buy_detail_lv_item2_pay1);

		rLayout1 = (RelativeLayout) findViewById(R.id.worth_to_buy_detail_ppxq_layout);
		rLayout2 = (RelativeLayout) findViewById(R.id.worth_to_buy_detail_fkxz_layout);
		layout1 = (LinearLayout) findViewById(R.id.worth_to_buy_detail_uphalf);
		fkxzTxt = (TextView) findViewById(R.id.worth_to_buy_detail_fkxz_txt);
		line1 = findViewById(R.id.worth_to_buy_detail_line1);
		line2 = findViewById(R.id.worth_to_buy_detail_line2);

		listJJ = (TextView) findViewById(R.id.auction_intro_txt);
		listSj = (TextView) findViewById(R.id.auction_intro_shj);
		listChd = (TextView) findViewById(R.id.auction_intro_chd);
		listZl = (TextView) findViewById(R.id.auction_intro_wei);
		listCc = (TextView) findViewById(R.id.auction_intro_chicun);
		listCcTxt = (TextView) findViewById(R.id.auction_intro_chicun_txt);

		footLike = (ImageView) findViewById(R.id.worth_to_buy_detail_iv_like);
		footLiked = (ImageView) findViewById(R.id.worth_to_buy_detail_liked);
		footShared = (ImageView) findViewById(R.id.worth_to_buy_detail_shoucaed);
		footShare = (ImageView) findViewById(R.id.worth_to_buy_detail_iv_share);
		webView = (WebView) findViewById(R.id.worth_to_buy_detail_content_listview);

		buy = (Button) findViewById(R.id.worth_to_buy_detail_buy);

		rLayout = (RelativeLayout) findViewById(R.id.worth_to_buy_detail_rl);
		shoucangLayout = (RelativeLayout) findViewById(R.id.y_shoucang);
		cshangjiaLayout = (RelativeLayout) findViewById(R.id.worth_to_buy_detail_like_part);
	}

	/***
	 * 初始化数据
	 */
	private void initData() {
		headerTitle.setText("商品详情");

		rLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, getWindowManager()
						.getDefaultDisplay().getWidth()));

		Drawable drawable = getResources().getDrawable(R.drawable.icon_share_headline);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		headerRight.setCompoundDrawables(drawable, null, null, null);
		headerRight.setText( " 分享");
		headerRight.setTextColor(Color.rgb(80, 80, 80));
		headerRight.setGravity(Gravity.CENTER);
		headerRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

		String fkxzsString = "<font color=\"#404040\"  size=\"14\">"
				+ "付款方式:</font><br></br><font color=\"#888888\" size=\"8\">"
				+ "支持线下汇款、网银在线支付、微信支付、支付宝支付及信用卡，部分产品支持"
				+ "\u0003"
				+ "当面交易和货到付款（具体联系客服热线：<strong>4000000000</strong>）"
				+ "；</font><br></br>"
				+ "<font color=\"#888888\" size=\"8\">"
				+ "线下汇款渠道："
				+ "</font><br></br>"
				+ "<font color=\"#888888\" size=\"8\">"
				+ "支付货款请打至示例网指定账户，如下："
				+ "</font><br></br>"
				+ "<font color=\"#888888\" size=\"8\">"
				+ "【银行转账】"
				+ "</font><br></br>"
				+ "<font color=\"#888888\" size=\"8\">"
				+ "账户名：示例企业；"
				+ "</font><br></br>"
				+ "<font color=\"#888888\" size=\"8\">"
				+ "开户行：北京银行股份有限公司 - 上海杨浦支行；"
				+ "</font><br></br>"
				+ "<font color=\"#888888\" size=\"8\">"
				+ "账号：0000 0000 000000 00000 0000"
				+ "</font><br></br>"
				+ "<font color=\"#888888\" size=\"8\">"
				+ "【支付宝账户】"
				+ "</font><br></br>"
				+ "<font color=\"#888888\" size=\"8\">"
				+ "用户名：示例企业"
				+ "</font><br></br>"
				+ "<font color=\"#888888\" size=\"8\">"
				+ "账户名：pay@mail.example"
				+ "</font><br></br>"
				+ "<font color=\"#888888\" size=\"8\">"
				+ "充值后请尽快告知客服，如若打入其他账户，一切后果自负。"
				+ "</font><br></br>"
				+ "<font color=\"#888888\" size=\"8\">"
				+ "在示例网后台或示例APP的“用户中心→在线竞拍→拍到的拍品“处付款"
				+ "</font><br></br>" + "<br></br>" + "<font color=\"#404040\" size=\"14\">" + "付款时间:"
				+ "</font><br></br>" + "<font color=\"#888888\" size=\"8\">"
				+ "1小时内不付款，订单自动关闭交易；" + "</font><br></br>" + "<br></br>" + "<font color=\"#404040\" size=\"14\">"
				+ "付款流程:" + "</font><br></br>" + "<font color=\"#888888\" size=\"8\">"
				+ "您登录账户后点击“我的”功能模块，找到“订单中心→拍到的拍品”处付款；" + "</font><br></br>" + "<br></br>";

		fkxzTxt.setText(Html.fromHtml(fkxzsString));

		contentImgUrls = new ArrayList<>();
		picList = new ArrayList<String>();

		if (!SharedHelper.getInstance(mContext).getUserId().equals("")) {
			userId = SharedHelper.getInstance(mContext).getUserId();
		}

		progressDialog = CustomProgressDialog.createLoadingDialog(mContext,
				"正在加载数据");
		progressDialog.show();

		if (type == 1) {
			shoucangLayout.setVisibility(View.GONE);
			cshangjiaLayout.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 2f));
			goodsType1Detial(goodsId);

		} else {
			worthGoodsDetial(goodsId, specialId);
		}

	}

	/**
	 * 设置监听
	 */
	private void initListener() {
		headerBack.setOnClickListener(mOnClickListener);
		headerRight.setOnClickListener(mOnClickListener);
		scrollView.setOnScrollViewListener(mOnScrollviewListener);
		radioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
		radioGroup1.setOnCheckedChangeListener(mOnCheckedChangeListener);
		viewPager.setOnPageChangeListener(mChangeListener);
		footLike.setOnClickListener(mOnClickListener);
		footShare.setOnClickListener(mOnClickListener);
		enterSalerTv.setOnClickListener(mOnClickListener);
		salerLayout.setOnClickListener(mOnClickListener);
		buy.setOnClickListener(mOnClickListener);
	}

	/**
	 * view的监听接口
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {
		private ShareEntity shareEntity;
		private ShareTool shareSDKTool;
		private PopupWindow shareWin;

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();

			switch (v.getId()) {
			case R.id.iv_header_left:
				finish();
				break;

			case R.id.tv_header_right:
				shareWin = new ShareBottomPopup(mContext, mOnClickListener);

				shareWin.showAtLocation(headerTitle, Gravity.BOTTOM, 0, 0);
				shareSDKTool = new ShareTool(mContext);
				shareEntity = new ShareEntity();
				shareEntity.setImageUrl(picList.get(0));
				shareEntity.setText(goodsName + listJJ.getText().toString());

				if (DataUtil.isLogin()) {
					shareEntity.setUrl("http://m.shop.example/?/goods-" + specialId
							+ "-" + goodsId + "-"
							+ SharedHelper.getInstance(mContext).getUserId()
							+ "-38.html");
				} else {
					shareEntity.setUrl("http://m.shop.example/?/goods-" + specialId
							+ "-" + goodsId + "-0-38.html");
				}

				shareSDKTool.initShareParams(shareEntity);
				shareSDKTool.setPlatformActionListener(platformActionListener);
				break;

			case R.id.worth_to_buy_detail_saler_layout:
			case R.id.auction_saler_enter:
				mContext.startActivity(new Intent(mContext, SalerDetailActivity.class).putExtra("salerId", salerId).putExtra("salerName", salerName));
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
				shareEntity = new ShareEntity();

				if (DataUtil.isLogin()) {
					shareEntity.setUrl(goodsName + "http://m.shop.example/?/goods-"
							+ specialId + "-" + goodsId + "-"
							+ SharedHelper.getInstance(mContext).getUserId()
							+ "-38.html");
				} else {
					shareEntity.setUrl(goodsName + "http://m.shop.example/?/goods-"
							+ specialId + "-" + goodsId + "-0-38.html");
				}

				shareSDKTool.initShareParams(shareEntity);
				shareSDKTool.setPlatformActionListener(platformActionListener);
				shareSDKTool.share("ShortMessage");
				break;

			case R.id.share_copy:
				String shareUrl;
				if (DataUtil.isLogin()) {
					shareUrl = "http://m.shop.example/?/goods-" + specialId
							+ "-" + goodsId
							+ "-" + SharedHelper.getInstance(mContext).getUserId()
							+ "-38.html";
				} else {
					shareUrl = "http://m.shop.example/?/goods-" + specialId
							+ "-" + goodsId
							+ "-0-38.html";
				}
				Utility.copy(shareUrl, mContext);
				Utility.showToast(mContext, "已复制到剪贴板");
				break;

			case R.id.share_delete:
				shareWin.dismiss();
				break;

			case R.id.worth_to_buy_detail_iv_share:
				if (!DataUtil.isLogin()) {
					intent.setClass(mContext, LoginActivity.class);
					startActivity(intent);
				} else {
					if(isCollect){
						footShare.setClickable(false);
						ApiHelper.getInstance().cancelAttention(mContext, goodsId, Constants.UserId + "", Constants.UserToken, new CallBackResultPost() {

							@Override
							public void jsonCallback(JSONObject object) {
								isCollect = !isCollect;
								footShare.setClickable(true);
								footShared.setVisibility(View.GONE);
								Utility.showToast(mContext, "取消收藏!");
							}

							@Override
							public void errorCallback(JSONObject object) {
								footShare.setClickable(true);
								Utility.showToastError(mContext, object);
							}
						}, 1);
					}else{
						footShare.setClickable(false);
						ApiHelper
						.getInstance()
						.attentionObj(
								mContext,
								goodsId,
								Constants.UserId + "",
								Constants.UserToken,
								new CallBackResultPost() {

									@Override
									public void jsonCallback(
											JSONObject object) {
										footShare.setClickable(true);
										footShared
										.setVisibility(View.VISIBLE);
										Animation anim = AnimationUtils
												.loadAnimation(
														mContext,
														R.anim.shouca_auction_anim);
										footShared.setAnimation(anim);
										new Handler().postDelayed(
												new Runnable() {
													public void run() {
														isCollect = !isCollect;
														Utility.showToast(mContext, "收藏成功");
													}
												}, 800);
									}

									@Override
									public void errorCallback(
											JSONObject object) {
										footShare.setClickable(true);
										Utility.showToastError(mContext,
												object);
									}
								},
								1,
								4);
					}
				}
				break;

			case R.id.worth_to_buy_detail_iv_like:
				footLike.setClickable(false);

				if (!DataUtil.isLogin()) {
					intent.setClass(mContext, LoginActivity.class);
					startActivity(intent);
					footLike.setClickable(true);
				} else {
					if (isCareSaler) {
						ApiHelper
						.getInstance()
						.cancelAttention(
								mContext,
								salerId + "",
								userId + "",
								Constants.UserToken,
								new CallBackResultPost() {

									@Override
									public void jsonCallback(
											JSONObject object) {
										footLike.setClickable(true);
										footLiked.setVisibility(View.GONE);
										isCareSaler = false;
										Utility.showToast(mContext, "已取消关注");
									}

									@Override
									public void errorCallback(
											JSONObject object) {
										footLike.setClickable(true);
										Utility.showToastError(mContext,
												object);
									}
								},
								4);
					} else {
						ApiHelper
						.getInstance()
						.attentionObj(
								mContext,
								salerId + "",
								userId + "",
								Constants.UserToken,
								new CallBackResultPost() {

									@Override
									public void jsonCallback(
											JSONObject object) {
										footLike.setClickable(true);
										footLiked
										.setVisibility(View.VISIBLE);
										Animation anim = AnimationUtils
												.loadAnimation(
														mContext,
														R.anim.shouca_auction_anim);
										footLiked.setAnimation(anim);
										isCareSaler = true;
										Utility.showToast(mContext, "关注成功");
									}

									@Override
									public void errorCallback(
											JSONObject object) {
										footLike.setClickable(true);
										Utility.showToastError(mContext,
												object);
									}
								},
								4,
								4);
					}
				}

				break;

			case R.id.worth_to_buy_detail_buy:
				if (!DataUtil.isLogin()) {
					intent.setClass(mContext, LoginActivity.class);
					startActivity(intent);
				} else {
					if (!TextUtils.isEmpty(unitPrice) && Double.parseDouble(unitPrice) != 0) {
						if(type == 1){
							channelId = 67;
						}else{
							channelId = Constants.WORTH_CREATE_ORDER_CHANNEL_ID;
						}
						ApiHelper
						.getInstance()
						.createOrder(
								mContext,
								new CallBackResultPost() {

									@Override
									public void jsonCallback(
											JSONObject object) {
										JSONObject mObject = JSONUtil
												.getJSONObject(object, "data",
														null);
										if (JSONUtil.getInt(mObject, "Status",
												0) == 200) {
											Intent intent = new Intent(mContext,
													OrderCommitActivity.class);
											intent.putExtra("specialId",
													specialId);
											intent.putExtra("goodsId", goodsId);
											intent.putExtra("goodsName",
													goodsName);

											if (picList != null) {
												intent.putExtra(
														"goodsImage",
														picList.size() > 0 ? picList
																.get(0) : "");
											}

											intent.putExtra("goodsPrice",
													unitPrice);
											intent.putExtra("marketPrice",
													markerPrice);
											intent.putExtra(
													"orderOverTime",
													(JSONUtil
															.getLong(
																	mObject,
																	"ResponseDate",
																	0) + 60 * 30));
											intent.putExtra(
													"bidTime",
													JSONUtil
															.getLong(mObject,
																	"ResponseDate",
																	0) * 1000);
											intent.putExtra(
													"orderId",
													JSONUtil
															.getString(
																	mObject,
																	"SONumber",
																	"0"));
											intent.putExtra("channelId", channelId);
											intent.putExtra("orderType", channelId == 67 ? 3 : 2);
											intent.putExtra("intentType",1);

											startActivity(intent);
										}
									}

									@Override
									public void errorCallback(
											JSONObject object) {
										int code = JSONUtil
												.getInt(JSONUtil.getJSONObject(
														object, "data", null),
														"StatusCode", 0);

										switch (code) {
										case -10:
											Utility.showToast(mContext, "抢光啦 ");
											break;
										default:
											Utility.showToast(mContext, "下单失败");
											break;
										}

									}
								}, Constants.UserToken, "0", goodsId,
								unitPrice, specialId, 1, channelId);
					} else {
						Utility.showToast(mContext, "系统繁忙暂时无法下单");
					}
				}

				break;
			}
		}
	};

	private int channelId = 0;

	/**
	 * 下方两种样式的点击事件
	 */
	protected OnCheckedChangeListener mOnCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.worth_to_buy_detail_lv_item2_detail
					|| checkedId == R.id.worth_to_buy_detail_lv_item2_detail1) {
				if (ppxqButton.isChecked()) {
					ppxqButton1.setChecked(true);
				}
				if (ppxqButton1.isChecked()) {
					ppxqButton.setChecked(true);
				}

				rLayout1.setVisibility(View.VISIBLE);
				rLayout2.setVisibility(View.GONE);

				if (radioGroup1.getVisibility() == View.VISIBLE) {
					scrollView.scrollTo(0, mHeight);
				}
			} else if (checkedId == R.id.worth_to_buy_detail_lv_item2_pay
					|| checkedId == R.id.worth_to_buy_detail_lv_item2_pay1) {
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
			}
		}
	};

	/**
	 * 监听滚动view控制上方悬浮title的显示与否
	 */
	protected ScrollViewListener mOnScrollviewListener = new ScrollViewListener() {
		@Override
		public void move(int y) {
			mHeight = layout1.getMeasuredHeight();

			if (y > layout1.getMeasuredHeight()) {
				radioGroup1.setVisibility(View.VISIBLE);
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.VISIBLE);
			} else {
				radioGroup1.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * viewpager的监听
	 */
	private OnPageChangeListener mChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			headImgNum.setText((position + 1) + "/" + picList.size());
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	};

	/**
	 * 分享的回调
	 */
	private PlatformActionListener platformActionListener = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int action, Throwable t) {
			Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
		}

		@Override
		public void onCancel(Platform platform, int action) {
			Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 登录后返回恢复用户ID
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (!SharedHelper.getInstance(mContext).getUserId().equals("")) {
			userId = SharedHelper.getInstance(mContext).getUserId();
		}
	}

	/**
	 * 请求数据
	 * @param goodsId
	 */
	private void worthGoodsDetial(String goodsId, String mSpecialId) {
		ApiHelper.getInstance().worthGoodsDetial(mContext,
				new CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject object) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}

						try {
							JSONObject mObject = JSONUtil.getJSONObject(
									object, "data", null);

							if (mObject != null) {
								JSONObject mRootObject = JSONUtil.getJSONObject(mObject, "Entity", null);

								goodsName = JSONUtil.getString(mRootObject, "Name", "");
								goodsTitle.setText(goodsName);

								markerPrice = JSONUtil.getString(mRootObject, "MarketPrice", "0");
								goodsOldPrice.setText("¥" +markerPrice);
								goodsNowPrice.setText("¥" +JSONUtil.getString(mRootObject, "KillPrice", ""));
								unitPrice = JSONUtil.getString(mRootObject, "KillPrice", "");
								goodsSoldNum.setText("已售" +JSONUtil.getInt(mRootObject, "BeenSold", 0)+ "件");
								goodsShipping.setText(JSONUtil.getInt(mRootObject, "IsPickingPkg", 0)==1 ? "快递0.0元":"");
								goodsWhere.setText(JSONUtil.getString(mRootObject, "SendCity", ""));

								goodsNum = JSONUtil.getInt(mRootObject, "InventoryCount", 0);
								if(goodsNum<1){
									buy.setBackgroundColor(getResources().getColor(R.color.y_grey_button));
									buy.setText("抢光了");
								}else{
									buy.setBackgroundColor(getResources().getColor(R.color.red));
									buy.setText("立即购买");
								}

								// 设置商家图片
								String salerImgUrl = JSONUtil.getString(mRootObject, "ProviderLogo", "");

								if (!(salerImgUrl.isEmpty()) && !(salerImgUrl.equals("null"))) {
									salerImg.setLayoutParams(new RelativeLayout.LayoutParams(72,72));

									ImageLoader.getInstance().displayImage(
											"http://res.images.example" + salerImgUrl, salerImg);
								}

								salerId = JSONUtil.getInt(mRootObject, "ProviderId", 0);
								salerName = JSONUtil.getString(mRootObject, "ProviderName", "");

								if(salerName.equals("null")){
									salerName = "未知";
								}
								salerTv.setText(salerName);
								isCareSaler = JSONUtil.getBoolean(mRootObject, "IsAttention", false);

								String lables = JSONUtil.getString(mRootObject, "ProviderLabel", "");
								if (lables.isEmpty()) {
									lables = "示例网金牌商家";
								}

								salerLableLayout.removeAllViews();
								TextView tagLable = (TextView) LayoutInflater.from(mContext).inflate(R.layout.label_tv, null,false);
								tagLable.setText(lables);
								salerLableLayout.addView(tagLable);
								if (isCareSaler) {
									footLiked.setVisibility(View.VISIBLE);
								}else{
									footLiked.setVisibility(View.GONE);
								}

								isCollect = JSONUtil.getBoolean(mRootObject, "IsCollect", false);
								if (isCollect) {
									footShared.setVisibility(View.VISIBLE);
								}else{
									footShared.setVisibility(View.GONE);
								}

								listJJ.setText(mRootObject.optString("Brief"));
								listSj.setText("商家：" +salerName);
								listChd.setText("存货地：" + mRootObject.optString("GoodsCity"));
								listZl.setText("重量：" + mRootObject.optString("WeightInfo"));
								listCcTxt.setText(mRootObject.optString("SizeInfo"));

								JSONArray pics = mRootObject.optJSONArray("ImageNames");

								if (pics != null) {
									for (int i = 0; i < pics.length(); i++) {
										picList.add(ApiHelper.getImgUrl(pics
												.getString(i)));
									}
								}
								StringBuilder bulider = new StringBuilder();
								for (int i = 0; i < picList.size(); i++) {
									bulider.append("<img src=\"" + TextUtils.htmlEncode(picList.get(i)) + "\" alt=\"\" />");
								}
								if (picList.size() > 3) {
									picList = picList.subList(0, 3);
								} else if (picList.size() == 0) {
									picList.add(JSONUtil.getString(mRootObject, "Thumb", ""));
								}

								headImgNum.setText("1" + "/" + picList.size());
								pagerAdapter = new ADPagerAdapter(mContext,	picList, new CallBackWithInt() {

									@Override
									public void backIntOpe(int postion) {

									}
								});
								viewPager.setOffscreenPageLimit(3);
								viewPager.setAdapter(pagerAdapter);

								StringBuffer buf = new StringBuffer();
								try {
									InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open("details.html"));
									BufferedReader br = new BufferedReader(inputReader);
									String temp = "";
									int i = 1;
									while ((temp = br.readLine()) != null && !temp.equals("<div class=\"img \">")) {
										buf = buf.append(temp);
										buf = buf.append(System.getProperty("line.separator"));	//行与行之前的分隔符 相当于“\n”
										i++;
									}

									buf = buf.append("<div class=\"img \">\n" + bulider.toString());
									while ((temp = br.readLine()) != null) {
										buf = buf.append(System.getProperty("line.separator"));
										buf = buf.append(temp);
									}
									br.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
								webView.getSettings().setJavaScriptEnabled(true);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
									webView.addJavascriptInterface(mContext, "paysuccess");
								}
								webView.loadDataWithBaseURL(null,buf.toString(), "text/html", "UTF-8", null);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void errorCallback(JSONObject object) {
						Utility.showToastError(mContext, object);

						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				}, goodsId, mSpecialId, Constants.UserId);
	}

	/**
	 * 请求数据
	 * @param goodsId
	 */
	private void goodsType1Detial(String goodsId) {
		ApiHelper.getInstance().getMallGoodsDetail(mContext,
				new CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject object) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}

						try {
							JSONObject mObject = JSONUtil.getJSONObject(
									object, "data", null);

							if (mObject != null) {
								JSONObject mRootObject = JSONUtil.getJSONObject(mObject, "Entity", null);

								goodsName = JSONUtil.getString(mRootObject, "ProdName", "");
								goodsTitle.setText(goodsName);
								goodsOldPrice.setText("¥" +JSONUtil.getString(mRootObject, "MarketPrice", ""));
								goodsNowPrice.setText("¥" +JSONUtil.getString(mRootObject, "Price", ""));
								unitPrice = JSONUtil.getString(mRootObject, "Price", "");
								goodsShipping.setText(JSONUtil.getInt(mRootObject, "IsPickingPkg", 0)==1 ? "快递0.0元":"");
								goodsWhere.setText(JSONUtil.getString(mRootObject, "SendCity", ""));
								goodsNum = JSONUtil.getBoolean(mRootObject, "IsSellOff", false)?0:1;
								if(goodsNum<1){
									buy.setBackgroundColor(getResources().getColor(R.color.y_grey_button));
									buy.setText("抢光了");
								}else{
									buy.setBackgroundColor(getResources().getColor(R.color.red));
									buy.setText("立即购买");
								}

								// 设置商家图片
								String salerImgUrl = JSONUtil.getString(mRootObject, "ProviderLogo", "");

								if(!(salerImgUrl.isEmpty()) && !( salerImgUrl.equals("null"))){
									salerImg.setLayoutParams(new RelativeLayout.LayoutParams(72,72));

									ImageLoader.getInstance().displayImage("http://res.images.example"+salerImgUrl, salerImg);
								}

								salerId = JSONUtil.getInt(mRootObject, "ProviderId", 0);
								salerName = JSONUtil.getString(mRootObject, "ProviderName", "");
								if(salerName.equals("null")){
									salerName = "未知";
								}
								salerTv.setText(salerName);
								isCareSaler = JSONUtil.getBoolean(mRootObject, "IsAttention", false);

								String lables = JSONUtil.getString(mRootObject, "ProviderLabel", "");
								if(lables.isEmpty()){
									lables = "示例网金牌商家";
								}

								salerLableLayout.removeAllViews();
								TextView tagLable = (TextView) LayoutInflater.from(mContext).inflate(R.layout.label_tv, null,false);
								tagLable.setText(lables);
								salerLableLayout.addView(tagLable);

								if (isCareSaler) {
									footLiked.setVisibility(View.VISIBLE);
								}else{
									footLiked.setVisibility(View.GONE);
								}
								isCollect = JSONUtil.getBoolean(mRootObject, "IsCollect", false);
								if (isCollect) {
									footShared.setVisibility(View.VISIBLE);
								}else{
									footShared.setVisibility(View.GONE);
								}

								listJJ.setText(mRootObject.optString("Brief"));
								JSONObject deatilInfo = JSONUtil.getJSONObject(mRootObject, "DetailsInfo", null);
								listSj.setText("商家：" +salerName);
								listChd.setText("存货地：" + deatilInfo.optString("OriginName"));
								listZl.setText("重量：" + deatilInfo.optString("WeighInfo"));
								listCcTxt.setText(deatilInfo.optString("SizeInfo"));

								String intro = mRootObject.getString("Info");
								intro = Html.fromHtml(intro).toString();

								getWebUrl(intro);

								JSONArray pics = mRootObject.optJSONArray("ImageAddresses");

								if (pics != null) {
									for (int i = 0; i < pics.length(); i++) {
										picList.add(ApiHelper.getImgUrl(pics.getString(i)));
									}
								}

								StringBuilder bulider = new StringBuilder();
								for (int i = 0; i < contentImgUrls.size(); i++) {
									bulider.append("<img src=\""+ TextUtils.htmlEncode(contentImgUrls.get(i)) + "\" alt=\"\" />");
								}
								headImgNum.setText("1" + "/" + picList.size());
								pagerAdapter = new ADPagerAdapter(mContext,	picList, new CallBackWithInt() {

									@Override
									public void backIntOpe(int postion) {

									}
								});
								viewPager.setOffscreenPageLimit(3);
								viewPager.setAdapter(pagerAdapter);

								StringBuffer buf = new StringBuffer();
								try {
									InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open("details.html"));
									BufferedReader br = new BufferedReader(inputReader);
									String temp = "";
									int i = 1;
									while ((temp = br.readLine()) != null && !temp.equals("<div class=\"img \">")) {
										buf = buf.append(temp);
										buf = buf.append(System.getProperty("line.separator"));//行与行之前的分隔符 相当于“\n”
										i++;
									}

									buf = buf.append("<div class=\"img \">\n" +bulider.toString());
									while ((temp = br.readLine()) != null) {
										buf = buf.append(System.getProperty("line.separator"));
										buf = buf.append(temp);
									}

									br.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
								webView.getSettings().setJavaScriptEnabled(true);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
									webView.addJavascriptInterface(mContext, "paysuccess");
								}
								webView.loadDataWithBaseURL(null, buf.toString(), "text/html", "UTF-8", null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void errorCallback(JSONObject object) {
						Utility.showToastError(mContext, object);

						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				}, goodsId, Constants.UserToken);
	}

	/**
	 * 获取url地址
	 */
	private String getWebUrl(String html) {
		StringBuilder builder = new StringBuilder();
		String regex = "<img[^<>]*>";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(html);
		int i = -1;
		while (matcher.find()) {
			i++;
			String id = "urlId" + i;
			String st = html.substring(matcher.start(), matcher.end());
			Matcher matc = Pattern.compile("src=\"[^\"]*\"").matcher(st);
			if (matc.find()) {
				if (matc.group().trim().charAt(5) == 'h') {
					builder.append(matcher.group().replace(
							"src=\"",
							"id=" + id
							+ " onclick=\"window.paysuccess.adrdMethod(this.id)\" value=\"调用android方法\" src=\""));
				} else {
					builder.append(matcher.group().replace(
							"src=\"",
							"id=" + id
							+ " onclick=\"window.paysuccess.adrdMethod(this.id)\" value=\"调用android方法\" src=\"http://res.images.example"));
				}
			}
			String string = html.substring(matcher.start(), matcher.end());
			Matcher mat = Pattern.compile("src=\"[^\"]*\"").matcher(string);
			if (mat.find()) {
				if (mat.group().trim().charAt(5) == 'h') {
					string = mat.group();
					int start = string.indexOf('\"');// 第一个特定字符的位置
					int end = string.lastIndexOf('\"');
					string = string.substring(start + 1, end);
					contentImgUrls.add(string);
				} else{
					String string1 = mat.group();
					int start = string1.indexOf('/');// 第一个特定字符的位置
					int end = string1.lastIndexOf('\"');
					string1 = string1.substring(start, end);
					contentImgUrls.add("http://res.images.example" + string1);
				}
			}
		}
		return builder.toString();
	}
}
