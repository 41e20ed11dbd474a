/*
 * Shows a confirmation screen for one goods order. The user picks an address, a delivery option
 * and a payment option, can apply coins, a coupon or account balance to the price, and then
 * submits the order. onCreate builds the views, reads the goods either from single intent extras
 * or from a serialized MyGoodsEntity, and sends every click, including rows in the two popups, to
 * one listener. Each onResume restarts a one-second timer that checks whether the order has
 * expired, and starts a chain of requests: address list, then coins when mOrderType is 0, then
 * coupons, then balance. The discount handlers and onActivityResult all write the shared fields
 * showAmount, discountAmount and userUsedMoney, which submitOrder sends.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.CouponOrderAdapter;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.entity.AddressEntity;
import com.brasaro.yishu.entity.CouponEntity;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.PayMethodPopupWin;
import com.brasaro.yishu.view.PeiSgPopupWin;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class OrderCommitActivity extends BaseActivity {
	private int userId;
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_peisong;
	private PeiSgPopupWin popupWindow;
	/**
	 * Request code for the address picker; onActivityResult matches it to read the chosen address
	 * id.
	 */
	public final static int ORDER_RESULT = 123;
	/**
	 * Request code for the coupon picker; onActivityResult matches it to read the coupon code and
	 * amount.
	 */
	public final static int COUPON_RESULT = 120;
	private RelativeLayout addrLayout;
	/**
	 * Address id returned by the picker, or 0 when none is pending; getAdress uses it once to
	 * choose the shown address and then resets it to 0.
	 */
	private int backAddressId;
	private ImageView goodsImg;
	private TextView tv_add;
	private LinearLayout couponLayout;
	private View couponLine;
	private ListView couponListView;

	private TextView goodsName, goodsMp, goodsSp;

	private DecimalFormat format;
	private TextView addrPerson, addrTel, addrAddr;
	private TextView tvPrice;
	private Button buy;
	private TextView commitTime;
	private EditText editCont;
	
	/**
	 * Inverted switch state: true means the coin switch is off, so the next tap turns coins on.
	 */
	private boolean isUseJF = true;
	
	/**
	 * Price of the goods before any discount. It is parsed from the intent or the entity, and
	 * stays 0 when the entity has no bid price.
	 */
	private double originAmount;
	/**
	 * Amount shown in tvPrice and sent as the paid amount. Each discount path recomputes it from
	 * originAmount and clamps it at 0 where the code checks for a negative result.
	 */
	private double showAmount;
	int shipping = 1;
	private double shippingFee;
	private double couponAmount;
	private double coinAmount;
	/**
	 * Holds either the coin value or the coupon value, whichever was set last. The two cannot both
	 * be active, so one field is enough to carry the discount to the balance math and to
	 * submitOrder.
	 */
	private double discountAmount;
	
	private int mOrderType;
	private MyGoodsEntity goodsEntity;
	private Context mContext;
	private Dialog progressDialog;
	private AddressEntity defaultAdd;
	private String goodsId, specialId;
	private int channelId;
	private String liuyan = "";
	/**
	 * -1 means no address is known yet; the buy button refuses to submit until getAdress sets a
	 * real id.
	 */
	private int addressId = -1;
	/**
	 * Index 0 to 2 of the highlighted row in each popup. It is restored with stateClicked when the
	 * popup is shown again.
	 */
	private int selectPei;
	private int selectPay;
	/**
	 * Payment code sent with the order. initData sets it to 1, which matches the first payment
	 * row; picking a row sets 1, 6 or 8.
	 */
	private int payStyle = 0;
	private String orderId;
	private PayMethodPopupWin payPopupWindow;
	private TextView payView;
	private TextView jfClick;
	private TextView compuTextView;
	private EditText computEditText;
	private LinearLayout computeLayout;
	/**
	 * Coins currently applied. Ten coins are worth one unit of money, so 150 coins give 15.0 off.
	 */
	private int mCoin;
	private int userCoin;
	/**
	 * The delivery popup and the payment popup share row ids, so this flag decides which popup a
	 * row click belongs to.
	 */
	private boolean payClick;
	private TextView jfTextView;
	private View lineAboveJF;
	private LinearLayout jflLayout;
	/**
	 * Coins and coupon exclude each other: each toggle checks the other flag before acting.
	 */
	private boolean isUseCoin = false,isUseCoupon = false;
	private String couponCode = "";
	/**
	 * Balance reported by the server. userUsedMoney is the part applied to this order, and it
	 * never exceeds this value or the remaining price.
	 */
	private double userOwnMoney;
	private double userUsedMoney;
	private TextView moneyCountTv;
	private EditText moneyEdit;
	private TextView moneyBtn;
	private View lineBottom;
	private LinearLayout moneyLayout;
	/**
	 * Inverted switch state like isUseJF: true means balance use is off.
	 */
	private boolean isUseMoneyView = true;
	private YiShuApp mApplication;
	private Time time;
	private int intentType;//1:快卖订单  0 其他
	private Timer timer;
	/**
	 * Local clock time (ms) when the last address response arrived; the handler adds the time
	 * elapsed since then to serverTime.
	 */
	private long staticCurTime;
	/**
	 * Server time in seconds from the address response; 0 means no response yet, and the expiry
	 * check is skipped.
	 */
	private long serverTime;
	private long cTime;
	private TimerTask task;
	/**
	 * Milliseconds left before the order expires, computed on each timer tick.
	 */
	private long retTime;
	/**
	 * Stays false until the first tick with a known server time finds time left, so taps on the
	 * buy button do nothing before that.
	 */
	private boolean isCanBuy;
	private TextView couponTxt;
	private TextView couponNum;
	private CouponOrderAdapter couponAdapter;
	private ArrayList<CouponEntity> couponEntities;
	
	/**
	 * Shows the same placeholder for an empty URI, a failed load and loading, with disk and memory
	 * caching turned off.
	 */
	DisplayImageOptions defaultOptions;
	private TextView computeMoney;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_commit_activity);
		mApplication = (YiShuApp) getApplication();
		defaultOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.icon_gb_default_3)
		.showImageOnFail(R.drawable.icon_gb_default_3)
		.showImageOnLoading(R.drawable.icon_gb_default_3)
		.cacheOnDisk(false)
		.cacheInMemory(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片的解码类型
		.build();
		// initView must run before initData, which writes into the views it finds; the listeners
		// are attached last, once every view exists.
		initView();
		initData();
		initListener();
	}

	public void initView() {

		addrLayout = (RelativeLayout) findViewById(R.id.added_addr);

		tv_add = (TextView) findViewById(R.id.add_addr);
		// Both popups get mClickListener, so taps on their rows arrive in the same switch as the
		// screen's own views.
		popupWindow = new PeiSgPopupWin(OrderCommitActivity.this,
				mClickListener);
		payPopupWindow = new PayMethodPopupWin(OrderCommitActivity.this,
				mClickListener);
		iv_back = (ImageView) this.findViewById(R.id.iv_header_left);// 取得ImageView对象
		tv_title = (TextView) this.findViewById(R.id.tv_header_title);// 标题
		tv_peisong = (TextView) this.findViewById(R.id.tv_peisong);
		goodsImg = (ImageView) findViewById(R.id.d_goods_img);
		goodsMp = (TextView) findViewById(R.id.d_goods_mp);
		goodsSp = (TextView) findViewById(R.id.d_goods_gp);
		goodsName = (TextView) findViewById(R.id.d_goods_name);

		addrAddr = (TextView) findViewById(R.id.addr_addr);
		addrPerson = (TextView) findViewById(R.id.addr_person);
		addrTel = (TextView) findViewById(R.id.addr_tel);

		tvPrice = (TextView) findViewById(R.id.tv_price);
		buy = (Button) findViewById(R.id.bt_homedetail_buy);
		commitTime = (TextView) findViewById(R.id.commit_time);

		editCont = (EditText) findViewById(R.id.edit_content);
		payView = (TextView) findViewById(R.id.tv_zhifu);
		jfClick = (TextView)findViewById(R.id.jifen_click);
		jflLayout = (LinearLayout)findViewById(R.id.jifen_layout);
		jfTextView = (TextView)findViewById(R.id.jifen_txt);
		lineAboveJF = findViewById(R.id.above_of_jf);
		computeLayout = (LinearLayout)findViewById(R.id.compute_layout);
		computEditText = (EditText)findViewById(R.id.compute_edit);
		compuTextView = (TextView)findViewById(R.id.compute_result);
		lineBottom = findViewById(R.id.line_bottom);
		couponLayout = (LinearLayout) findViewById(R.id.coupon_layout);
		couponLine = findViewById(R.id.above_of_coupon);
		couponNum = (TextView) findViewById(R.id.coupon_num);
		couponTxt = (TextView)findViewById(R.id.coupon_txt);
		
		moneyCountTv = (TextView)findViewById(R.id.money_txt);
		moneyEdit = (EditText)findViewById(R.id.compute_edit_money);
		moneyBtn = (TextView)findViewById(R.id.money_click);
		computeMoney = (TextView)findViewById(R.id.compute_money);
		moneyLayout = (LinearLayout)findViewById(R.id.compute_layout_money);
		
		// Tapping the goods area opens a detail screen; onClick picks which one from mOrderType,
		// specialId and channelId.
		LinearLayout mLldetail = (LinearLayout) findViewById(R.id.ordercommit_ll_detail);
		mLldetail.setOnClickListener(mClickListener);
	
	}

	public void initListener() {
		iv_back.setOnClickListener(mClickListener);
		tv_peisong.setOnClickListener(mClickListener);
		payView.setOnClickListener(mClickListener);

		addrLayout.setOnClickListener(mClickListener);
		tv_add.setOnClickListener(mClickListener);

		buy.setOnClickListener(mClickListener);
		jfClick.setOnClickListener(mClickListener);
		couponTxt.setOnClickListener(mClickListener);
		moneyBtn.setOnClickListener(mClickListener);
		
		findViewById(R.id.iv_peisong).setOnClickListener(mClickListener);
		findViewById(R.id.iv_zhifu).setOnClickListener(mClickListener);
	}

	/**
	 * Fills the goods views and the price fields from one of two sources, chosen by the intentType
	 * extra.
	 */
	public void initData() {
		// Every amount is formatted with this pattern and parsed back to round it to two decimals,
		// e.g. 0.1 + 0.2 = 0.30000000000000004 becomes "0.30" and then 0.3.
		format = new DecimalFormat("0.00");

		mContext = OrderCommitActivity.this;
		progressDialog = CustomProgressDialog.createLoadingDialog(mContext,
				"正在加载…");
		tv_title.setText("确认订单");
		Intent intent = getIntent();
		intentType = intent.getIntExtra("intentType", 0);
		if(intentType == 1){
			goodsName.setText(intent.getStringExtra("goodsName"));
			tvPrice.setText("￥" + intent.getStringExtra("goodsPrice"));
			mOrderType = intent.getIntExtra("orderType", 0);
			lineAboveJF.setVisibility(View.VISIBLE);
			jflLayout.setVisibility(View.VISIBLE);
			// goodsPrice must be a numeric string, or Double.parseDouble throws.
			originAmount = Double.parseDouble(intent.getStringExtra("goodsPrice"));
			// If the extra is missing, cTime is 0. The first timer tick then finds a negative
			// remaining time and marks the order as expired.
			cTime = intent.getLongExtra("orderOverTime", 0);
            goodsSp.setText("￥" + intent.getStringExtra("goodsPrice"));
            commitTime.setText("拍下时间："+ Utility.dataFormat(intent.getLongExtra("bidTime", 0)));
			orderId = intent.getStringExtra("orderId");
			goodsId = intent.getStringExtra("goodsId");
			channelId = intent.getIntExtra("channelId", 0);
			specialId = intent.getStringExtra("specialId");
			showAmount = originAmount;
			ImageLoader.getInstance().displayImage(
					ApiHelper.getImgUrl(intent.getStringExtra("goodsImage")),
					goodsImg, defaultOptions);
		}else{
			// With no extras bundle or no entity, the amounts stay 0 and the goods views keep
			// their layout defaults.
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				goodsEntity = (MyGoodsEntity) bundle
						.getSerializable("myPaiGoods");
			}
			mOrderType = intent.getIntExtra("type", 0);
			if (goodsEntity != null) {
				lineAboveJF.setVisibility(View.VISIBLE);
				jflLayout.setVisibility(View.VISIBLE);
				goodsName.setText(goodsEntity.getAct_name());
				tvPrice.setText("￥" + goodsEntity.getBid_price());
				if (goodsEntity.getBid_price() != null) {
					originAmount = Double.parseDouble(goodsEntity
							.getBid_price());
				} else {
					originAmount = 0;
				}
				cTime = goodsEntity.getOrderOverTime();
				goodsSp.setText("￥" + goodsEntity.getBid_price());
				commitTime.setText("拍下时间："+ goodsEntity.getBid_time());
				orderId = goodsEntity.getOrderId();
				goodsId = goodsEntity.getAct_id();
				channelId = goodsEntity.getChannelId();
				specialId = goodsEntity.getSpecialId();
				// The detail click tests specialId for null or empty. Mapping null to "" keeps
				// this path on the same branch as an empty id.
				if (specialId == null) {
					specialId = "";
				}
				showAmount = originAmount;
				ImageLoader.getInstance().displayImage(
						ApiHelper.getImgUrl(goodsEntity.getImageUrl()),
						goodsImg, defaultOptions);
			}
		}
		// Holds the remaining time that the handler sets on each tick.
		time = new Time(Time.TIMEZONE_UTC);
		payStyle = 1;
	}

	/**
	 * Single handler for the screen's views and both popups' rows; the popup row cases read
	 * payClick to know which popup is open.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_header_left:
				finish();
				break;
			case R.id.tv_peisong:
			case R.id.iv_peisong:
				// Marks the delivery popup as open, so the shared row ids update the delivery
				// choice.
				payClick = false;
				popupWindow.showAtLocation(
						(View) OrderCommitActivity.this.findViewById(R.id.iv_header_left), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				popupWindow.getTitle().setText("配送方式");
				popupWindow.getPeiBoth().setText("工作日、双休日都可送货");
				popupWindow.getPeiBoth().setCompoundDrawables(null,null,null,null);
				popupWindow.getPeiLeft().setText("工作日送货、周末不送货");
				popupWindow.getPeiLeft().setCompoundDrawables(null,null,null,null);
				popupWindow.getPeiRight().setText("工作日不送货、周末送货");
				popupWindow.getPeiRight().setCompoundDrawables(null,null,null,null);
				popupWindow.stateClicked(selectPei);
				break;
			case R.id.pei_ll:
				popupWindow.dismiss();
				break;
			// First row in either popup. For payment it sets payStyle back to 1, the value
			// initData sets.
			case R.id.select1:	
			case R.id.peisong_both:
				if(!payClick){
					popupWindow.stateClicked(0);
					selectPei = 0;
					tv_peisong.setText(popupWindow.getPeiBoth().getText());
					popupWindow.dismiss();
				}else{
					payPopupWindow.stateClicked(0);
					selectPay = 0;
					payView.setText(payPopupWindow.getPeiBoth().getText());
					payPopupWindow.dismiss();
					payStyle = 1;
				}
				break;
			case R.id.select2:			
			case R.id.peisong_left:
				if(!payClick){
					popupWindow.stateClicked(1);
					selectPei = 1;
					tv_peisong.setText(popupWindow.getPeiLeft().getText());
					popupWindow.dismiss();
				}else{
					payPopupWindow.stateClicked(1);
					selectPay = 1;
					payView.setText(payPopupWindow.getPeiLeft().getText());
					payPopupWindow.dismiss();
					payStyle = 6;
				}
				break;
			case R.id.select3:
			case R.id.peisong_right:
				if(!payClick){
					popupWindow.stateClicked(2);
					selectPei = 2;
					tv_peisong.setText(popupWindow.getPeiRight().getText());
					popupWindow.dismiss();
				}else{
					payPopupWindow.stateClicked(2);
					selectPay = 2;
					payView.setText(payPopupWindow.getPeiRight().getText());
					payPopupWindow.dismiss();
					payStyle = 8;
				}
				break;
			case R.id.tv_zhifu:
				payPopupWindow.showAtLocation(
						(View) OrderCommitActivity.this.findViewById(R.id.iv_header_left), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				payPopupWindow.stateClicked(selectPay);
				// From now on, row taps change payStyle and the payment label instead of the
				// delivery choice.
				payClick = true;
				break;
			// Coin switch. It refuses while a coupon is active, turns coins on when isUseJF is
			// true, and otherwise turns them off.
			case R.id.jifen_click:
				if(isUseCoupon){
					Utility.showToast(mContext, "优惠券和金币不能同时使用！");
					break;
				}
				if(isUseJF){
					jfClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_switch_on_new));
					isUseCoin = true;
					isUseJF = false;
					computeLayout.setVisibility(View.VISIBLE);
					// The most coins allowed is ten times the price left after balance. E.g.
					// originAmount 25.00 and userUsedMoney 5.00 give 20.0, a cap of 200 coins.
					// With 150 coins owned, mCoin is 150, coinAmount 15.0 and showAmount 5.0; with
					// 300 owned, mCoin is 200 and showAmount 0.
					double retAmount = Double.parseDouble(format.format(originAmount - userUsedMoney));
					if(userCoin>=Math.floor(retAmount * 10)){
						computEditText.setText(""+(int)Math.floor(retAmount * 10));
						Selection.setSelection(computEditText.getText(), computEditText.getText().length());
						mCoin = (int)Math.floor(retAmount * 10);
					}else{
						mCoin = userCoin;
					}
					compuTextView.setText(mCoin/10.0 + "");
					coinAmount = mCoin/10.0;
					showAmount = Double.parseDouble(format.format(originAmount - userUsedMoney -coinAmount));
					if(showAmount<0) {
						showAmount = 0;
					}
					discountAmount = coinAmount;
					tvPrice.setText("￥" + format.format(showAmount));
					lineBottom.setVisibility(View.GONE);
					// This runs before the new watcher is added, so that watcher does not fire for
					// it. Each time coins are turned on, another watcher is added, and earlier
					// ones stay attached.
					computEditText.setText(mCoin+"");
					computEditText.addTextChangedListener(new TextWatcher(){

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							// Clamps the typed coins first to userCoin, then to the price cap.
							// setText inside the watcher calls it again, and that second pass is
							// already within limits, so it stops. E.g. with 150 owned and a cap of
							// 200, typing 180 becomes 150.
							String content = computEditText.getText().toString();
							int usedValue = 0;
							double retAmount = Double.parseDouble(format.format(originAmount - userUsedMoney));
							// An empty field counts as 0 coins, so the full price after balance is
							// shown.
							if(content.equals("")){
								usedValue = 0;
							}else{
								usedValue = Integer.parseInt(content);
								if(usedValue > userCoin){
									computEditText.setText(""+userCoin);
									Selection.setSelection(computEditText.getText(), computEditText.getText().length());
									usedValue = userCoin;
								}
								if(usedValue > (int)Math.floor(retAmount * 10)){
									computEditText.setText(""+(int)Math.floor(retAmount * 10));
									Selection.setSelection(computEditText.getText(), computEditText.getText().length());
									usedValue = (int)Math.floor(retAmount * 10);
								}
							}
							compuTextView.setText(usedValue/10.0+"");
							coinAmount = usedValue/10.0;
							showAmount = Double.parseDouble(format.format(originAmount - userUsedMoney -coinAmount));
							if(showAmount<0) {
								showAmount = 0;
							}
							discountAmount = coinAmount;
							tvPrice.setText("￥" + format.format(showAmount));
						}
							
					});
					
				}else{
					// A coupon cannot be active here, because the check above returns first, so
					// the price goes back to originAmount minus balance only, and discountAmount
					// is cleared.
					jfClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_switch_off_new));
					isUseJF = true;
					isUseCoin = false;
					computeLayout.setVisibility(View.GONE);
					lineBottom.setVisibility(View.VISIBLE);
					showAmount = Double.parseDouble(format.format(originAmount - userUsedMoney));
					discountAmount = 0;
					tvPrice.setText("￥" + format.format(showAmount));
				}
				break;
			case R.id.coupon_txt:
				if(isUseCoin){
					Utility.showToast(mContext, "优惠券和金币不能同时使用");
					break;
				}
				// The picker gets the undiscounted price and the current code; its answer comes
				// back through onActivityResult with COUPON_RESULT.
				Intent couponIntent = new Intent(mContext, MyCouponActivity2.class);
				couponIntent.putExtra("orderPrice", originAmount);
				couponIntent.putExtra("selectedCoupon", couponCode);
				couponIntent.putExtra("channelId", channelId);
				couponIntent.putExtra("goodsId", goodsId);
				couponIntent.putExtra("isFromOrder", true);
				startActivityForResult(couponIntent, COUPON_RESULT);
				break;
			// Balance switch. The balance is applied to the price left after discountAmount,
			// capped by what the user owns.
			case R.id.money_click:
				if(isUseMoneyView){
					moneyBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_switch_on_new));
					isUseMoneyView = false;
					moneyLayout.setVisibility(View.VISIBLE);
					// E.g. originAmount 30 with a 10 coupon leaves 20. A balance of 50 uses 20 and
					// shows 0; a balance of 8 uses 8 and shows 12.
					double retAmount = Double.parseDouble(format.format(originAmount - discountAmount));
					if(userOwnMoney>retAmount){
						userUsedMoney = retAmount;
					}else{
						userUsedMoney = userOwnMoney;
					}
					moneyEdit.setText(""+userUsedMoney);
					computeMoney.setText(""+userUsedMoney);
					Selection.setSelection(moneyEdit.getText(), moneyEdit.getText().length());
					showAmount = Double.parseDouble(format.format(retAmount - userUsedMoney));
					tvPrice.setText("￥" + format.format(showAmount));
					moneyEdit.addTextChangedListener(new TextWatcher(){

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							// Drops the digit typed after two decimals, e.g. "12.345" becomes
							// "12.34". s.delete calls this watcher again with the shortened text.
							String temp = moneyEdit.getText().toString();
							int posDot = temp.indexOf(".");
							// at most two decimal places
							if (posDot >= 0) {
								if (temp.length() - posDot - 1 > 2) {
									s.delete(posDot + 3, posDot + 4);
								}
							}
							double retAmount = Double.parseDouble(format.format(originAmount - discountAmount));
							String content = moneyEdit.getText().toString();
							double usedValue = 0.0;
							// An empty field or a lone dot counts as 0, since parseDouble would
							// reject them.
							if(content.equals("") || content.equals(".")){
								usedValue = 0;
							}else{
								usedValue = Double.parseDouble(content);
								// Clamps to the owned balance first, then to the remaining price;
								// setText calls the watcher again with the clamped text.
								if(usedValue > userOwnMoney){
									moneyEdit.setText(""+userOwnMoney);
									Selection.setSelection(moneyEdit.getText(), moneyEdit.getText().length());
									usedValue = userOwnMoney;
								}
								if(usedValue > retAmount){
									moneyEdit.setText(""+retAmount);
									Selection.setSelection(moneyEdit.getText(), moneyEdit.getText().length());
									usedValue = retAmount;
								}
							}
							computeMoney.setText(usedValue + "");
							userUsedMoney = usedValue;
							showAmount = Double.parseDouble(format.format(retAmount - userUsedMoney));
							tvPrice.setText("￥" + format.format(showAmount));
						}
							
					});
				}else{
					moneyBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_switch_off_new));
					isUseMoneyView = true;
					// Turning the balance off clears the used amount, so both submitOrder and the
					// coupon math then see 0.
					userUsedMoney = 0;
					moneyLayout.setVisibility(View.GONE);
					showAmount = Double.parseDouble(format.format(originAmount - discountAmount));
					tvPrice.setText("￥" + format.format(showAmount));
				}
				break;
			case R.id.ordercommit_ll_detail:
				// With no special id, only types 3 and 4 open a screen; other types do nothing.
				if (specialId == null || specialId.equals("")) {
					if (mOrderType == 3) {
						// 自营商品
						Intent pGoodsIntent = new Intent(OrderCommitActivity.this,
								ProprietaryMallDetailActivity.class);
						pGoodsIntent.putExtra("goodsId", goodsId);
						pGoodsIntent.putExtra("goodsType", 1);
						startActivity(pGoodsIntent);
					} else if (mOrderType == 4) {
						Intent goodsItem = new Intent(OrderCommitActivity.this,
								MallGoodsDetailActivity.class);
						goodsItem.putExtra("ProductId",goodsId);
						goodsItem.putExtra("enterType", 1);
						startActivity(goodsItem);
					}
					
				} else {
					// With a special id, each order type opens its own detail screen, and type 4
					// also branches on channelId.
					if (mOrderType == 0) {
						//竞拍
						Intent intent = new Intent(OrderCommitActivity.this, HomeAuctionDetailActivity.class);
						intent.putExtra("goods_id", goodsId);
						intent.putExtra("specialId", specialId);
						startActivity(intent);
					} else if (mOrderType == 1) {
						//快卖
						if(intentType == 1){//快卖列表
							Intent intent = new Intent(OrderCommitActivity.this,QuickBuyDetailActivity.class);
							intent.putExtra("goods_id", goodsId);
							intent.putExtra("special_id", specialId);
							startActivity(intent);
						}else{//快卖tab
							// goodsEntity is set here, because intentType 0 with no entity leaves
							// specialId null and takes the first branch. Only order flag 2 opens
							// the quick-buy detail.
							if(goodsEntity.getOrderFlag() == 2){
								Intent intent = new Intent(OrderCommitActivity.this,
										QuickBuyDetailActivity.class);
								intent.putExtra("goods_id", goodsId);
								intent.putExtra("special_id", specialId);
								startActivity(intent);
							}
						}
						
					} else if (mOrderType == 2) {
						//精拍
						Intent pirzeIntent = new Intent(OrderCommitActivity.this,
								ProprietaryMallDetailActivity.class);
						pirzeIntent.putExtra("goodsId", goodsId);
						pirzeIntent.putExtra("specialId", specialId);
						startActivity(pirzeIntent);
					} else if (mOrderType == 3) {
						//自营
						Intent pGoodsIntent = new Intent(OrderCommitActivity.this,
								ProprietaryMallDetailActivity.class);
						pGoodsIntent.putExtra("goodsId", goodsId);
						pGoodsIntent.putExtra("goodsType", 1);
						startActivity(pGoodsIntent);
					} else if (mOrderType == 4) {
						if(channelId == 23 || channelId == 24){
							Intent mIntent = new Intent(OrderCommitActivity.this,
									MicroAuctionDetailActivity.class);
							mIntent.putExtra("ProductId", goodsId);
							mIntent.putExtra("enterType", 1);
							startActivity(mIntent);
						}else{
							Intent goodsItem = new Intent(OrderCommitActivity.this,
									MallGoodsDetailActivity.class);
							goodsItem.putExtra("ProductId",goodsId);
							goodsItem.putExtra("enterType", 1);
							startActivity(goodsItem);
						}
						  
					}
				}
				
				break;
			case R.id.bt_homedetail_buy:
				// Submits only once an address id exists and the timer has found time left. The
				// button stays disabled until a submit callback turns it back on, so repeated taps
				// cannot send duplicate requests.
				if (addressId != -1) {
					if(isCanBuy){
						buy.setClickable(false);
						// The remark sent to the server is the user's text followed by the label
						// of the chosen delivery option.
						liuyan = editCont.getText().toString()
								+ " 配送方式：" + tv_peisong.getText().toString();
						submitOrder(mContext,payStyle, addressId, orderId, liuyan, discountAmount,showAmount,isUseCoin,isUseCoupon,couponCode,userUsedMoney);
					}
				} else {
					Utility.showToast(OrderCommitActivity.this, "请选择收货地址！");
				}
				break;
			case R.id.added_addr:
				// Opens the picker with the current id; the chosen id comes back with ORDER_RESULT
				// and is applied by the getAdress call in the onResume that follows.
				startActivityForResult(
						new Intent(OrderCommitActivity.this,
								AddressManagmentFromOrderAcitivity.class)
								.putExtra("addressId", addressId), ORDER_RESULT);
				break;
			case R.id.add_addr:
				// Opens address management without a result; any new address shows up when
				// onResume reloads the list.
				Intent intent = new Intent();
				intent.setClass(OrderCommitActivity.this,
						AddressManagmentAcitivity.class);
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * The handler is created with the activity, so it runs messages on the main thread. That is
	 * where the address callback and the timer thread send view updates.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Shows the address held in defaultAdd; the message object is not read.
			case 1:
				tv_add.setVisibility(View.GONE);
				addrLayout.setVisibility(View.VISIBLE);
				addrPerson.setText("收件人：" + defaultAdd.getName());
				addrAddr.setText("收件地址："
						+ defaultAdd.getProvinceName()
						+ defaultAdd.getCityName()
						+ defaultAdd.getAddressDetail());
				addrTel.setText(defaultAdd.getPhoneNumber());
				break;
			case -1:
				// remaining time until the order expires
				if(serverTime != 0){
					// Expiry time minus the estimated server "now", which is server time plus
					// local time elapsed since the response. E.g. cTime 1000 s, serverTime 940 s
					// and 10 s elapsed give 1,000,000 − 950,000 = 50,000 ms left.
					retTime = cTime*1000 - (serverTime*1000+(System.currentTimeMillis()-staticCurTime));
					if (retTime > 0) {
						time.set(retTime);
						isCanBuy = true;
					} else {
						isCanBuy = false;
						buy.setBackgroundColor(Color.rgb(77, 77, 77));
						buy.setText("订单已过期");
						buy.setClickable(false);
					}
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Loads the user's addresses and starts the rest of the loading chain. Its response also gives
	 * the server time that the expiry check uses.
	 */
	private void getAdress(Context context,int userId) {
		progressDialog.show();
		ApiHelper.getInstance().MyAddress(context, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject result) {
				// The local time is recorded together with the server time, so the handler can
				// measure the time elapsed since this response.
				staticCurTime = System.currentTimeMillis();
				serverTime = JSONUtil.getLong(result, "servertime", 0);
				// For order type 0 the dialog stays up through the coin request and is closed by
				// getUserCoupon.
				if (progressDialog != null && mOrderType != 0) {
					progressDialog.dismiss();
				}
				ParseJsonUtils.parseJsonAddressList(result,
						new EntityCallBack<AddressEntity>() {

							@Override
							public void getResult(
									LinkedList<AddressEntity> entitys) {
								defaultAdd = null;
								if (entitys != null && entitys.size() > 0) {
									// With no address pending from the picker, the first address
									// marked as default wins; if none is marked, the first entry
									// is used.
									if (backAddressId == 0) {
										for (AddressEntity pEntity : entitys) {
											if (pEntity.isDefault()) {
												defaultAdd = pEntity;
												break;
											}
										}
										if (defaultAdd == null) {
											defaultAdd = entitys.getFirst();
										}
										addressId = defaultAdd.getId();
									} else {
										for (AddressEntity pEntity : entitys) {
											if (backAddressId == pEntity.getId()) {
												defaultAdd = pEntity;
												break;
											}
										}
										// Reset so a later resume goes back to choosing the
										// default address.
										backAddressId = 0;
										addressId = defaultAdd.getId();
									}

									handler.obtainMessage(1, "地址可取")
											.sendToTarget();
									// Type 0 also loads coins, then coupons, then balance; other
									// types skip coins. The chain runs whether or not any address
									// exists.
									if (mOrderType == 0) {
										getUserCoin(mContext,userId);
									} else {
										getUserCoupon(mContext,userId,goodsId,channelId,originAmount);
									}
								} else {
									tv_add.setVisibility(View.VISIBLE);
									addrLayout.setVisibility(View.GONE);
									if (mOrderType == 0) {
										getUserCoin(mContext,userId);
									} else {
										getUserCoupon(mContext,userId,goodsId,channelId,originAmount);
									}
								}
							}
						});
			}

			@Override
			public void errorCallback(JSONObject result) {
				// On failure the chain stops here: no coin, coupon or balance request is made.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Utility.showToastError(mContext, result);
			}
		}, Constants.UserToken);
	}

	// 提交订单
	@SuppressWarnings("deprecation")
	private void submitOrder(Context context, int payType, long addressId,
			final String orderId, String remarks, double discountsAmount,
			double paidAmount, boolean isUseCoin, boolean isUseCoupon, String couponCode,double userMoney) {
		// The server receives the pay code, address, order id, remark, discount, paid amount, both
		// discount flags, the coupon code and the balance used.
		ApiHelper.getInstance().submitOrder(context,
				new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject result) {
						// Re-enabled on both outcomes, undoing the disable in the buy click.
						buy.setClickable(true);
						mApplication.setCurOrderSn(orderId);
						mApplication.setCurOrderState(5);
						JSONObject data = JSONUtil.getJSONObject(result, "data", null);
						// Only Status 200 counts as success; any other status shows the server's
						// Message text, and the user stays on this screen.
						int status = JSONUtil.getInt(data, "Status", 0);
						if(status == 200){
							int payStyle = JSONUtil.getInt(data, "PaymentMethodCode", 0);
							// The non-short-circuit | on booleans gives the same result as ||
							// here. Codes 100, 101 and 102 differ from other codes only in the
							// toast text; both branches open the order detail and close this
							// screen.
							if((payStyle == 100|payStyle == 101)|(payStyle == 102)){//立即支付
								Intent intent = new Intent(OrderCommitActivity.this,
										OrderDetailActivity.class);
								intent.putExtra("order_id", orderId);
								intent.putExtra("type", mOrderType);
								Utility.showToast(OrderCommitActivity.this, "订单提交并支付成功");
								startActivity(intent);
								finish();
							}else{
								Intent intent = new Intent(OrderCommitActivity.this,
										OrderDetailActivity.class);
								intent.putExtra("order_id", orderId);
								intent.putExtra("type", mOrderType);
								Utility.showToast(OrderCommitActivity.this, "订单提交成功");
								startActivity(intent);
								finish();
							}
						}else{
							Utility.showToast(mContext, JSONUtil.getString(data, "Message", ""));
						}
					}

					@Override
					public void errorCallback(JSONObject result) {
						buy.setClickable(true);
						JSONObject data = JSONUtil.getJSONObject(result, "data", null);
						// This one server message is swapped for a coupon-specific toast; all
						// other messages are shown as given.
						if(JSONUtil.getString(data, "Message", "").equals("不满足使用条件")){
							Utility.showToast(mContext, "优惠券不满足使用条件");
						}else{
							Utility.showToast(mContext, JSONUtil.getString(data, "Message", ""));
						}
					}
				}, Constants.UserToken, payType, addressId, orderId, remarks,
				discountsAmount, paidAmount,isUseCoin,isUseCoupon,couponCode,userMoney);
	}
	
	/**
	 * Reads the coin balance, shows its value at ten coins per unit, and then continues the chain
	 * with the coupon request.
	 */
	private void getUserCoin(Context context, int userId) {
		ApiHelper.getInstance().getFinancialManage(context,userId,Constants.UserToken,new HttpUtil.CallBackResultPost(){

			@Override
			public void jsonCallback(JSONObject result) {
				JSONObject data = JSONUtil.getJSONObject(result,"data",null);
				userCoin = JSONUtil.getInt(data,"Amount",0);
				jfTextView.setText("可用"+userCoin+"金币,抵￥"+userCoin/10.0);
				getUserCoupon(mContext,userId, goodsId,channelId,originAmount);
				// With no coins, the switch is hidden but keeps its space, so coins cannot be
				// turned on.
				if(userCoin==0){
					jfTextView.setText("金币不可用！");
					jfClick.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void errorCallback(JSONObject result) {
				// On failure the chain stops: neither the coupon nor the balance request is made.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Utility.showToastError(context, result);
			}
		}, 4);
	}
	
	/**
	 * Last link of the chain: reads the account balance and shows the balance switch only when the
	 * balance is above 0.
	 */
	private void getUserMoney(Context context, int userId){
		ApiHelper.getInstance().getFinancialManage(context,userId,Constants.UserToken,new HttpUtil.CallBackResultPost(){

			@Override
			public void jsonCallback(JSONObject result) {
				JSONObject data = JSONUtil.getJSONObject(result,"data",null);
				userOwnMoney = JSONUtil.getDouble(data, "Balance", 0.00D);
				if(userOwnMoney>0){
					moneyBtn.setVisibility(View.VISIBLE);
					moneyCountTv.setText( "当前用户余额 ￥" + userOwnMoney);
				}else{
					moneyBtn.setVisibility(View.GONE);
					moneyCountTv.setText("当前账户余额为 0");
				}
			}

			@Override
			public void errorCallback(JSONObject result) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Utility.showToastError(context, result);
			}
		}, 1);
	}

	/**
	 * Loads the coupons that fit this goods item, channel and price. Both outcomes close the
	 * loading dialog and go on to the balance request.
	 */
	private void getUserCoupon(Context context, int userId,
			String goodsId, int channelId, double price) {
		ApiHelper.getInstance().userCoupon(context,userId, goodsId,new HttpUtil.CallBackResultPost(){

			@Override
			public void jsonCallback(JSONObject result) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				getUserMoney(mContext,userId);
				try {
					JSONObject data = JSONUtil.getJSONObject(result,"data",null);
					JSONArray array = JSONUtil.getJSONArray(data,"DataList",null);
					// The coupon row is shown only when the response has a DataList array.
					if (array != null) {
						couponLayout.setVisibility(View.VISIBLE);
						couponLine.setVisibility(View.VISIBLE);
						couponEntities = new ArrayList<CouponEntity>();
						ParseJsonUtils.parseMyOrderCoupon(array,new EntityCallBack<CouponEntity>(){

							@Override
							public void getResult(
									LinkedList<CouponEntity> entitys) {
								couponEntities.addAll(entitys);
								couponNum.setText(couponEntities.size()+"张可用");
							}
							
						},originAmount);
						// An empty CouponEntity is put at the front of the list after parsing.
						couponEntities.add(0, new CouponEntity());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void errorCallback(JSONObject result) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Utility.showToastError(context, result);
				getUserMoney(mContext,userId);
			}
		}, channelId, price);
	}

	@Override
	protected void onResume() {
		// The stored user id must be a numeric string, or parseInt throws.
		userId = Integer.parseInt(SharedHelper.getInstance(mContext).getUserId());
		// A new Timer is made on every resume, and the previous timer and task are cancelled. It ticks every
		// second from now on and posts message -1 to the handler, which updates views on the
		// thread that created it.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		if (timer != null) {
			if (task != null) {
				task.cancel();
			}
			task = new TimerTask(){

				@Override
				public void run() {
					handler.obtainMessage(-1).sendToTarget();
				}

			};
			timer.schedule(task, 0, 1000);
		}
		// Every resume reloads addresses and server time, so a return from the address screens
		// shows fresh data and a new time base.
		getAdress(OrderCommitActivity.this,Integer.parseInt(SharedHelper.getInstance(this).getUserId()));
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		// Stops the ticks while the screen is not visible; onResume creates a new timer and task.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ORDER_RESULT) {
			if (data != null) {
				// Only stored here. onResume runs after this callback, and its getAdress call
				// selects this address.
				backAddressId = data.getIntExtra("addressId", 0);
			}
		}else if(requestCode == COUPON_RESULT){
			if(data!=null){
				couponCode = data.getStringExtra("CouponCode");
				// The coupon value is read as an int, so couponAmount is always a whole number.
				couponAmount = data.getIntExtra("CouponMoney", 0);
				if(couponAmount>0){
					isUseCoupon = true;
					couponTxt.setText("已抵扣"+couponAmount+"元");
				}else{
					isUseCoupon = false;
					couponTxt.setText("未使用");
				}
				// The coupon replaces any earlier discount value, and the price is recomputed from
				// originAmount with the balance already in use.
				showAmount = Double.parseDouble(format.format(originAmount - couponAmount - userUsedMoney));
				discountAmount = couponAmount;
				// If the coupon plus the balance exceed the price, the price becomes 0 and the
				// balance is cut to what the coupon leaves. E.g. originAmount 30, coupon 20 and 15
				// of balance give −5, so showAmount is 0 and userUsedMoney is 10; a coupon of 40
				// makes userUsedMoney 0.
				if(showAmount<0) {
					Utility.showToast(mContext, "优惠券金额大于支付金额，差额不予退回哟~");
					showAmount = 0;
					userUsedMoney = Math.max(0, Double.parseDouble(format.format(originAmount - couponAmount)));
					computeMoney.setText(""+userUsedMoney);
				}
				tvPrice.setText("￥" + format.format(showAmount));
				
			}
			
		}
	}

}
