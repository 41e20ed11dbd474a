/*
 * Hosts a HeadLineFragment under a fixed "艺术资讯" header, and the back arrow closes the page.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.fragment.HeadLineFragment;

/**
 * 发现 - 艺术资讯, 内容是 HeadLineFragment
 */
public class DiscoveryInformationActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host_page);
        ((TextView) $(R.id.tv_header_title)).setText("艺术资讯");
        $(R.id.iv_header_left).setOnClickListener(this);
        // On recreation the fragment manager restores the existing fragment. Adding only when
        // there is no saved state avoids stacking a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_host_content, new HeadLineFragment()).commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_header_left) {
            finish();
        }
    }
}
