/*
 * Shows a fixed recharge explanation, rendered from an HTML string, under a header titled for
 * recharge, with a header back control that closes the screen. All setup happens in the initview
 * override.
 */
package com.brasaro.yishu.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class RechargeDescriptionActivity extends com.brasaro.yishu.impl.BaseActivity implements
		View.OnClickListener {
	/** 返回 */
	private TextView mTvBack = null;

	@Override
	public void initview() {
		setContentView(R.layout.activity_rechargedescription);

		mTvBack = (TextView) getViewById(R.id.tv_header_left);
		mTvBack.setOnClickListener(this);
		TextView title = (TextView) getViewById(R.id.tv_header_title);
		title.setText("充值说明");
		TextView mTvDetail = (TextView) getViewById(R.id.recharge_tv_detial);
		// Html.fromHtml on the next line turns the br tags into line breaks and applies the black
		// font colour.
		String mDetail = "我们为您提供多种不同的充值方式，您可以在线充值或银行转账电汇。<br>   </br> <br>  </br><font color=black>1. 充值金额只能用作保证金抵押，不能用作付款金额；<br> </br>   <br> 2.充值金额均可提现，预计5-7个工作日内到账；</br><br>   </br> <br> 3. 艺术网账户不允许虚假交易、信用卡套现、洗钱等交易行为，否则充值款项将被冻结而无法提现；</br><br>   </br> <br>4. 其他问题可咨询客服热线4001234567或平台在线客服，确定汇款信息。</br><font>";
		mTvDetail.setText(Html.fromHtml(mDetail));
		
	}

	@Override
	public void onClick(View v) {
		// The click is matched by comparing with the stored header view, not by view id.
		if (v == mTvBack) {
			finish();
		}
	}

}
