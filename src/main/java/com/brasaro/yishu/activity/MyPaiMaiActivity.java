/*
 * Shows auction counts for taking part and for reminders, and opens the matching screens. initview
 * loads the counts, binds views, then wires clicks and fills labels.
 */
package com.brasaro.yishu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.MyAccountMsgNnumber;
import com.brasaro.yishu.impl.BaseActivity;

public class MyPaiMaiActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout mRlTakePart,mRlRemind;
	private TextView mTvTakeStartNum,mTvTakeEndNum,mTvStartRemindNum,mTvEndRemindNum,mTvTitle;
	private ImageView mIvBack;
	
	private MyAccountMsgNnumber mNum;
	@Override
	public void initview() {
		setContentView(R.layout.paimai_layout);
		initData();
		mRlTakePart = (RelativeLayout) getViewById(R.id.rlTakePart);
		mRlRemind = (RelativeLayout) getViewById(R.id.rlRemind);
		
		mTvTakeStartNum = (TextView) getViewById(R.id.tvTakePartStartNumber);
		mTvTakeEndNum = (TextView) getViewById(R.id.tvTakePartEndNumber);
		
		mTvStartRemindNum = (TextView) getViewById(R.id.tvRemindStartNumber);
		mTvEndRemindNum = (TextView) getViewById(R.id.tvRemindEndTNumber);
		
		mIvBack = (ImageView) getViewById(R.id.iv_header_left);
		mTvTitle = (TextView) getViewById(R.id.tv_header_title);
		
		initEvent();
		setView();
	}
	
	public void initData(){
		// The counts come from the "num" extra; if it is absent, mNum is null and setView leaves
		// the count labels untouched.
		mNum = (MyAccountMsgNnumber) getIntent().getSerializableExtra("num");
	}
	
	public void setView(){
		mTvTitle.setText("我的拍卖");
		if(mNum!=null){
			mTvTakeStartNum.setText(mNum.getBiding());
			mTvTakeEndNum.setText(mNum.getJoined());
			mTvStartRemindNum.setText(mNum.getBegin());
			mTvEndRemindNum.setText(mNum.getEnd());
		}
	}
	
	public void initEvent(){
		mRlTakePart.setOnClickListener(this);
		mRlRemind.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Compares view identity with the bound fields; the checks are independent ifs, not
		// else-branches, but one view matches at most one of them.
		if(v == mRlRemind){
			startActivity(new Intent(MyPaiMaiActivity.this,RemindActivity.class));
		}
		if(v == mRlTakePart){
			startActivity(new Intent(MyPaiMaiActivity.this,MyParticipatePaiGoodsActivity.class));
		}
		if(v == mIvBack){
			finish();
		}
	}

}
