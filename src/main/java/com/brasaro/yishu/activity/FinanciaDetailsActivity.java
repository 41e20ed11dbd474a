/*
 * Shows one bill entry that arrives as a Serializable extra named "detailEntity". The view shows
 * the amounts, order message, pay type, time and trade number, and a status label chosen from the
 * process type. onCreate reads the entity, initView binds the views and the back button, and
 * updateView fills them in.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.FinancialDetailEntity;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 描述：账单明细
 */
public class FinanciaDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout llSucceed, llFail;
	private ImageView ivBack;
	private TextView tvTitle;
	private TextView tvMoney, tvMoneyOrg, tvOderMsg, tvOderTpye, tvTime,
			tvOrderNo, tvSucceed;
	private int payResult;
	private FinancialDetailEntity detailEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.financial_details);
		// getSerializable returns null when the key is absent, so detailEntity can end up null
		// even with extras; updateView checks for that.
		detailEntity = new FinancialDetailEntity();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			detailEntity = (FinancialDetailEntity) bundle.getSerializable("detailEntity");
		}
		initView();
		updateView();
	}

	private void initView() {
		llSucceed = (LinearLayout) findViewById(R.id.llSucceed);
		llFail = (LinearLayout) findViewById(R.id.llFail);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("账单详情");
		ivBack.setOnClickListener(this);
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		tvMoneyOrg = (TextView) findViewById(R.id.tvMoneyOrg);
		tvOderMsg = (TextView) findViewById(R.id.tvOderMsg);
		tvOderTpye = (TextView) findViewById(R.id.tvOderTpye);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
		tvSucceed = (TextView) findViewById(R.id.tvSucceed);
	}

	public void updateView() {
		if(detailEntity != null){
			tvMoney.setText(detailEntity.getMoney());
			tvMoneyOrg.setText(detailEntity.getMoneyOrg());
			tvOderMsg.setText(detailEntity.getOrderMsg());
			tvOderTpye.setText(detailEntity.getPayType());
			tvTime.setText(detailEntity.getTime());
			tvOrderNo.setText(detailEntity.getTradeNo());
			payResult = detailEntity.getPayResult();
			// Process types 1, 6 and 8 label the entry as a recharge success and 7 as a withdrawal
			// success; any other value leaves the layout's own text in tvSucceed.
			switch (detailEntity.getProcessType()) {
			case 1:
			case 6:
			case 8:
				tvSucceed.setText("充值成功");
				break;
			case 7:
				tvSucceed.setText("提现成功");
				break;
			}
			// Whenever an entity is present, the success block is shown and the failure block is
			// hidden, whatever the process type.
			llSucceed.setVisibility(View.VISIBLE);
			llFail.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ivBack:
			finish();
			break;

		default:
			break;
		}
	}
}
