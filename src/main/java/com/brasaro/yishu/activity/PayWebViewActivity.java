package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 网银支付. Stand-in for the bank's online payment page (an outside service): it pays nothing for
 * extra "payEntity", so the order stays unpaid.
 */
public class PayWebViewActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_web_page);
        // isDeposit: 支付的是店铺保证金
        ((TextView) $(R.id.tv_header_title)).setText(getIntent().getBooleanExtra("isDeposit", false) ? "保证金支付" : "网银支付");
        $(R.id.iv_header_left).setOnClickListener(this);
        $(R.id.pay_web_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
