/*
 * Displays the recharge help layout under a recharge title, and its header back image finishes the
 * activity.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.impl.BaseActivity;

public class RechargeHelpActivity extends BaseActivity {

	private TextView tvTitle;
	private ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechargehelp);

		tvTitle = (TextView) findViewById(R.id.tv_header_title);
		ivBack = (ImageView) findViewById(R.id.iv_header_left);

		tvTitle.setText("充值说明");
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}
}
