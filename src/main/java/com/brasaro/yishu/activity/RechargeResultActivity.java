package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 充值结果页面
 * 
 */
public class RechargeResultActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tvTryAgain;
	private TextView tvNoMore;
	private ImageView ivBack;
	private TextView tvTitle;
	private RelativeLayout rlSuccee;
	private RelativeLayout rlFail;
	/**
	 * Defaults to 1, so an intent with no extras shows the failure panel.
	 */
	private int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_result_layout);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 when the key is missing, so a bundle with other extras but no
			// "type" shows the success panel.
			type = bundle.getInt("type");
		}
		initView();
	}

	private void initView() {
		tvTryAgain = (TextView) findViewById(R.id.tvTryAgain);
		tvNoMore = (TextView) findViewById(R.id.tvNoMore);
		rlSuccee = (RelativeLayout) findViewById(R.id.rlSuccee);
		rlFail = (RelativeLayout) findViewById(R.id.rlFail);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("充值");
		ivBack.setOnClickListener(this);
		tvTryAgain.setOnClickListener(this);
		tvNoMore.setOnClickListener(this);
		// 0 shows only the success panel and 1 only the failure panel; any other value leaves both
		// as the layout declares them.
		if (type == 0) {
			rlSuccee.setVisibility(View.VISIBLE);
			rlFail.setVisibility(View.GONE);
		} else if (type == 1) {
			rlSuccee.setVisibility(View.GONE);
			rlFail.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		}
	}
}
