/*
 * Shows the instant-messaging conversation list under a header whose left icon closes the screen.
 * It reads msgCount from the intent, passes it on through ConversationListUICustomSample's static
 * callback, then puts the IM kit's conversation fragment into R.id.fragment; if LoginSampleHelper
 * has no IM kit, it shows a toast and leaves the container empty.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.YWLog;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.MessageAdapter;
import com.brasaro.yishu.imexpandapi.ConversationListUICustomSample;
import com.brasaro.yishu.imexpandapi.LoginSampleHelper;
import com.brasaro.yishu.util.Utility;

public class MessageActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ImageView iv_left;
	
	private TextView tvTitle;
	private MessageAdapter adapter;
	private FragmentManager fragmentManager;
	private Fragment fragment;
	private String msgCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agb_message_activity);
		msgCount = getIntent().getStringExtra("msgCount");
		// Views are looked up before events and data are set up, because both later steps use
		// them.
		initViews();
		initEvents();
		initData();
	}

	

	private void initViews() {
		iv_left = (ImageView) $(R.id.iv_header_left);
		tvTitle = (TextView) $(R.id.tv_header_title);
	}

	private void initEvents() {
		iv_left.setOnClickListener(this);
	}
	
	private void initData(){
		tvTitle.setText(getString(R.string.label_my_message));
		fragmentManager = getSupportFragmentManager();
		YWIMKit ywimKit = LoginSampleHelper.getInstance().getIMKit();
		if (ywimKit == null) {
		    Utility.showToast(MessageActivity.this, "未初始化成功，请重新登录后再试");
		    YWLog.e("DEMO", "getOpenConversationListIntent_Sample fail");
		    return;
		}else{
			ConversationListUICustomSample.callBackWithStrings.callBackWithStrings(msgCount);
			// A fragment the FragmentManager restored after recreation is found here and reused,
			// so the conversation list is not added twice.
			fragment = fragmentManager.findFragmentById(R.id.fragment);
			if (fragment == null) {
				fragment = LoginSampleHelper.getInstance().getIMKit().getConversationFragment();
				fragmentManager.beginTransaction().add(R.id.fragment, fragment).commit();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header's left icon closes this screen.
		case R.id.iv_header_left:
			finish();
			break;
		default:
			break;
		}
	}

	

}
