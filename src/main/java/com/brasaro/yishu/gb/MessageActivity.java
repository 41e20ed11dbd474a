/*
 * Hosts the IM kit's conversation list fragment below a header with a title and a back button.
 * onCreate reads the msgCount extra, then sets up the views, the click handler and the data, in
 * that order. If no IM kit is available, a toast appears and no list is shown; otherwise msgCount
 * is handed to the conversation-list customization callback and the conversation fragment is added
 * to the container once.
 */
package com.brasaro.yishu.gb;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.YWLog;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.BaseFragmentActivity;
import com.brasaro.yishu.imexpandapi.ConversationListUICustomSample;
import com.brasaro.yishu.imexpandapi.LoginSampleHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.adapter.MessageAdapter;

/**
 *
 * 会话列表界面
 *
 */

public class MessageActivity extends BaseFragmentActivity implements View.OnClickListener{
    private ImageView iv_left;
    private TextView tvTitle;



    private Fragment fragment;
    private FragmentManager fragmentManager;
    private String msgCount;
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agb_message_activity);
        // This may be null if the caller sends no extra; it is passed on unchanged.
        msgCount = getIntent().getStringExtra("msgCount");
        initViews();
        initEvents();
        initData();
    }

    private void initViews() {
        iv_left = $(R.id.iv_header_left);
        tvTitle = $(R.id.tv_header_title);

    }

    private void initEvents() {
        iv_left.setOnClickListener(this);
    }

    private void initData() {
        tvTitle.setText(getString(R.string.label_my_message));
        fragmentManager = getSupportFragmentManager();
        YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
        // Without an IM kit the method returns early, leaving only the header and back button
        // working.
        if(mIMKit == null) {
            Utility.showToast(MessageActivity.this, "未初始化成功，请重新登录后再试");
            YWLog.e("DEMO", "getOpenConversationListIntent_Sample fail");
            return;
        }
        // Handed to the static customization callback before the conversation fragment is added.
        ConversationListUICustomSample.callBackWithStrings.callBackWithStrings(msgCount);
        // After recreation the fragment manager restores the earlier fragment, so a lookup by
        // container id avoids adding a second copy.
        fragment = fragmentManager.findFragmentById(R.id.fragment);
        if (fragment == null) {
            fragment = LoginSampleHelper.getInstance().getIMKit().getConversationFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment, fragment);
            transaction.commit();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            default:
                break;
        }
    }

}
