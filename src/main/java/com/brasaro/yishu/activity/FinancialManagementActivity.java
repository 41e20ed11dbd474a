/*
 * A single-request finance screen showing account, available and frozen balances, with taps for
 * the bill list, recharge, withdrawal and back. onCreate reads the stored user id and binds the
 * views. onResume calls getData every time, so returning from recharge or withdrawal reloads the
 * figures. The success callback fills the balance fields and the text views, and the withdrawal
 * tap forwards availableBalance.
 */
package com.brasaro.yishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
 * 功能描述：财务管理
 */
public class FinancialManagementActivity extends BaseActivity implements View.OnClickListener{

	private TextView tvTitle,tvRight;
	private TextView tvAccountBalance,tvAvailableBalance,tvBlockedBalances;
	private TextView tvWithdraw,tvRecharge;
	private ImageView ivBack;
	private String uid;
	private double accountBalance;
	private double availableBalance;
	private double blockedBalances;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.financial_management_layout);
		uid = SharedHelper.getInstance(this).getUserId();
		initView();
	}
	
	@Override
	protected void onResume() {
		getData();
		super.onResume();
	}
	
	/**
	 * 作用：获取财务管理数据
	 */
	private void getData(){
		Utility.showProgressDialog(this, "正在加载");
		// The uid goes as a string, and the response keys "Amount", "Frozen" and "Balance" map to
		// account, frozen and available balance.
		ApiHelper.getInstance().getFinancialManage(this, uid, Constants.UserToken, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject json) {
				Utility.dismissProgressDialog();
				final JSONObject dataJson = JSONUtil.getJSONObject(json, "data", null);
				if (dataJson != null
						&& dataJson.length() > 0) {
					accountBalance = JSONUtil.getDouble(dataJson, "Amount",0);
					// Math.abs keeps the frozen figure non-negative, so -80 from the server shows
					// as "￥80.0".
					blockedBalances = Math.abs(JSONUtil.getDouble(dataJson, "Frozen", 0));
					availableBalance = JSONUtil.getDouble(dataJson, "Balance",0);
					// Only the account balance lacks the "￥" prefix. The doubles print with Java
					// formatting, so 100 shows as "100.0" and 12.5 as "12.5".
					tvAccountBalance.setText(accountBalance+"");
					tvAvailableBalance.setText("￥"+availableBalance);
					tvBlockedBalances.setText("￥"+blockedBalances);
				}
			}
			@Override
			public void errorCallback(JSONObject json) {
				Utility.dismissProgressDialog();
				Utility.showToastError(FinancialManagementActivity.this, json);
			}
		});
	}

	private void initView() {
		ivBack = (ImageView)findViewById(R.id.ivBack);
		// The header's tvSave view is relabelled as the bill button, and onClick routes its id to
		// the fund detail list.
		tvRight = (TextView) findViewById(R.id.tvSave);
		tvRight.setText("账单");
		tvRight.setTextColor(getResources().getColor(R.color.half_black));
		tvRight.setVisibility(View.VISIBLE);
		tvWithdraw = (TextView) findViewById(R.id.tvWithdraw);
		tvAccountBalance = (TextView) findViewById(R.id.tvAccountBalance);
		tvAvailableBalance = (TextView) findViewById(R.id.tvAvailableBalance);
		tvBlockedBalances = (TextView) findViewById(R.id.tvBlockedBalances);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("财务管理");
		tvRecharge = (TextView) findViewById(R.id.tvRecharge);
		
		ivBack.setOnClickListener(this);
		tvWithdraw.setOnClickListener(this);
		tvRecharge.setOnClickListener(this);
		tvRight.setOnClickListener(this);
	}


	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.tvSave:
			//账单
			Intent intent = new Intent(this, FinancialDetailsListActivity.class);
			startActivity(intent);
			break;
		case R.id.tvRecharge:
			//充值
			Intent intent1 = new Intent(this,RechargeActivity.class);
			startActivity(intent1);
			break;
		case R.id.tvWithdraw:
			//提现
			startActivity(new Intent(this,WithdrawIndexActivity.class).putExtra("availableBalance", availableBalance));
			break;
		case R.id.ivBack:
			finish();
			break;
		}
	}
}
