// Stand-in for Alibaba IM's chat screen: shows whom the chat is with.
package com.alibaba.mobileim;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ChattingActivity extends Activity {
    static final String EXTRA_TARGET = "targetId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText("与 " + getIntent().getStringExtra(EXTRA_TARGET) + " 的对话");
        setContentView(title);
    }
}
