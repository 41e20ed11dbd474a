/*
 * Shows one order's details, fetched from the server each time the screen resumes, and lets the
 * user pay what is owed, change the payment method, cancel, confirm or delay receipt, and open the
 * logistics or goods screens. onResume calls initData, which starts a fresh Timer and calls
 * getOrderDetail. That callback fills the views and shared fields, schedules a one-second tick
 * that posts message 1 to handler for the payment countdown, and posts message 2 to lay out the
 * status-dependent bars. mClickListener handles every click by view id, including clicks from the
 * cancel and payment-method popups. Payment branches on mPayStyle: Alipay and WeChat first fetch
 * server-signed data with a DES-encrypted request from getDesData, while the bank option opens a
 * web page. orderStatus, unpayAmount and mPayStyle are shared by the network callbacks, both
 * handlers and the click listener, and they hold their defaults until the detail response arrives.
 */
package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.brasaro.yishu.R;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.entity.ALiPayEntity;
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.entity.WangyinPayEntity;
import com.brasaro.yishu.entity.WeiXinPayEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil.CallBackResultPost;
import com.brasaro.yishu.util.CallBackOperate;
import com.brasaro.yishu.util.CallBackSuccess;
import com.brasaro.yishu.util.ConnectionUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.DesUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.StringUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.OrderCanclePopup;
import com.brasaro.yishu.view.PayMethodPopupWin;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class OrderDetailActivity extends BaseActivity {
	private static final String TAG = "OrderDetailActivity";
	/**
	 * What-code for the message the Alipay worker thread posts to mHandler with the raw result
	 * string; SDK_CHECK_FLAG marks a message whose obj must be a Boolean.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private Context mContext;
	private TextView tvTitle;
	private YiShuApp mApplication;
	private ImageView ivBack;
	private TextView addrAddr;
	private TextView addrPerson;
	private TextView addrTel;
	private ImageView goodsImg;
	private TextView goodsMp;
	private TextView goodsName;
	private TextView commitTime;
	private TextView tvPrice;
	private TextView liuyan;
	private TextView payStyle;
	private TextView refundTv;
	private TextView orderMainStatusShowTv;
	private LinearLayout payedLayout;
	private LinearLayout topayLayout;
	private TextView payTime;
	private TextView toPay;
	private TextView goodsNum;
	private TextView dingdanSn;
	private TextView orderImply2;
	private LinearLayout goodsLayout;
	private Dialog progressDialog;
	private ALiPayEntity aLiPayEntity;
	private WangyinPayEntity wangyinPayEntity;
	private WeiXinPayEntity weiXinPayEntity;
	/**
	 * orderId comes from the launching intent and keys every server call; orderSn starts empty, is
	 * filled from SONumber, and is then sent as the Alipay body and the bank order number.
	 */
	private String orderId, orderSn = "";
	/**
	 * Intent extra "type", default 0; it picks which detail screen the goods row opens, for values
	 * 0 to 4.
	 */
	private int mOrderType;
	/**
	 * PromotionId of the first detail line, passed on to the goods detail screens; it is an empty
	 * string when missing.
	 */
	private String specialId;
	private LinearLayout unpayInnerLayout;
	private LinearLayout paiedInnerLayout;
	private RelativeLayout unpayLayout;
	private TextView wuliuTv;
	/**
	 * Used only to split a remaining duration into day, hour, minute and second fields. UTC keeps
	 * any zone offset out of the split, so set(95000) gives 0 hours, 1 minute and 35 seconds
	 * rather than hours shifted by the local offset.
	 */
	private Time time = new Time(Time.TIMEZONE_UTC);
	private TimerTask task;
	private Timer timer;
	/**
	 * Payment deadline in epoch milliseconds (UnixPayTradDate seconds × 1000). retTime is the
	 * remaining milliseconds, recomputed on each tick. serverTime is the server clock in seconds
	 * from the response. staticCurTime is the local clock at the moment the response arrived, so
	 * local time elapsed since then can be added to the server clock.
	 */
	private long failuretime;
	private long retTime;
	private long serverTime;
	private TextView changePayStyleTv;
	private PayMethodPopupWin popupWindow;
	private String originAmount; // 未使用抵扣或积分前的实际付款金额
	/**
	 * ProdId of the first detail line, used as the goods extra for whichever detail screen the
	 * goods row opens.
	 */
	private String goodsId;
	private long staticCurTime;
	boolean isExist;
	/**
	 * Outstanding amount (SOAmount). Zero hides the countdown, the change-payment link and the
	 * paid-amount row. It is also the amount every payment path charges.
	 */
	private double unpayAmount;
	/**
	 * Server Status code, -1 when absent. The thresholds 10, 100 and 200 and the values -10 and
	 * -100 drive the layout in handler message 2. The receipt and cancel actions also overwrite it
	 * locally.
	 */
	private int orderStatus;
	private String orderStatusMsg = "";
	private TextView delayReceiveTv;
	private TextView receiveTv;
	private TextView discountAmountTv;
	private TextView paidAmountTv;
	private RelativeLayout paidTextRl;
	private TextView topayOrPaidTxt;
	private View paidRlLine;
	/**
	 * Price shown in tvPrice: the full total when nothing is owed, the remainder after PaidAmount
	 * otherwise.
	 */
	private double tvPriceToShowAmount;
	private int shippingAreaId;
	/**
	 * Intent extra, default 0. When it is 1, the cancel, receive and delay actions do nothing and
	 * no countdown or change-payment link is set up. The status layout message is also never
	 * posted, so the bars stay hidden as initViews left them.
	 */
	private int orderIdentity;
	private int channelId; // 渠道来源标识
	/**
	 * Two-decimal pattern for every amount shown and for the Alipay price, e.g. 78 becomes
	 * "78.00".
	 */
	DecimalFormat format = new DecimalFormat("0.00");
	/**
	 * Popup rows 0, 1 and 2 stand for style codes 1, 6 and 8; the value stays -1 until the popup
	 * has been opened with one of those styles.
	 */
	private int originPayIndex = -1; // 点击“修改付款方式”弹窗的按钮前的支付方式
	/**
	 * Created on the main thread, so timer ticks and the detail callback can post here to touch
	 * views. Message 1 refreshes the payment countdown. Message 2 fills entity and sets the paid,
	 * to-pay and bottom bars from orderStatus, unpayAmount and channelId.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The countdown runs only while money is owed and the status is below 10, and only
				// once both the deadline and the server time are known.
				if (unpayAmount > 0 && orderStatus < 10) {
					if (failuretime != 0 && serverTime != 0) {
						// Worked example: with serverTime 1,000 s, 5,000 ms since the response and
						// a deadline of 1,100,000 ms, the remainder is 1,100,000 − (1,000,000 +
						// 5,000) = 95,000 ms.
						retTime = failuretime
								- (serverTime * 1000 + (System
										.currentTimeMillis() - staticCurTime));
						if (retTime > 0) {
							time.set(retTime);
							// yearDay serves as the day count, and hour, minute and second below
							// 10 get a leading zero, so 95,000 ms reads 0天00时01分35秒.
							payTime.setText(time.yearDay
									+ "天"
									+ (time.hour > 9 ? time.hour : "0"
											+ time.hour)
									+ "时"
									+ (time.minute > 9 ? time.minute : "0"
											+ time.minute)
									+ "分"
									+ (time.second > 9 ? time.second : "0"
											+ time.second) + "秒");
							toPay.setBackgroundColor(getResources().getColor(
									R.color.red));
						} else {
							// Once the deadline passes, the pay button is greyed, relabelled and
							// made unclickable; later ticks keep arriving and repeat this.
							payTime.setText("0天0时0分0秒");
							toPay.setBackgroundColor(Color.rgb(77, 77, 77));
							toPay.setTextColor(Color.WHITE);
							toPay.setText("订单已过期");
							toPay.setClickable(false);
						}
					}
				}
				break;
			case 2:
				// Copies the shown goods data into entity, which the logistics button passes to
				// WuLiuActivity; originAmount is the pre-discount ProductAmount.
				entity.setImageUrl(imgurl);
				entity.setNowPrice(originAmount);
				entity.setBid_time(commitTime.getText().toString());
				entity.setGoodsName(goodsName.getText().toString());
				entity.setGoodsPriceMark(marketPrice);
				// At status 10 and above the to-pay bar is hidden and the paid bar shown.
				if (orderStatus >= 10) {
					topayLayout.setVisibility(View.GONE);
					payedLayout.setVisibility(View.VISIBLE);
					unpayLayout.setVisibility(View.GONE);
					refundTv.setVisibility(View.INVISIBLE);
					if (orderStatus >= 100) {
						orderMainStatusShowTv.setVisibility(View.VISIBLE);
						orderImply2.setVisibility(View.INVISIBLE);
						if (orderStatus == 100) {
							orderMainStatusShowTv.setText("已发货");
							if (channelId == 39) {
								// 渠道39的订单不显示可执行的操作
								refundTv.setVisibility(View.INVISIBLE);
								unpayLayout.setVisibility(View.GONE);
								return;
							}
							refundTv.setVisibility(View.INVISIBLE);
							// A shipped order shows the bottom bar with its post-payment inner row
							// instead of the pay row.
							unpayLayout.setVisibility(View.VISIBLE);
							unpayInnerLayout.setVisibility(View.GONE);
							paiedInnerLayout.setVisibility(View.VISIBLE);
						} else if (orderStatus == 200) {
							orderMainStatusShowTv.setText("已收货");
							if (channelId == 39) {
								// 渠道39的订单不显示可执行的操作
								refundTv.setVisibility(View.INVISIBLE);
								unpayLayout.setVisibility(View.GONE);
								return;
							}
							refundTv.setVisibility(View.INVISIBLE);
							unpayLayout.setVisibility(View.VISIBLE);
							unpayInnerLayout.setVisibility(View.GONE);
							paiedInnerLayout.setVisibility(View.VISIBLE);
							// Once the order is received, both receipt buttons are hidden and the
							// rest of the post-payment row stays.
							delayReceiveTv.setVisibility(View.GONE);
							receiveTv.setVisibility(View.GONE);
						} else {
							// Any other status of 100 or more shows the server's StatusName and
							// leaves the bars as set above.
							orderMainStatusShowTv.setText(orderStatusMsg);
						}
					} else {
						// Status 10 to 99 shows a not-shipped label and leaves the bottom bar's
						// visibility unchanged.
						orderMainStatusShowTv.setVisibility(View.VISIBLE);
						orderMainStatusShowTv.setText("未发货");
						refundTv.setVisibility(View.INVISIBLE);
					}
				} else {
					// Below 10, unpayAmount decides between the paid and to-pay bars. The values
					// -10 and -100 differ in whether the bottom bar shows while money is owed, and
					// in the status label.
					if (orderStatus == -10) {
						if (unpayAmount == 0) {
							// 订单已支付
							topayLayout.setVisibility(View.GONE);
							payedLayout.setVisibility(View.VISIBLE);
							unpayLayout.setVisibility(View.GONE);
							refundTv.setVisibility(View.INVISIBLE);

						} else {
							// 订单未支付
							payedLayout.setVisibility(View.GONE);
							topayLayout.setVisibility(View.VISIBLE);
							unpayLayout.setVisibility(View.VISIBLE);
							unpayInnerLayout.setVisibility(View.VISIBLE);
							paiedInnerLayout.setVisibility(View.GONE);
							refundTv.setVisibility(View.INVISIBLE);
						}

						orderMainStatusShowTv.setVisibility(View.GONE);
					} else if (orderStatus == -100) {
						if (unpayAmount == 0) {
							// 订单已支付
							topayLayout.setVisibility(View.GONE);
							payedLayout.setVisibility(View.VISIBLE);
							unpayLayout.setVisibility(View.GONE);
							refundTv.setVisibility(View.INVISIBLE);

						} else {
							// 订单未支付
							payedLayout.setVisibility(View.GONE);
							topayLayout.setVisibility(View.VISIBLE);
							// With -100 the bottom bar stays hidden even while unpaid, so only the
							// to-pay bar and its countdown show.
							unpayLayout.setVisibility(View.GONE);
							unpayInnerLayout.setVisibility(View.VISIBLE);
							paiedInnerLayout.setVisibility(View.GONE);
							refundTv.setVisibility(View.INVISIBLE);
						}

						orderMainStatusShowTv.setVisibility(View.VISIBLE);
						orderMainStatusShowTv.setText(orderStatusMsg);
					} else {
						// Any other status below 10, including the -1 default, shows the bottom
						// bar: the pay row when money is owed, the post-payment row otherwise.
						if (unpayAmount == 0) {
							// 订单已支付
							topayLayout.setVisibility(View.GONE);
							payedLayout.setVisibility(View.GONE);
							unpayLayout.setVisibility(View.VISIBLE);
							unpayInnerLayout.setVisibility(View.GONE);
							paiedInnerLayout.setVisibility(View.VISIBLE);
							refundTv.setVisibility(View.INVISIBLE);
						} else {
							// 订单未支付
							payedLayout.setVisibility(View.GONE);
							unpayLayout.setVisibility(View.VISIBLE);
							unpayInnerLayout.setVisibility(View.VISIBLE);
							paiedInnerLayout.setVisibility(View.GONE);
							topayLayout.setVisibility(View.VISIBLE);
							refundTv.setVisibility(View.INVISIBLE);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 该回调界面上事件处理
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		// Kept across clicks so the done button can read the reason chosen in the popup that
		// pay_topay1 opened. It is null until that popup has been opened, and done does nothing
		// while it is null.
		OrderCanclePopup popup = null;

		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.iv_header_left:
				finish();
				break;
			case R.id.odetail_goods:
				// Each order type opens its own detail screen with its own extra key names. Type 1
				// opens only when ProductType (orderFlag) is 2. Type 3 passes goodsType 1 and no
				// special id. Type 4 splits on channels 23 and 24.
				if (mOrderType == 0) {
					Intent intent = new Intent(OrderDetailActivity.this,
							HomeAuctionDetailActivity.class);
					intent.putExtra("goods_id", goodsId);
					intent.putExtra("specialId", specialId);
					startActivity(intent);
				} else if (mOrderType == 1) {
					if (orderFlag == 2) {
						Intent intent = new Intent(OrderDetailActivity.this,
								QuickBuyDetailActivity.class);
						intent.putExtra("goods_id", goodsId);
						intent.putExtra("special_id", specialId);
						startActivity(intent);
					}
				} else if (mOrderType == 2) {
					Intent intent = new Intent(OrderDetailActivity.this,
							ProprietaryMallDetailActivity.class);
					intent.putExtra("goodsId", goodsId);
					intent.putExtra("specialId", specialId);
					startActivity(intent);
				} else if (mOrderType == 3) {
					Intent intent = new Intent(OrderDetailActivity.this,
							ProprietaryMallDetailActivity.class);
					intent.putExtra("goodsId", goodsId);
					intent.putExtra("goodsType", 1);
					startActivity(intent);
				} else if (mOrderType == 4) {
					if (channelId == 23 || channelId == 24) {
						Intent intent = new Intent(OrderDetailActivity.this,
								MicroAuctionDetailActivity.class);
						intent.putExtra("ProductId", goodsId);
						intent.putExtra("enterType", 1);
						startActivity(intent);
					} else {
						Intent intent = new Intent(OrderDetailActivity.this,
								MallGoodsDetailActivity.class);
						intent.putExtra("ProductId", goodsId);
						intent.putExtra("enterType", 1);
						startActivity(intent);
					}
				}
				break;
			case R.id.pay_topay1:
				popup = new OrderCanclePopup(OrderDetailActivity.this,
						mClickListener);
				// The popup is anchored to the back button at the screen bottom; its done button
				// comes back to this listener as R.id.done.
				popup.showAtLocation(ivBack, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.pay_topay:
				// Pays with whichever style mPayStyle holds now, which the change-payment popup
				// may have updated.
				switchPayWay();
				break;
			case R.id.ordertail_bottom_delay_receive:
				// A delay is sent only when orderIdentity is not 1 and the status is exactly 100;
				// otherwise the tap does nothing.
				if (orderIdentity != 1) {
					if (orderStatus == 100) {
						Utility.showSmallProgressDialog(mContext, "请稍后...");
						ApiHelper.getInstance().delayReceive(mContext,
								Constants.UserToken, orderId,
								new CallBackResultPost() {
									public void jsonCallback(JSONObject object) {
										Utility.dismissSmallProgressDialog();
										JSONObject dataJson = JSONUtil
												.getJSONObject(object, "data",
														null);
										int code = JSONUtil.getInt(dataJson,
												"Status", 0);
										String msg = JSONUtil.getString(
												dataJson, "ResponseMessage", "");
										// Status 200 with message OK is a new delay. Any other
										// message is treated as the time an earlier delay was set
										// and is shown in the toast. A non-200 status shows
										// nothing.
										if (code == 200) {
											if (msg.equals("OK")) {

												Utility.showToastCenter(
														mContext, "设置延迟收货成功");
											} else {

												Utility.showToastCenter(
														mContext, "您已经在" + msg
																+ "设置过延迟收货了!");
											}
										}
									}

									public void errorCallback(JSONObject object) {
										Utility.dismissSmallProgressDialog();
										Utility.showToastError(mContext, object);
									}
								});
					}
				}

				break;
			case R.id.ordertail_bottom_wuliu:
				// expressId (WayBillCode) stays empty until the detail arrives, and also when the
				// server sends no waybill. entity is filled by handler message 2, so it stays
				// unfilled if that message was never posted.
				if (!expressId.isEmpty()) {
					startActivity(new Intent(OrderDetailActivity.this,
							WuLiuActivity.class).putExtra("orderId",
							orderId + "").putExtra("entity", entity));
				} else {
					Utility.showToast(mContext, "暂无物流信息");
				}
				break;
			case R.id.ordertail_bottom_receive:
				if (orderIdentity != 1) {
					if (orderStatus == 100) {
						Utility.showSmallProgressDialog(mContext, "请稍后...");
						ApiHelper.getInstance().confirmgoods(mContext,
								new CallBackResultPost() {
									// On success the screen is updated in place rather than
									// refetched: the label, bars and orderStatus 200 match what
									// message 2 shows for a received order.
									public void jsonCallback(JSONObject object) {
										Utility.dismissSmallProgressDialog();

										Utility.showToast(mContext, "确认收货成功");
										orderMainStatusShowTv.setText("已收货");
										unpayLayout.setVisibility(View.VISIBLE);
										unpayInnerLayout
												.setVisibility(View.GONE);
										paiedInnerLayout
												.setVisibility(View.VISIBLE);
										delayReceiveTv.setVisibility(View.GONE);
										receiveTv.setVisibility(View.GONE);
										orderStatus = 200;
									}

									public void errorCallback(JSONObject object) {
										Utility.dismissSmallProgressDialog();
										// The error text comes from data.ResponseMessage and falls
										// back to an empty string.
										JSONObject dataJson = JSONUtil
												.getJSONObject(object, "data",
														null);
										Utility.showToast(
												mContext,
												JSONUtil.getString(dataJson,
														"ResponseMessage", ""));
									}
								}, orderId, Constants.UserToken);
					}
				}

				break;
			case R.id.odetail_zhifu_recollect:
				// The payment-method popup opens only while money is owed, with its cancel button
				// visible, and the current style is preselected: 1 → row 0, 6 → row 1, 8 → row 2.
				// Any other style leaves no row marked and originPayIndex unchanged.
				if (unpayAmount != 0) {
					popupWindow.showAtLocation(
							(View) findViewById(R.id.iv_header_left),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
							0, 0);
					popupWindow.getTvCancle().setVisibility(View.VISIBLE);
					switch (mPayStyle) {
					case 1:
						popupWindow.stateClicked(0);
						originPayIndex = 0;
						break;

					case 6:
						popupWindow.stateClicked(1);
						originPayIndex = 1;
						break;
					case 8:
						popupWindow.stateClicked(2);
						originPayIndex = 2;
						break;
					}
				}
				break;
			case R.id.odetail_tvTel:
				// ACTION_CALL dials at once rather than opening the dialer, so the app needs the
				// CALL_PHONE permission.
				Intent telIntent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:4000000000"));
				startActivity(telIntent);
				break;
			case R.id.done:
				if (orderIdentity != 1) {
					// popup is set only after pay_topay1 has been tapped; the reason sent is the
					// picker's selected text.
					if (popup != null) {
						Utility.showSmallProgressDialog(mContext, "请稍后……");
						ApiHelper.getInstance().cancleOrder(mContext,
								Constants.UserToken, orderId, "",
								popup.getDataPicker().getSelectedText(),
								new CallBackResultPost() {

									@Override
									public void jsonCallback(JSONObject object) {
										Utility.dismissSmallProgressDialog();
										popup.dismiss();

										refundTv.setVisibility(View.INVISIBLE);
										Utility.showToast(mContext, "订单已取消");
										// The status is set locally, then onResume reruns initData
										// to refetch the detail and restart the timer.
										orderStatus = -100;

										onResume();
									}

									@Override
									public void errorCallback(JSONObject object) {
										Utility.dismissSmallProgressDialog();
										popup.dismiss();

										// The specific message sits at
										// data.CancelOrderResult.Message; if any level is missing,
										// the generic error toast is shown instead.
										try {
											if (mContext != null) {
												Utility.showToastCenter(
														mContext,
														object.getJSONObject(
																"data")
																.getJSONObject(
																		"CancelOrderResult")
																.getString(
																		"Message"));
											}
										} catch (JSONException e) {
											e.printStackTrace();
											Utility.showToastError(mContext, object);
										}

									}
								});
					}

				}

				break;
			case R.id.cancle_tv:
				popupWindow.dismiss();
				break;
			// Both ids in each pair lead to the same option. changePayStyleMethod gets the popup
			// row, the label to show and the server style code: 0/支付宝/1, 1/网银在线/6 and 2/微信支付/8.
			case R.id.peisong_both:
			case R.id.select1: // 支持支付宝支付
				changePayStyleMethod(0, "支付宝", 1);
				break;
			case R.id.peisong_left:
			case R.id.select2: // 支持网银在线支付
				changePayStyleMethod(1, "网银在线", 6);
				break;
			case R.id.peisong_right:
			case R.id.select3: // 支持微信支付
				changePayStyleMethod(2, "微信支付", 8);
				break;
			}
		}
	};
	/**
	 * Filled by handler message 2 and passed to the logistics screen.
	 */
	private MyGoodsEntity entity = new MyGoodsEntity();
	/**
	 * mPayStyle is PaymentMethodCode from the detail, or the code changePayStyle has just
	 * accepted; switchPayWay acts on 1, 6 and 8 and ignores any other code. goodsNumInt is
	 * Quantity, default 1.
	 */
	private int mPayStyle, goodsNumInt;
	private String marketPrice = "";
	private String expressId = "";
	private String imgurl;
	/**
	 * ProductType of the first detail line, 0 if missing; it matters only for type-1 orders in the
	 * goods-row click.
	 */
	private int orderFlag;

	/**
	 * 微信支付相关定义
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	private PayReq req;

	/**
	 * Reads order_id, type and orderIdentity from the intent and wires the views. Loading is left
	 * to onResume, so the detail refreshes whenever the screen comes back, for example after a
	 * payment screen closes.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_activity);
		mApplication = (YiShuApp) getApplication();
		mContext = this;
		orderId = getIntent().getStringExtra("order_id");
		mOrderType = getIntent().getIntExtra("type", 0);
		orderIdentity = getIntent().getIntExtra("orderIdentity", 0);
		initViews();
		initListener();
		msgApi.registerApp("YOUR_WX_APP_ID");
	}

	/**
	 * Binds the views and hides the paid, to-pay and bottom bars and the change-payment link until
	 * the detail decides them. The cancel button gets its listener here rather than in
	 * initListener.
	 */
	private void initViews() {
		tvTitle = (TextView) findViewById(R.id.tv_header_title);
		ivBack = (ImageView) findViewById(R.id.iv_header_left);
		addrAddr = (TextView) findViewById(R.id.addr_addr);
		addrPerson = (TextView) findViewById(R.id.addr_person);
		addrTel = (TextView) findViewById(R.id.addr_tel);
		goodsImg = (ImageView) findViewById(R.id.odetail__img);
		goodsMp = (TextView) findViewById(R.id.odetail_mp);
		goodsName = (TextView) findViewById(R.id.odetail_name);
		commitTime = (TextView) findViewById(R.id.odetail_commit_time);
		tvPrice = (TextView) findViewById(R.id.odetail_price);
		liuyan = (TextView) findViewById(R.id.odetail_liuyan_txt);
		payStyle = (TextView) findViewById(R.id.odetail_zhifu_txt);
		refundTv = (TextView) findViewById(R.id.odetail_tuihuo);
		orderMainStatusShowTv = (TextView) findViewById(R.id.odetail_order_status);
		payTime = (TextView) findViewById(R.id.pay_time);
		toPay = (TextView) findViewById(R.id.pay_topay);
		goodsNum = (TextView) findViewById(R.id.odetail_num);
		TextView cancle = (TextView) findViewById(R.id.pay_topay1);
		cancle.setOnClickListener(mClickListener);
		dingdanSn = (TextView) findViewById(R.id.dingdan_bianhao_txt);
		goodsLayout = (LinearLayout) findViewById(R.id.odetail_goods);
		payedLayout = (LinearLayout) findViewById(R.id.payed_layout);
		payedLayout.setVisibility(View.GONE);
		topayLayout = (LinearLayout) findViewById(R.id.pay_layout);
		topayLayout.setVisibility(View.GONE);
		unpayLayout = (RelativeLayout) findViewById(R.id.ordertail_bottom);
		unpayLayout.setVisibility(View.GONE);
		unpayInnerLayout = (LinearLayout) findViewById(R.id.ordertail_bottom_inner);
		paiedInnerLayout = (LinearLayout) findViewById(R.id.ordertail_bottom_inner2);
		orderImply2 = (TextView) findViewById(R.id.dingdan_imply2);
		changePayStyleTv = (TextView) findViewById(R.id.odetail_zhifu_recollect);
		changePayStyleTv.setVisibility(View.GONE);// 默认隐藏该选项
		// Shares mClickListener, so its clicks are handled there by view id.
		popupWindow = new PayMethodPopupWin(this, mClickListener);
		discountAmountTv = (TextView) findViewById(R.id.dingdan_youhuipr); // 优惠金额
		paidAmountTv = (TextView) findViewById(R.id.dingdan_paidpr); // 已支付现金
		paidTextRl = (RelativeLayout) findViewById(R.id.order_detail_paid_layout);
		topayOrPaidTxt = (TextView) findViewById(R.id.odetail_paixia);
		paidRlLine = findViewById(R.id.order_detail_paid_layout_line);

		// receiveTv is bound to the delay-receive id and delayReceiveTv to the receive id. Clicks
		// are handled by view id, so the behaviour follows the id, and the received-state code
		// hides both views.
		receiveTv = (TextView) findViewById(R.id.ordertail_bottom_delay_receive);
		delayReceiveTv = (TextView) findViewById(R.id.ordertail_bottom_receive);
		wuliuTv = (TextView) findViewById(R.id.ordertail_bottom_wuliu);
	}

	/**
	 * Every clickable view shares mClickListener; the change-payment link gets it only once the
	 * detail shows money owed.
	 */
	private void initListener() {
		ivBack.setOnClickListener(mClickListener);
		refundTv.setOnClickListener(mClickListener);
		orderMainStatusShowTv.setOnClickListener(mClickListener);
		toPay.setOnClickListener(mClickListener);
		goodsLayout.setOnClickListener(mClickListener);
		findViewById(R.id.odetail_tvTel).setOnClickListener(mClickListener);
		receiveTv.setOnClickListener(mClickListener);
		delayReceiveTv.setOnClickListener(mClickListener);
		wuliuTv.setOnClickListener(mClickListener);
	}

	/**
	 * Creates a new loading dialog on each call and starts the request. It then replaces any
	 * earlier Timer so that repeated refetches do not leave two tick schedules running. The detail
	 * callback schedules ticks only if timer is non-null at that moment.
	 */
	private void initData() {
		progressDialog = CustomProgressDialog.createLoadingDialog(this,
				"正在努力加载…");
		tvTitle.setText("订单详情");
		getOrderDetail(this, orderId);
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		progressDialog.show();
	}

	/**
	 * Cancels and drops the timer and task so no ticks run while the screen is hidden. If the
	 * detail response arrives after this, timer is null and no countdown is scheduled until
	 * onResume builds a new one.
	 */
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
	 * Hands the order id (through setCurOrderSn) and the latest status to the application object.
	 */
	protected void onPause() {
		super.onPause();
		// set current order id and state into mApplication
		mApplication.setCurOrderSn(orderId);
		mApplication.setCurOrderState(orderStatus);
	}

	// 修改支付方式方法中，各选项卡被点击后的后续方法，修改方式成功后回调功能
	private void changePayStyleMethod(final int index,
			final String payStyleValue, final int payStyleKey) {
		// A tap on the current row does nothing. Otherwise the row is marked at once. On success
		// the new code and label are stored and the popup closes; on failure the mark goes back to
		// originPayIndex. Example: with style 1 (row 0), tapping the WeChat row sends code 8 and,
		// on success, sets mPayStyle to 8.
		if (originPayIndex != index) {
			popupWindow.stateClicked(index);
			changePayStyle(mContext, Constants.UserToken, orderId,
					payStyleKey, new CallBackSuccess() {

						public void callback() {
							mPayStyle = payStyleKey;
							payStyle.setText(payStyleValue);
							popupWindow.dismiss();
						}
					}, new CallBackOperate() {

						public void callOperate() {
							popupWindow.stateClicked(originPayIndex);
						}
					});
		}
	}

	/**
	 * Requests the detail with the token and order id. The success callback reads the order from
	 * data.OrderInfo and sets every shared field before posting message 2.
	 */
	private void getOrderDetail(Context context, String orderId) {
		ApiHelper.getInstance().orderDetail(context,
				new CallBackResultPost() {

					private double discountAmount;

					public void jsonCallback(JSONObject object) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						// The local clock at arrival is paired with servertime, which is read from
						// the top-level object rather than data, so each tick can estimate the
						// current server time.
						staticCurTime = System.currentTimeMillis();
						JSONObject json = JSONUtil.getJSONObject(object, "data",
								null);
						json = JSONUtil.getJSONObject(json, "OrderInfo", null);
						serverTime = JSONUtil.getLong(object, "servertime",
								(long) 0);

						try {
							// Only the first DetailCollection entry is shown. An empty or missing
							// array makes getJSONObject(0) throw, which skips all goods fields and
							// leaves their earlier values.
							JSONObject detail = JSONUtil.getJSONArray(json, "DetailCollection", new JSONArray())
									.getJSONObject(0);
							specialId = JSONUtil.getString(detail, "PromotionId", "");
							goodsId = JSONUtil.getString(detail, "ProdId", "");
							goodsName.setText(JSONUtil.getString(detail,
									"ProductName", ""));
							goodsNumInt = JSONUtil.getInt(detail, "Quantity", 1);
							goodsNum.setText("数量：" + goodsNumInt);
							marketPrice = JSONUtil.getString(detail,
									"MarketPrice", "");
							// A market price of "0" hides the line; any other value shows with a ¥
							// prefix.
							goodsMp.setText(marketPrice.equals("0") ? ""
									: ("市场价：¥ " + marketPrice));
							imgurl = JSONUtil.getString(detail,
									"ImageName", "");
							// Image loading is skipped for an empty string or the literal text
							// "null".
							if(!(imgurl.equals("") || imgurl.equals("null"))){
								ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(imgurl), goodsImg);
							}
							orderFlag = JSONUtil.getInt(detail, "ProductType", 0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						commitTime.setText(StringUtil.toDate(JSONUtil.getLong(
								json, "UnixSODate", 0)));
						// 优惠金额
						discountAmount = JSONUtil.getDouble(json,
								"DiscountAmount", 0);
						discountAmountTv.setText("¥ "
								+ format.format(discountAmount));
						originAmount = JSONUtil.getString(json, "ProductAmount",
								"0");
						// 尾款金额
						unpayAmount = JSONUtil.getDouble(json, "SOAmount", 0);

						if (unpayAmount == 0) {
							// 如果尾款实际付款金额为0，则界面上隐藏“已付金额”，显示“实付款”
							topayOrPaidTxt.setText("实付款 ");
							// Example: ProductAmount 100, DiscountAmount 10 and ShippingFee 8 show
							// ¥ 98.00.
							tvPriceToShowAmount = JSONUtil.getDouble(json,
									"ProductAmount", 0)
									- JSONUtil.getDouble(json,
											"DiscountAmount", 0)
									+ JSONUtil.getDouble(json, "ShippingFee", 0);
							tvPrice.setText("¥ "
									+ format.format(tvPriceToShowAmount));
							paidTextRl.setVisibility(View.GONE);
							paidRlLine.setVisibility(View.GONE);
							changePayStyleTv.setVisibility(View.GONE);
						} else {
							// The change-payment link and the countdown are set up only when
							// orderIdentity is not 1.
							if (orderIdentity != 1) {
								changePayStyleTv.setVisibility(View.VISIBLE);// 尾款不为零时显示该修改支付方式按钮
								changePayStyleTv.setOnClickListener(mClickListener);// 添加点击事件监听器
								// 设置计时器，每秒刷新付款剩余时限
								if (timer != null) {
									// Any earlier task is cancelled before a new one is scheduled
									// on the current timer. The first tick runs at once, then one
									// every 1,000 ms. Each tick posts message 1 because the timer
									// thread cannot touch views.
									if (task != null) {
										task.cancel();
									}
									task = new TimerTask() {
										public void run() {
											handler.obtainMessage(1).sendToTarget();
										}
									};
									timer.schedule(task, 0, 1000);
								}
							}
							topayOrPaidTxt.setText("待付款 ");
							// The same sum minus PaidAmount: with 100, 10, 8 and 20 already paid,
							// the to-pay price is ¥ 78.00 and the paid row shows ¥ 20.00.
							tvPriceToShowAmount = JSONUtil.getDouble(json,
									"ProductAmount", 0)
									- JSONUtil.getDouble(json,
											"DiscountAmount", 0)
									+ JSONUtil.getDouble(json, "ShippingFee", 0)
									- JSONUtil.getDouble(json, "PaidAmount", 0);
							tvPrice.setText("¥ "
									+ format.format(tvPriceToShowAmount));
							paidTextRl.setVisibility(View.VISIBLE);
							paidRlLine.setVisibility(View.VISIBLE);
							paidAmountTv.setText("¥ "
									+ format.format(JSONUtil.getDouble(json,
											"PaidAmount", 0)));
						}

						orderSn = JSONUtil.getString(json, "SONumber", "");
						dingdanSn.setText(orderSn);
						addrAddr.setText("收货地址："
								+ JSONUtil.getString(json, "ShippingAddress", ""));
						addrTel.setText(JSONUtil.getString(json,
								"ShippingPhone", ""));
						addrPerson.setText("收货人："
								+ JSONUtil.getString(json,
										"ShippingContactWith", ""));
						mPayStyle = JSONUtil.getInt(json, "PaymentMethodCode", 0);
						payStyle.setText(JSONUtil.getString(json,
								"PaymentMethodName", ""));
						liuyan.setText(JSONUtil.getString(json, "UserMemo", ""));
						// UnixPayTradDate is in seconds and is scaled to milliseconds. When it is
						// absent the value is 0, which keeps the countdown idle.
						failuretime = JSONUtil.getLong(json, "UnixPayTradDate", 0) * 1000l;
						expressId = JSONUtil.getString(json, "WayBillCode", "");
						// Status defaults to -1, which the layout treats like the other statuses
						// below 10.
						orderStatus = JSONUtil.getInt(json, "Status", -1);
						orderStatusMsg = JSONUtil.getString(json, "StatusName",
								"");
						shippingAreaId = JSONUtil.getInt(json, "ShippingAreaID",
								0);
						channelId = JSONUtil.getInt(json, "ChannelId", 0);
						// Message 2 is posted only after every field it reads has been set.
						if (orderIdentity != 1) {
							handler.obtainMessage(2).sendToTarget();
						}

					}

					// On failure no layout message is posted, so on a first load the bars stay
					// hidden.
					public void errorCallback(JSONObject object) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						Utility.showToastError(mContext, object);
					}
				}, Constants.UserToken, orderId);
	}

	/**
	 * Refetches on every resume, including the direct call after a cancel.
	 */
	protected void onResume() {
		initData();
		super.onResume();
	}

	/**
	 * 根据支付方式发起支付
	 */
	public void switchPayWay() {
		// Codes 1, 6 and 8 pick Alipay, the bank web page and WeChat; any other code makes the pay
		// button do nothing.
		switch (mPayStyle) {
		case 1:
			// 支付宝支付
			Utility.showSmallProgressDialog(this, "正在跳转支付宝,请稍候...");
			// The entity must be filled before getDesData(1) reads its price and order id. The
			// price is formatted to two decimals, e.g. 12.5 → "12.50".
			aLiPayEntity = new ALiPayEntity();
			aLiPayEntity.setOrderId(orderId);
			aLiPayEntity.setBody(orderSn);
			aLiPayEntity.setSubject(goodsName.getText().toString());
			aLiPayEntity.setPrice(format.format(unpayAmount));
			aLiPayEntity.setType(1);
			ApiHelper.getInstance().alipayPayOrder(this, getDesData(1), new CallBackResultPost() {

				public void jsonCallback(JSONObject object) {
					// The signed parameters in data.AliPaySign go to pay, which also dismisses the
					// progress dialog.
					JSONObject json = JSONUtil.getJSONObject(object, "data", null);
					JSONObject tUrl = JSONUtil.getJSONObject(json, "AliPaySign", null);
					pay(tUrl);
				}

				public void errorCallback(JSONObject object) {
					Utility.dismissSmallProgressDialog();
					Utility.showToastError(OrderDetailActivity.this, object);
				}
			});
			break;

		// 网银在线支付
		case 6:
			// Bank payment needs no server call here: the entity goes to PayWebViewActivity with
			// the amount as plain text (12.5 → "12.5") and the stored user id.
			wangyinPayEntity = new WangyinPayEntity();
			wangyinPayEntity.setOrderId(orderId);
			wangyinPayEntity.setOrderSn(orderSn);
			wangyinPayEntity.setTotalFee("" + unpayAmount);
			wangyinPayEntity.setType(1);
			wangyinPayEntity.setuId(SharedHelper.getInstance(this).getUserId());
			Intent intent = new Intent();
			intent.putExtra("payEntity", wangyinPayEntity);
			intent.setClass(this, PayWebViewActivity.class);
			startActivity(intent);
			break;

		// 微信支付
		case 8:
			Utility.showSmallProgressDialog(this, "正在跳转微信,请稍候...");
			// The fee is sent unformatted (12.5 → "12.5"). The entity must be set before payByWX,
			// because its getDesData(2) reads it.
			weiXinPayEntity = new WeiXinPayEntity();
			weiXinPayEntity.setOrderinfo_id(orderId);
			weiXinPayEntity.setType(1);
			weiXinPayEntity.setPayFee("" + unpayAmount);
			weiXinPayEntity.setIp(ConnectionUtil.getLocalIpAddress2());
			payByWX();
			break;
		}
	}

	private void payByWX() {
		// Sends the encrypted request. When data.code is SUCCESS, the reply becomes a PayReq and
		// is handed to the WeChat client; otherwise the top-level ResponseMessage is toasted. An
		// empty or missing data object does neither, and the progress dialog is dismissed in every
		// case.
		ApiHelper.getInstance().WXPreparePay(mContext, getDesData(2), 1,
				new CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject object) {
						JSONObject dataJson = JSONUtil.getJSONObject(object,
								"data", null);
						if (dataJson != null && dataJson.length() > 0) {
							if (JSONUtil.getString(dataJson, "code", "").equals(
									"SUCCESS")) {
								genPayReq(dataJson);
								sendPayReq();
							} else {
								String msg = JSONUtil.getString(object,
										"ResponseMessage", "");
								Utility.showToast(OrderDetailActivity.this, msg);
							}
						}
						Utility.dismissSmallProgressDialog();
					}

					@Override
					public void errorCallback(JSONObject object) {
						Utility.dismissSmallProgressDialog();
						Utility.showToastError(OrderDetailActivity.this, object);
					}
				});
	}

	private void genPayReq(JSONObject json) {
		// Copies the server-signed fields into a new PayReq; appid, partnerid and package fall
		// back to the values given, and the other fields to empty strings.
		req = new PayReq();
		req.appId = JSONUtil.getString(json, "appid", "YOUR_WX_APP_ID");
		req.partnerId = JSONUtil.getString(json, "partnerid", "YOUR_WX_PARTNER_ID");
		req.prepayId = JSONUtil.getString(json, "prepayid", "");
		req.packageValue = JSONUtil.getString(json, "package", "Sign=WXPay");
		req.nonceStr = JSONUtil.getString(json, "noncestr", "");
		req.timeStamp = JSONUtil.getString(json, "timestamp", "");
		req.sign = JSONUtil.getString(json, "sign", "");
	}

	private void sendPayReq() {
		System.out.println("开始调起SDK");
		// Registers again right before sending, then hands req to the WeChat client; genPayReq
		// must have run first.
		msgApi.registerApp("YOUR_WX_APP_ID");
		msgApi.sendReq(req);
	}

	/**
	 * 进行加密处理
	 * 
	 * @param type
	 *            1，支付宝，2微信
	 * @return 加密后的字符串，未登录时为空串
	 */
	public String getDesData(int type) {
		// Joins token, amount, Constants.IP and order id with "|", then DES-encrypts the text with
		// the pay key and IV. Type 1 reads aLiPayEntity and type 2 reads weiXinPayEntity, so the
		// matching entity must be built first. The amount text differs by path: "12.50" for
		// Alipay, "12.5" for WeChat.
		String originString = "";
		String desString = "";
		if (DataUtil.isLogin()) {
			switch (type) {
			case 1:
				originString = Constants.UserToken + "|"
						+ aLiPayEntity.getPrice() + "|" + Constants.IP + "|"
						+ aLiPayEntity.getOrderId();
				break;
			case 2:
				originString = Constants.UserToken + "|"
						+ weiXinPayEntity.getPayFee() + "|" + Constants.IP + "|"
						+ weiXinPayEntity.getOrderinfo_id();
				break;
			}
			desString = DesUtil.encrypt(originString,
					Constants.YISHU_PAY_DES_KEY, Constants.YISHU_PAY_DES_IV);
		}
		return desString;
	}

	/**
	 * call alipay sdk pay. 调用支付宝支付
	 * 
	 */
	public void pay(JSONObject json) {
		// 签约的partner(合作身份者ID)
		String partner = JSONUtil.getString(json, "partner", null);
		// 支付宝账户(卖家支付宝账号)
		String seller_id = JSONUtil.getString(json, "seller_id", null);
		// 商户网站唯一订单号
		String out_trade_no = JSONUtil.getString(json, "out_trade_no", null);
		// 商品名称
		String subject = JSONUtil.getString(json, "subject", null);
		// 商品详情
		String body = JSONUtil.getString(json, "body", null);
		// 商品金额
		String total_fee = format.format(JSONUtil.getDouble(json, "total_fee",
				0.00));
		// 服务器异步通知页面路径
		String notify_url = JSONUtil.getString(json, "notify_url", null);
		// 服务接口名称
		String service = JSONUtil.getString(json, "service", null);
		// 支付类型
		String payment_type = JSONUtil.getString(json, "payment_type", null);
		// 参数编码
		String input_charset = JSONUtil.getString(json, "_input_charset", null);
		// 未付款交易的超时时间
		String it_b_pay = JSONUtil.getString(json, "it_b_pay", null);
		// Rebuilds the order text from the server's fields, with the amount reformatted to two
		// decimals, e.g. 12.5 → "12.50".
		String orderInfo = getOrderInfo(partner, seller_id, out_trade_no,
				subject, body, total_fee, notify_url, service, payment_type,
				input_charset, it_b_pay);
		// 服务端返回的签名及签名类型
		String sign = JSONUtil.getString(json, "sign", null);
		// sign and sign_type are appended in quotes after the order text, giving
		// …&it_b_pay="x"&sign="s"&sign_type="t".
		String sign_type = JSONUtil.getString(json, "sign_type", null);
		// 拼接方法调用信息
		final String payInfo = orderInfo
				+ "&sign=\"" + sign + "\"&sign_type=\"" + sign_type + "\"";

		LogUtil.i(TAG, "orderInfo: " + orderInfo);
		LogUtil.i(TAG, "payInfo: " + payInfo);

		// PayTask.pay blocks until the user finishes or leaves the Alipay flow, so it must stay
		// off the main thread; the raw result is posted to mHandler with SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(OrderDetailActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;

				LogUtil.i(TAG, "run: " + result);

				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用支付接口
		Thread payThread = new Thread(payRunnable);
		payThread.start();
		// The dialog is dismissed as soon as the thread starts, not when the result returns.
		Utility.dismissSmallProgressDialog();
	}

	/**
	 * Main-thread receiver for Alipay results; every message first dismisses the small progress
	 * dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Utility.dismissSmallProgressDialog();
			switch (msg.what) {
			case SDK_PAY_FLAG:
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// Only 8000 and 4000 produce a toast; success and other failures show nothing
				// here, and in this class the order state is refreshed only by the next resume.
				if (TextUtils.equals(resultStatus, "9000")) {
					// 判断resultStatus 为9000则代表支付成功
				} else if (TextUtils.equals(resultStatus, "8000")) {

					Toast.makeText(OrderDetailActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					if (TextUtils.equals(resultStatus, "4000")) {
						Toast.makeText(OrderDetailActivity.this,
								"请确认是否成功安装支付宝客户端", Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			case SDK_CHECK_FLAG:
				// msg.obj must be a Boolean; the cast unboxes it into isExist.
				isExist = (boolean) msg.obj;
				Toast.makeText(mContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String partner, String seller_id,
			String out_trade_no, String subject, String body, String total_fee,
			String notify_url, String service, String payment_type,
			String input_charset, String it_b_pay) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + partner + "\"";
		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + seller_id + "\"";
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";
		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";
		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";
		// 商品金额
		orderInfo += "&total_fee=" + "\"" + total_fee + "\"";
		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + notify_url + "\"";
		// 服务接口名称
		orderInfo += "&service=" + "\"" + service + "\"";
		// 支付类型
		orderInfo += "&payment_type=" + "\"" + payment_type + "\"";
		// 参数编码
		orderInfo += "&_input_charset=" + "\"" + input_charset + "\"";
		// 未付款交易的超时时间
		orderInfo += "&it_b_pay=" + "\"" + it_b_pay + "\"";
		// The result is key="value" pairs joined by & in a fixed order, and a null argument
		// appears as the text null, e.g. partner="null".
		return orderInfo;
	}

	/**
	 * Shows a plain ProgressDialog, sends the new style code through changeOrderAddressPay and
	 * reads data.Result. True runs callBackSuccess; false or missing runs callBackOp and toasts
	 * data.Message. A network error only toasts and dismisses, and the popup keeps its new mark.
	 */
	private void changePayStyle(final Context context, String token,
			String orderId, int payStyleNew, final CallBackSuccess callBackSuccess, final CallBackOperate callBackOp) {
		final ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.show();
		ApiHelper.getInstance().changeOrderAddressPay(context,
				new CallBackResultPost() {

					public void jsonCallback(JSONObject object) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						JSONObject json = JSONUtil.getJSONObject(object, "data",
								null);
						if (JSONUtil.getBoolean(json, "Result",
								Boolean.valueOf(false))) {
							callBackSuccess.callback();
						} else {
							callBackOp.callOperate(); // 回调选择列表变换按钮到初始状态
							Utility.showToast(context,
									JSONUtil.getString(json, "Message", ""));
						}
					}

					public void errorCallback(JSONObject object) {
						Utility.showToastError(context, object);
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				}, token, orderId, payStyleNew);
	}

}
