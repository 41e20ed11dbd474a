/*
 * Shows the promotion-rules page with its header title set and a back button that closes the
 * screen; BaseActivity is expected to call initview, which sets the layout before looking up the
 * header views.
 */
package com.brasaro.yishu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;

public class ExtendsionRuleActivity extends com.brasaro.yishu.impl.BaseActivity {

    @Override
    public void initview() {
        setContentView(R.layout.activity_extensionrule);
        TextView mTv = (TextView) findViewById(R.id.tv_header_title);
        mTv.setText("推广规则");
        ImageView mIvBack = (ImageView) findViewById(R.id.iv_header_left);
        // The back arrow only finishes the activity; no result is returned.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
