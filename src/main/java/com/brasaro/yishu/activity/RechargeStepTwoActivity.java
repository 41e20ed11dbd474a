/*
 * Second recharge step: it takes the amount passed in as the "payFee" extra, and on the next
 * button it wraps that amount and the current user id in a payment entity. It then opens
 * PayWebViewActivity with that entity and closes itself. The explanation text opens
 * RechargeDescriptionActivity instead.
 */
package com.brasaro.yishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.WangyinPayEntity;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 充值第二步
 * 
 */
public class RechargeStepTwoActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView ivBack;
	private TextView tvNext;
	private WangyinPayEntity wangyinPayEntity;
	private String payFee;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_step_two);
		// The launching intent must carry extras, because getExtras returns null without them and
		// this line would throw.
		payFee = getIntent().getExtras().getString("payFee");
		initView();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvNext = (TextView) findViewById(R.id.tvNext);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("充值");
		ivBack.setOnClickListener(this);
		tvNext.setOnClickListener(this);
		TextView mTvDescription = (TextView) findViewById(R.id.tvRechargeExplain);
		mTvDescription.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		case R.id.tvNext:
			wangyinPayEntity = new WangyinPayEntity();
			wangyinPayEntity.setTotalFee(payFee);
			wangyinPayEntity.setType(2);
			// Unlike the first recharge screen, the user id is read at click time, not when the
			// view is set up.
			wangyinPayEntity.setuId(SharedHelper.getInstance(this).getUserId());
			Intent intent = new Intent();
			intent.setClass(RechargeStepTwoActivity.this,
					PayWebViewActivity.class);
			intent.putExtra("payEntity", wangyinPayEntity);
			startActivity(intent);
			// Finishing here means pressing back from the web view skips this step.
			finish();
			break;
		case R.id.tvRechargeExplain:
			Intent mIntent = new Intent(this, RechargeDescriptionActivity.class);
			// Not finished here, so back from the description returns to this step.
			startActivity(mIntent);
			break;
		}
	}
}
