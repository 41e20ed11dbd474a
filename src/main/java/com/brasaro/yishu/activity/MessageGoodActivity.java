/*
 * Shows a vertical list screen whose title comes from R.string.label_good and whose rows come from
 * a MessageGoodAdapter. onCreate inflates the layout, finds the header views and the RecyclerView,
 * wires the back arrow, and only then sets the title and attaches the adapter. The left header
 * icon closes the screen.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.MessageGoodAdapter;
import com.brasaro.yishu.impl.BaseActivity;

public class MessageGoodActivity extends BaseActivity implements
		View.OnClickListener {
	private MessageGoodAdapter adapter;
	private TextView tvTitle;
	private ImageView iv_left;
	private RecyclerView mRecyclerView ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agb_message_activity);
		// The views must be looked up first, because both initEvents and initData dereference the
		// fields that initViews assigns.
		initViews();
		initEvents();
		initData();
	}

	private void initViews() {
		iv_left = $(R.id.iv_header_left);
		tvTitle = $(R.id.tv_header_title);
		mRecyclerView = $(R.id.message_list);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		// The layout manager is set here, before initData attaches the adapter.
		mRecyclerView.setLayoutManager(mLayoutManager);
	}

	private void initEvents() {
		iv_left.setOnClickListener(this);
	}

	private void initData() {
		tvTitle.setText(getString(R.string.label_good));
		adapter = new MessageGoodAdapter(this);
		mRecyclerView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header_left:
			finish();
			break;
		}
	}
}
