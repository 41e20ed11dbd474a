/*
 * Shows the user's balance, frozen deposit and coin count, plus pending income and a technical
 * service fee for users whose USER_TYPE is 2, with taps leading to recharge, withdrawal, fund
 * detail, coin and fee screens. onCreate reads the user id, binds the views, wires the clicks and
 * puts fixed starting text in place. onResume then calls getData every time the screen comes
 * forward, so returning from recharge or withdrawal reloads the figures. The network callbacks
 * write into the balance fields and views, and the withdrawal tap forwards availableBalance as it
 * stands at that moment.
 */
package com.brasaro.yishu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 描述：我的财务
 */
public class FinanceManageActivity extends BaseActivity implements View.OnClickListener {

	private TextView headerTitle;
	private ImageView ivHeaderBack;
	private TextView yue, baozhengjin, jinbi, chongzhi, tixian, fuwuTv;
	private LinearLayout jinbiLayout, providerLayout, jishuLayout;
	private TextView headerRight;
	private TextView cashTv;
	private String uid;
	/**
	 * Set from the first request's "Balance"; it is never displayed here and is only handed to the
	 * withdrawal screen.
	 */
	private double accountBalance;
	private double availableBalance;
	private double blockedBalances;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agb_fiance_manage_activity);
		// getData parses this id with Integer.parseInt for its second and third requests, so it
		// must be a decimal integer string or those calls throw NumberFormatException.
		uid = SharedHelper.getInstance(this).getUserId();
		initViews();
		initEvents();
		initData();
	}

	private void initViews() {
		headerTitle = $(R.id.tv_header_title);
		headerTitle.setText("财务管理");
		ivHeaderBack = $(R.id.iv_header_left);
		ivHeaderBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_back));
		yue = $(R.id.caiwu_yue);
		baozhengjin = $(R.id.caiwu_baozhengjin);
		jinbi = $(R.id.caiwu_jinbi);
		chongzhi = $(R.id.caiwu_chongzhi);
		jinbiLayout = $(R.id.jinbi_layout);
		providerLayout = $(R.id.provider_cash_layout);
		cashTv = $(R.id.hangup_cash);
		jishuLayout = $(R.id.provider_fuwu_layout);
		fuwuTv = $(R.id.hangup_fuwu_cash);
		yue = $(R.id.caiwu_yue);
		tixian = $(R.id.caiwu_tixian);
		headerRight = $(R.id.tv_header_right);
		headerRight.setText("资金明细");
		headerRight.setTextColor(Color.parseColor("#333333"));
		// getData checks the same USER_TYPE value before its third request and before writing
		// pending income, so the visible rows and the data requested stay matched.
		if(Constants.USER_TYPE == 2){
			providerLayout.setVisibility(View.VISIBLE);
			jishuLayout.setVisibility(View.VISIBLE);
		}else{
			providerLayout.setVisibility(View.GONE);
			jishuLayout.setVisibility(View.GONE);
		}
	}

	private void initEvents() {
		headerRight.setOnClickListener(this);
		ivHeaderBack.setOnClickListener(this);
		chongzhi.setOnClickListener(this);
		tixian.setOnClickListener(this);
		jinbiLayout.setOnClickListener(this);
		jishuLayout.setOnClickListener(this);
	}

	private void initData() {
		// These texts are replaced by the server figures once the first request in getData
		// succeeds.
		yue.setText(Html.fromHtml("余额<br/><font color='#ffffff'><big><big>1000</big></big></font>"));
		baozhengjin.setText(Html.fromHtml("冻结保证金<br/><big><big>1000</big></big>"));
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, not only on the first, so each return to this screen sends a fresh
		// set of requests and opens the dialog again.
		getData();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header_left:
			finish();
			break;
		case R.id.tv_header_right://明细
				startActivity(new Intent(FinanceManageActivity.this, FinancialDetailsListActivity.class));
			break;
		case R.id.jinbi_layout:
			startActivity(new Intent(FinanceManageActivity.this, GoldAndScoreActivity.class));
			break;
		case R.id.provider_fuwu_layout:
			startActivity(new Intent(FinanceManageActivity.this, TechnicalServiceFeeActivity.class));
			break;
		case R.id.caiwu_chongzhi:
			//充值
			Intent intent1 = new Intent(FinanceManageActivity.this,RechargeActivity.class);
			startActivity(intent1);
			break;
		// availableBalance is 0 until the first request's success callback has set it, so a tap
		// before the data arrives passes 0.
		case R.id.caiwu_tixian:
			//提现
			startActivity(new Intent(FinanceManageActivity.this,WithdrawIndexActivity.class).
					putExtra("availableBalance", availableBalance));
			break;
		default:
			break;
		}
	}

	
	/**
	 * Sends two requests, or three when USER_TYPE is 2, under one progress dialog; every callback
	 * dismisses it, so it closes on the first answer. Error callbacks also show a toast.
	 */
	private void getData() {
		Utility.showProgressDialog(this, "正在加载");
		ApiHelper.getInstance().getFinancialManage(this, uid,Constants.UserToken, new HttpUtil.CallBackResultPost() {
			
			@Override
			public void jsonCallback(JSONObject json) {
				Utility.dismissProgressDialog();
				JSONObject dataJson = JSONUtil.getJSONObject(json, "data", null);
				if (dataJson != null && dataJson.length() > 0) {
					// "Frozen" goes through Math.abs, so -250.5 from the server shows as 250.5;
					// doubles print with Java formatting, so 1000 shows as "1000.0".
					accountBalance = JSONUtil.getDouble(dataJson, "Amount", 0);
					blockedBalances = Math.abs(JSONUtil.getDouble(dataJson, "Frozen", 0));
					availableBalance = JSONUtil.getDouble(dataJson, "Balance", 0);
					yue.setText(Html.fromHtml("余额<br/><font color='#ffffff'>¥<big><big>&nbsp;" + accountBalance + "</big></big></font>"));
					baozhengjin.setText(Html.fromHtml("冻结保证金<br/>¥<big><big>&nbsp;" + blockedBalances + "</big></big>"));
					if(Constants.USER_TYPE == 2){
						// Read as a string with "0" as the default, so the server's own formatting
						// is shown unchanged.
						cashTv.setText(Html.fromHtml("待入账金额&nbsp;&nbsp;&nbsp;&nbsp;<font color='#dc392e'>" + JSONUtil.getString(dataJson, "WaitCash", "0") + "</font>元"));
					}
				}
				
			}
			
			@Override
			public void errorCallback(JSONObject json) {
				Utility.dismissProgressDialog();
				Utility.showToastError(FinanceManageActivity.this, json);
			}
		});
		// Unlike the first request, this call takes the uid as an int and adds a trailing 4, and
		// its "Amount" is read as an integer coin count.
		ApiHelper.getInstance().getFinancialManage(this, Integer.parseInt(uid),Constants.UserToken, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject json) {
				Utility.dismissProgressDialog();
				JSONObject dataJson = JSONUtil.getJSONObject(json, "data", null);
				if (dataJson != null && dataJson.length() > 0) {
					// getInt falls back to 0 when "Amount" is absent, and the view then shows 0
					// coins.
					int coinCount = JSONUtil.getInt(dataJson, "Amount", 0);
					jinbi.setText(Html.fromHtml("<font color='#dc392e'>" + coinCount + "</font>枚"));
				}
				
			}
			
			@Override
			public void errorCallback(JSONObject json) {
				Utility.dismissProgressDialog();
				Utility.showToastError(FinanceManageActivity.this, json);
			}
		}, 4);
		if(Constants.USER_TYPE == 2){
			// Sent only for USER_TYPE 2, with a trailing 5; its "Amount" is shown as the service
			// fee string, defaulting to "0".
			ApiHelper.getInstance().getFinancialManage(this, Integer.parseInt(uid),Constants.UserToken, new HttpUtil.CallBackResultPost() {
				
				@Override
				public void jsonCallback(JSONObject json) {
					Utility.dismissProgressDialog();
					JSONObject dataJson = JSONUtil.getJSONObject(json, "data", null);
					if (dataJson != null && dataJson.length() > 0) {
						fuwuTv.setText(Html.fromHtml("技术服务费&nbsp;&nbsp;&nbsp;&nbsp;<font color='#dc392e'>" + JSONUtil.getString(dataJson, "Amount", "0") + "</font>元"));
					}
					
				}
				
				@Override
				public void errorCallback(JSONObject json) {
					Utility.dismissProgressDialog();
					Utility.showToastError(FinanceManageActivity.this, json);
				}
			}, 5);
			
		}
	}

}
