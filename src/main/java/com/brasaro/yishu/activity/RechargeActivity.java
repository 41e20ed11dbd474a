/*
 * Takes a recharge amount typed by the user, checks it, and passes it on to a payment-method
 * screen inside three payment entities that all carry the same amount. initView wires the back and
 * next controls and reads the stored user id, and onClick checks the input, builds the entities
 * and launches PayWayActivity. A broadcast receiver registered in onResume finishes this screen
 * when a matching broadcast arrives, and onDestroy unregisters it.
 */
package com.brasaro.yishu.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.ALiPayEntity;
import com.brasaro.yishu.entity.WangyinPayEntity;
import com.brasaro.yishu.entity.WeiXinPayEntity;
import com.brasaro.yishu.util.ConnectionUtil;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.impl.BaseActivity;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivBack;
	private TextView tvTitle;
	private EditText etMoney;
	private TextView tvNext;
	private String payFee;
	private WangyinPayEntity wangyinPayEntity;
	private WeiXinPayEntity weiXinPayEntity;
	private ALiPayEntity aLiPayEntity;
	private String uId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.recharge_layout);
		initView();

	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		etMoney = (EditText) findViewById(R.id.etMoney);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("充值");
		tvNext = (TextView) findViewById(R.id.tvNext);
		tvNext.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		// The user id is read once, when the view is set up, and reused for every entity built in
		// onClick.
		uId = SharedHelper.getInstance(this).getUserId();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		case R.id.tvNext:
			// Empty input shows a prompt and breaks out before any parsing is tried.
			if (etMoney.getText().toString() == null
					|| etMoney.getText().toString().equals("")) {
				Utility.showToast(RechargeActivity.this, "请输入金额！");
				break;
			} else {
				try {
					// Text such as "1.2.3" throws NumberFormatException and lands in the catch
					// below, while "0.005" parses but is under the 0.01 floor, so it is rejected
					// here.
					if (Double.parseDouble(etMoney.getText().toString()) < 0.01) {
						Utility.showToast(RechargeActivity.this,
								"充值金额不能小于1元！");
						etMoney.setText("");
						break;
					}
					// The raw text, not the parsed double, goes into the entities, so "10.50" is
					// passed on exactly as typed.
					payFee = etMoney.getText().toString();
					wangyinPayEntity = new WangyinPayEntity();
					wangyinPayEntity.setTotalFee(payFee);
					wangyinPayEntity.setType(2);
					wangyinPayEntity.setuId(uId);
					weiXinPayEntity = new WeiXinPayEntity();
					weiXinPayEntity.setType(2);
					// The weiXin entity also carries the device IP from ConnectionUtil, which the
					// other two entities do not.
					weiXinPayEntity.setIp(ConnectionUtil.getIP());
					weiXinPayEntity.setuId(uId);
					weiXinPayEntity.setPayFee(payFee);
					// The aLiPay entity gets price, subject and body but no user id.
					aLiPayEntity = new ALiPayEntity();
					aLiPayEntity.setPrice(payFee);
					aLiPayEntity.setSubject("艺术网充值");
					aLiPayEntity.setBody("用户充值");
					aLiPayEntity.setType(2);
					// Each entity goes under its own extra key, so the next screen receives all
					// three at once.
					Intent intent = new Intent();
					intent.setClass(RechargeActivity.this, PayWayActivity.class);
					intent.putExtra("weiXinPayEntity", weiXinPayEntity);
					intent.putExtra("payEntity", wangyinPayEntity);
					intent.putExtra("aLiPayEntity", aLiPayEntity);
					startActivity(intent);
					// Clearing the field after launch leaves it empty when the user comes back to
					// this screen.
					etMoney.setText("");
				} catch (Exception e) {
					Utility.showToast(RechargeActivity.this, "您输入的金额不对！");
					etMoney.setText("");
					break;
				}
			}
			break;
		}
	}

	/**
	 * Closes this screen on any broadcast that matches the filter built in onResume.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		// Other screens must send this exact action string to close this one.
		filter.addAction("com.brasaro.yishu.activity.finish");
		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Releases the receiver registered in onResume before the activity is torn down.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
