/*
 * Lets a logged-in user choose how to pay: a bank web page, WeChat or Alipay. Intent extras carry
 * the payment entities and a payType flag. A click picks a channel, and getDesData builds an
 * encrypted parameter string for the server request. The server's reply becomes either a WeChat
 * PayReq or an Alipay order string. Alipay runs on a worker thread and posts its result to
 * mHandler, and a successful payment broadcasts a finish action that this screen's own receiver
 * also listens for.
 */
package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.ALiPayEntity;
import com.brasaro.yishu.entity.WangyinPayEntity;
import com.brasaro.yishu.entity.WeiXinPayEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.DesUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;

import java.text.DecimalFormat;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class PayWayActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "YiShu.PayWay";
	private ImageView ivBack;
	private RelativeLayout rlWx, rlWy, rlAliPay;
	private PayReq req;
	private TextView tvTitle, tvStr,tvRechargeExplain;
	private WangyinPayEntity wypayEntity;
	private String uId, orderId = "", ip;
	/**
	 * Created during field initialisation with the activity as context. registerApp is called on
	 * it in init and again before every send.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	private WeiXinPayEntity weiXinPayEntity;
	/**
	 * type comes from weiXinPayEntity and stays 0 when that extra is absent; only 2 enables the
	 * WeChat button and the recharge explanation. payType defaults to 0; 1 switches to the "Techo"
	 * endpoints and appends PROVIDER_ID to the encrypted parameters.
	 */
	private int type,payType;
	private LinearLayout llRechargeExplain;

	/**
	 * Message codes that mHandler switches on; SDK_PAY_FLAG carries the Alipay result string,
	 * SDK_CHECK_FLAG a Boolean.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Two fixed decimals, so 12.5 becomes "12.50" and 100 becomes "100.00"; used for both request
	 * prices and Alipay total_fee.
	 */
	DecimalFormat format = new DecimalFormat("0.00");
	
	private ALiPayEntity aLiPayEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_way);
		// When not logged in, views are never bound and no listeners are set, so the screen shows
		// only its layout.
		if (DataUtil.isLogin()) {
			initView();
			init();

		}
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		rlWx = (RelativeLayout) findViewById(R.id.rlWx);
		rlWy = (RelativeLayout) findViewById(R.id.rlWy);
		rlAliPay = (RelativeLayout) findViewById(R.id.rlAliPay);
		llRechargeExplain=(LinearLayout)findViewById(R.id.llRechargeExplain);
		wypayEntity = (WangyinPayEntity) getIntent().getSerializableExtra(
				"payEntity");
		weiXinPayEntity = (WeiXinPayEntity) getIntent().getSerializableExtra(
				"weiXinPayEntity");
		payType=getIntent().getIntExtra("payType", 0);
		// Without the WeChat entity, orderId keeps its empty default and ip stays null.
		if (weiXinPayEntity != null) {
			type = weiXinPayEntity.getType();
			orderId = weiXinPayEntity.getOrderinfo_id() + "";
			ip = weiXinPayEntity.getIp();
		}
		if(type==2){
			llRechargeExplain.setVisibility(View.VISIBLE);
		}
		aLiPayEntity=(ALiPayEntity) getIntent().getSerializableExtra("aLiPayEntity");
		tvTitle.setText("支付方式");
		tvStr = (TextView) findViewById(R.id.tvStr);
		llRechargeExplain.setOnClickListener(this);
		rlWx.setOnClickListener(this);
		rlWy.setOnClickListener(this);
		rlAliPay.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	private void init() {
		uId = SharedHelper.getInstance(this).getUserId();
		msgApi.registerApp("YOUR_WECHAT_APP_ID");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlWy:
			Intent intent = new Intent(PayWayActivity.this,
					PayWebViewActivity.class);
			intent.putExtra("payEntity", wypayEntity);
			startActivity(intent);
			break;
		case R.id.rlWx:
			// For any type other than 2 the WeChat click does nothing, not even a progress dialog.
			if (type == 2) {
				Utility.showSmallProgressDialog(this, "正在跳转微信,请稍候...");
				payByWX();
			}
			break;
		case R.id.rlAliPay:
			// The dialog shown here is dismissed either in errorCallback or inside pay() once the
			// Alipay thread has started.
			Utility.showSmallProgressDialog(this, "正在跳转支付宝,请稍候...");
			if(payType==1){
				// getDesData(1) reads the price from aLiPayEntity, so this path needs the
				// "aLiPayEntity" extra.
				ApiHelper.getInstance().rechargeByAlipayTecho(this, getDesData(1), new HttpUtil.CallBackResultPost() {
					
					@Override
					public void jsonCallback(JSONObject object) {
						JSONObject data = JSONUtil.getJSONObject(object, "data", null);
						JSONObject aliPaySign  = JSONUtil.getJSONObject(data, "AliPaySign", null);
						pay(aliPaySign);
					}
					
					@Override
					public void errorCallback(JSONObject object) {
						Utility.dismissSmallProgressDialog();
						Utility.showToastError(PayWayActivity.this, object);
					}
				});
			}else{
				ApiHelper.getInstance().rechargeByAlipay(this, getDesData(1), new HttpUtil.CallBackResultPost() {
					
					@Override
					public void jsonCallback(JSONObject object) {
						JSONObject data = JSONUtil.getJSONObject(object, "data", null);
						JSONObject aliPaySign  = JSONUtil.getJSONObject(data, "AliPaySign", null);
						pay(aliPaySign);
					}
					
					@Override
					public void errorCallback(JSONObject object) {
						Utility.dismissSmallProgressDialog();
						Utility.showToastError(PayWayActivity.this, object);
					}
				});
			}
			break;
		case R.id.llRechargeExplain:
			Intent mIntent=new Intent(PayWayActivity.this,RechargeDescriptionActivity.class);
			startActivity(mIntent);
			break;
		case R.id.ivBack:
			finish();
			break;

		}
	}

	/*
	 * 调用微信支付
	 */
	private void payByWX() {
		if(payType==1){
			ApiHelper.getInstance().depositByPaymentTecho(this, getDesData(3), "wechat", new HttpUtil.CallBackResultPost() {
				@Override
				public void jsonCallback(JSONObject object) {
					JSONObject data = JSONUtil.getJSONObject(object, "data", null);
					// A missing or empty data object only dismisses the dialog, with no message to
					// the user.
					if(data!=null&&data.length()>0){
						if(JSONUtil.getString(data, "code", "").equals("SUCCESS")){
							genPayReq(data);
							sendPayReq();
						} else {
							// The error text is read from the top-level response, not from data.
							String msg = JSONUtil.getString(object, "ResponseMessage", "");
							Utility.showToast(PayWayActivity.this, msg);
						}
					}
					Utility.dismissSmallProgressDialog();
				}
				
				@Override
				public void errorCallback(JSONObject object) {
					Utility.dismissSmallProgressDialog();
					Utility.showToastError(PayWayActivity.this, object);
				}
			});
		}else{
			ApiHelper.getInstance().WXPreparePay(this, getDesData(3), 2, new HttpUtil.CallBackResultPost() {
				@Override
				public void jsonCallback(JSONObject object) {
					JSONObject data = JSONUtil.getJSONObject(object, "data", null);
					if(data!=null&&data.length()>0){
						if(JSONUtil.getString(data, "code", "").equals("SUCCESS")){
							genPayReq(data);
							sendPayReq();
						} else {
							String msg = JSONUtil.getString(object, "ResponseMessage", "");
							Utility.showToast(PayWayActivity.this, msg);
						}
					}
					Utility.dismissSmallProgressDialog();
				}
				
				@Override
				public void errorCallback(JSONObject object) {
					Utility.dismissSmallProgressDialog();
					Utility.showToastError(PayWayActivity.this, object);
				}
			});
		}
	}
	
	/*
	 * 响应解析转成PayReq微信预支付参数
	 */
	private void genPayReq(JSONObject json) {
		// Fills the req field that sendPayReq sends, so this must run first.
		req = new PayReq();
		
		// The defaults apply only when the server omits a key; prepayid, noncestr, timestamp and
		// sign fall back to empty strings.
		req.appId = JSONUtil.getString(json, "appid", "YOUR_WECHAT_APP_ID");
		req.partnerId = JSONUtil.getString(json, "partnerid", "YOUR_WECHAT_PARTNER_ID");
		req.prepayId = JSONUtil.getString(json, "prepayid", "");
		req.packageValue = JSONUtil.getString(json, "package", "Sign=WXPay");// 固定值
		req.nonceStr = JSONUtil.getString(json, "noncestr", "");
		req.timeStamp = JSONUtil.getString(json, "timestamp", "");
		req.sign = JSONUtil.getString(json, "sign", "");
	}
	
	/*
	 * 调用微信支付 
	 */
	private void sendPayReq() {
		System.out.println("开始调起SDK");
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		msgApi.sendReq(req);
	}

	public void pay(JSONObject alipaySign) {
		String partner = JSONUtil.getString(alipaySign, "partner", null);
		String seller_id = JSONUtil.getString(alipaySign, "seller_id", null);
		String out_trade_no = JSONUtil.getString(alipaySign, "out_trade_no", null);
		String subject = JSONUtil.getString(alipaySign, "subject", null);
		String body = JSONUtil.getString(alipaySign, "body", null);
		// A missing total_fee becomes 0 and is sent as "0.00".
		String total_fee = format.format(JSONUtil.getDouble(alipaySign, "total_fee", 0));
		String notify_url = JSONUtil.getString(alipaySign, "notify_url", null);
		String service = JSONUtil.getString(alipaySign, "service", null);
		String payment_type = JSONUtil.getString(alipaySign, "payment_type", null);
		String _input_charset = JSONUtil.getString(alipaySign, "_input_charset", null);
		String it_b_pay = JSONUtil.getString(alipaySign, "it_b_pay", null);
		String orderInfo = getOrderInfo(partner, seller_id, out_trade_no, subject, body, total_fee, notify_url, service, payment_type, _input_charset, it_b_pay);
		String sign = JSONUtil.getString(alipaySign, "sign", null);
		String sign_type = JSONUtil.getString(alipaySign, "sign_type", null);
		// Appends the server-provided signature to the order string, e.g.
		// ...&it_b_pay="30m"&sign="abc"&sign_type="RSA", in the same quoted key="value" form.
		final String payInfo = orderInfo + "&" + "sign=\"" + sign + "\"&sign_type=\"" + sign_type + "\"";
		
		LogUtil.i(TAG, "orderInfo: " + orderInfo);
		LogUtil.i(TAG, "payInfo: " + payInfo);
		// PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and hands
		// the raw result to mHandler for parsing on the main thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayWayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				LogUtil.i(TAG, "run: " + result);
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
		// Runs right after the thread starts, not when the payment finishes.
		Utility.dismissSmallProgressDialog();
	}

	/**
	 * Finishes this activity whenever the finish action is broadcast, including by its own
	 * close().
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	// 获取支付宝 SDK 版本号
	public void getSDKVersion() {
		PayTask payTask = new PayTask(this);
		payTask.getVersion();

	}
	/**
	 * Built during field initialisation on the main thread, so handleMessage runs there and may
	 * show toasts and finish the activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				LogUtil.i(TAG, "handleMessage: " + payResult.toString());
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					close();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PayWayActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// “4000”时提示检查支付宝客户端是否安装
						if(TextUtils.equals(resultStatus, "4000")){
							Toast.makeText(PayWayActivity.this, "请确认是否成功安装支付宝客户端",
									Toast.LENGTH_SHORT).show();
						}
						
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				// Stores the Boolean carried by an SDK_CHECK_FLAG message and shows it in a toast.
				isExist = (Boolean) msg.obj;
				Toast.makeText(PayWayActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};

	

	boolean isExist;

	/**
	 * Joins each argument as key="value" pairs with &, in a fixed order. A null argument is
	 * written as the text null, e.g. subject="null".
	 */
	public String getOrderInfo(String partner, String seller_id, String out_trade_no, String subject, String body, String total_fee, String notify_url, String service, String payment_type, String _input_charset, String it_b_pay) {
		String orderInfo = "";
		orderInfo += "partner=" + "\"" + partner + "\"";
		orderInfo += "&seller_id=" + "\"" + seller_id + "\"";
		orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + total_fee + "\"";
		orderInfo += "&notify_url=" + "\"" + notify_url + "\"";
		orderInfo += "&service=" + "\"" + service + "\"";
		orderInfo += "&payment_type=" + "\"" + payment_type + "\"";
		orderInfo += "&_input_charset=" + "\"" + _input_charset + "\"";
		orderInfo += "&it_b_pay=" + "\"" + it_b_pay + "\"";
		return orderInfo;
	}
	/**
	 * Returns the RSA sign_type pair in the same quoted format that getOrderInfo uses.
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registered on every resume and unregistered once in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.brasaro.yishu.activity.finish");
		registerReceiver(broadcastReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	
	/**
	 * Sends the finish broadcast before finishing, so every receiver registered for that action
	 * also gets it.
	 */
	public void close(){
		Intent intent = new Intent();
		intent.setAction("com.brasaro.yishu.activity.finish");
		sendBroadcast(intent);
		finish();
	}
	// 加密后的请求参数 1:支付宝充值 2:订单支付 3:微信充值
	public String getDesData(int type){
		// Stays empty when not logged in, so the method then returns "" without encrypting.
		String originString = "";
		String desString = "";
		if (DataUtil.isLogin()) {
			switch (type) {
			case 1:
				if(payType==1){
					// Example with payType 1 and price "12.5": token|12.50|IP|PROVIDER_ID; without
					// payType 1 the last field is dropped.
					originString = Constants.UserToken + "|" + format.format(Double.parseDouble(aLiPayEntity.getPrice())) + "|" + Constants.IP + "|" + Constants.PROVIDER_ID;
				}else{
					originString = Constants.UserToken + "|" + format.format(Double.parseDouble(aLiPayEntity.getPrice())) + "|" + Constants.IP;
				}
				break;
			case 2:
				// Type 2 sends the fee unformatted and ends with the order id.
				originString = Constants.UserToken + "|" + weiXinPayEntity.getPayFee() + "|" + Constants.IP + "|" + weiXinPayEntity.getOrderinfo_id();
				break;
			case 3:
				if(payType==1){
					originString = Constants.UserToken + "|" + weiXinPayEntity.getPayFee() + "|" + Constants.IP + "|" + Constants.PROVIDER_ID;
				}else{
					originString = Constants.UserToken + "|" + weiXinPayEntity.getPayFee() + "|" + Constants.IP ;
				}
				break;
			}
			// Any type other than 1 to 3 leaves originString empty, and that empty string is still
			// encrypted.
			desString = DesUtil.encrypt(originString, Constants.YISHU_PAY_DES_KEY, Constants.YISHU_PAY_DES_IV);
		}
		return desString;
	}


}
