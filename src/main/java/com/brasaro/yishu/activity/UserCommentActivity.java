/*
 * Lists comment messages in a vertical RecyclerView filled by a UserCommentAdapter that receives
 * only this activity. The header shows the label_comment string, and the back arrow closes the
 * page.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.UserCommentAdapter;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 消息 - 评论
 */
public class UserCommentActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agb_message_activity);
		((TextView) $(R.id.tv_header_title)).setText(getString(R.string.label_comment));
		$(R.id.iv_header_left).setOnClickListener(this);
		RecyclerView mRecyclerView = $(R.id.message_list);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		// No data is passed in, so whatever the list shows comes from the adapter itself.
		mRecyclerView.setAdapter(new UserCommentAdapter(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_header_left) {
			finish();
		}
	}
}
