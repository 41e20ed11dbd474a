/*
 * Confirms a submitted withdrawal. Both the back arrow and the done button are registered, and
 * onClick finishes the page for either one.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 提现申请成功
 */
public class WithdrawApplySucceedActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_succeed_page);
        ((TextView) $(R.id.tv_header_title)).setText("提现");
        $(R.id.iv_header_left).setOnClickListener(this);
        $(R.id.withdraw_succeed_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
