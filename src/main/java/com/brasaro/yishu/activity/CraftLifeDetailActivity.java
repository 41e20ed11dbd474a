/*
 * Shows only a header titled "手艺生活" over the fragment host layout, and adds no fragment to it. Any
 * click handled here closes the page.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 手艺生活详情 (调用方不传任何参数, 只显示标题)
 */
public class CraftLifeDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host_page);
        ((TextView) $(R.id.tv_header_title)).setText("手艺生活");
        $(R.id.iv_header_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // There is no id check here, because only the back arrow is registered with this listener.
        finish();
    }
}
