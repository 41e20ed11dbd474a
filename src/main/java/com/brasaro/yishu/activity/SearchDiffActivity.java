/*
 * Shows a fixed screen titled from code, with a left header icon that closes it.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.impl.BaseActivity;

public class SearchDiffActivity extends BaseActivity {
    private TextView title;
    private ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_diff);
        // An anonymous listener is used here, so the activity needs no onClick of its own.
        findViewById(R.id.iv_header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title=(TextView)findViewById(R.id.tv_header_title);
        title.setText("查看不同");
    }
}
