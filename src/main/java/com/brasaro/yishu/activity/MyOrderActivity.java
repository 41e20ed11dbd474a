/*
 * Shows order counts for three kinds of purchase, each with pending, paid and expired figures, and
 * lets the user open each kind's order list. onCreate takes a MyAccountMsgNnumber from the
 * launching Intent's extras and then calls initView. initView binds the views, registers this
 * activity as the click listener and copies the counts into the labels. onClick sends each row to
 * its own list screen, and the header's back icon closes this screen.
 */
package com.brasaro.yishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.MyAccountMsgNnumber;
import com.brasaro.yishu.impl.BaseActivity;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener{

	private TextView tvWaitPayNumber,tvPaiedNumber,tvFailureNumber,tvLimitWaitPayNumber,tvLimitPaiedTNumber,tvLPastNumber,
	tvZPaiedNumber,tvZWaitPayNumber,tvZPastNumber,tvTitle;
	private ImageView ivBack;
	private MyAccountMsgNnumber accountMsgNnumber;
	private RelativeLayout rlLimitPai,rlPai,rlZhidemai;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_layout);
		// The launching Intent must carry extras, because getExtras() is dereferenced directly;
		// only a missing "accountMsgNnumber" key is tolerated, and it leaves the field null.
		accountMsgNnumber=(MyAccountMsgNnumber) getIntent().getExtras().get("accountMsgNnumber");
		initView();
	}

	/**
	 * Called after setContentView, since every findViewById lookup here depends on order_layout
	 * being inflated.
	 */
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_header_title);
		
		tvWaitPayNumber=(TextView) findViewById(R.id.tvWaitPayNumber);
		tvPaiedNumber=(TextView) findViewById(R.id.tvPaiedNumber);
		tvFailureNumber=(TextView) findViewById(R.id.tvFailureNumber);
		
		tvLimitWaitPayNumber=(TextView) findViewById(R.id.tvLimitWaitPayNumber);
		tvLimitPaiedTNumber=(TextView) findViewById(R.id.tvLimitPaiedTNumber);
		tvLPastNumber=(TextView) findViewById(R.id.tvLPastNumber);
		
		tvZPaiedNumber=(TextView) findViewById(R.id.tvZPaiedNumber);
		tvZWaitPayNumber=(TextView) findViewById(R.id.tvZWaitPayNumber);
		tvZPastNumber=(TextView) findViewById(R.id.tvZPastNumber);
		
		rlLimitPai=(RelativeLayout) findViewById(R.id.rlLimitPai);
		rlPai=(RelativeLayout) findViewById(R.id.rlPai);
		rlZhidemai=(RelativeLayout) findViewById(R.id.rlZhidemai);
		
		ivBack=(ImageView) findViewById(R.id.iv_header_left);
		
		tvTitle.setText("我的订单");
		ivBack.setOnClickListener(this);
		rlLimitPai.setOnClickListener(this);
		rlPai.setOnClickListener(this);
		rlZhidemai.setOnClickListener(this);
		
		// With no counts passed, the number labels keep whatever text the layout gives them.
		if (accountMsgNnumber!=null) {
			tvWaitPayNumber.setText(accountMsgNnumber.getUnpaid());
			tvPaiedNumber.setText(accountMsgNnumber.getPaid());
			tvFailureNumber.setText(accountMsgNnumber.getPast());
			
			// The limit row's middle label takes getAccount(), not a paid-style getter, so changes
			// to this mapping must follow the getters rather than the view names.
			tvLimitWaitPayNumber.setText(accountMsgNnumber.getPaying());
			tvLimitPaiedTNumber.setText(accountMsgNnumber.getAccount());
			tvLPastNumber.setText(accountMsgNnumber.getLimitPast());
			
			tvZWaitPayNumber.setText(accountMsgNnumber.getyWaitPay());
			tvZPaiedNumber.setText(accountMsgNnumber.getyPaied());
			tvZPastNumber.setText(accountMsgNnumber.getyPast());
		}
	}

	@Override
	public void onClick(View v) {
		// None of the started screens gets extras, so each one must load its own orders.
		Intent i = null;
		// Dispatches on view id; any other id falls through to default and does nothing.
		switch (v.getId()) {
		case R.id.iv_header_left:
			finish();
			break;
		case R.id.rlPai:
			i = new Intent(MyOrderActivity.this, MyPaiGoodsActivity.class);
			startActivity(i);
			break;
		case R.id.rlZhidemai:
			i = new Intent(MyOrderActivity.this,	YOrderListActivity.class);
			startActivity(i);
			break;
		case R.id.rlLimitPai:
			i = new Intent(MyOrderActivity.this, MyLimitPaiGoodsActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}

}
