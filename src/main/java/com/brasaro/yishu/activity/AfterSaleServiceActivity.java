/*
 * Shows the after-sale service screen as two pages in a ViewPagerFixed. Each page is an
 * AftersaleServiceFragment whose "type" argument equals its page index, 0 or 1. The two header
 * texts jump to their page, and the Indicator follows the scroll. onPageSelected colours the
 * selected text red and the other light gray. initview builds the fragment list and adapter before
 * looking up views, so setView can attach the adapter.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.RemindPagerAdapter;
import com.brasaro.yishu.fragment.AftersaleServiceFragment;
import com.brasaro.yishu.view.Indicator;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款退货
 */
public class AfterSaleServiceActivity extends com.brasaro.yishu.impl.BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private TextView mTvTitle = null; //标题
	private TextView mTvApplyRefund = null; //申请退款和退货
	private TextView mTvRefundRecord = null; //退款记录
	
	private ImageView mIvBack = null; //返回
	
	
	private ViewPagerFixed mPgaer = null; //每一页的数据
	private Indicator mIndicator = null; //指示器view
	
	private List<Fragment> fragmentList = null; //页
	private RemindPagerAdapter mAdapter = null; //适配器
	
	@Override
	public void initview() {
		setContentView(R.layout.activity_aftersaleservice);
		
		// initData must run before setView, which attaches the mAdapter created here.
		initData();
		mTvTitle = (TextView) getViewById(R.id.tv_header_title);
		mIvBack = (ImageView) getViewById(R.id.iv_header_left);
		mTvApplyRefund = (TextView) getViewById(R.id.afterservice_tv_applyrefund);
		mTvRefundRecord = (TextView) getViewById(R.id.afterservice_tv_refundrecord);
		
		mPgaer = (ViewPagerFixed) getViewById(R.id.afterservice_viewpager);
		mIndicator = (Indicator) getViewById(R.id.afterservice_indicator);
		
		setView();
		
		initEvent();
	}

	private void initData() {
		fragmentList = new ArrayList<Fragment>();
		
		// Page index and "type" argument match: page 0 gets type 0 and page 1 gets type 1. Taps on
		// mTvApplyRefund and mTvRefundRecord select these two pages.
		for (int i = 0; i < 2; i++) {
			AftersaleServiceFragment mFragment = new AftersaleServiceFragment();
			Bundle mBundle = new Bundle();
			mBundle.putInt("type", i);
			mFragment.setArguments(mBundle);
			fragmentList.add(mFragment);
		}
		
		mAdapter = new RemindPagerAdapter(getSupportFragmentManager(), fragmentList);
		
	}

	@SuppressWarnings("deprecation")
	private void setView() {
		mTvTitle.setText("售后服务");
		mIndicator.setLength(60);
		
		mPgaer.setAdapter(mAdapter);
		
	}

	
	
	private void initEvent() {
		mIvBack.setOnClickListener(this);
		mTvApplyRefund.setOnClickListener(this);
		mTvRefundRecord.setOnClickListener(this);
		mPgaer.setOnPageChangeListener(this);
		
	}
	
	

	@Override
	public void onClick(View v) {
		if(v == mIvBack){
			finish();
		}
		if(v == mTvApplyRefund){
			mPgaer.setCurrentItem(0);
		}
		if(v == mTvRefundRecord){
			mPgaer.setCurrentItem(1);
		}
	}

	
	

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Moves the indicator with the drag; for example, halfway from page 0 to page 1 passes
		// position 0 and offset 0.5.
		mIndicator.scroll(position, positionOffset);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPageSelected(int position) {
		// Only positions 0 and 1 exist, so each branch swaps the two colours.
		if(position == 0){
			mTvApplyRefund.setTextColor(getResources().getColor(R.color.red));
			mTvRefundRecord.setTextColor(getResources().getColor(R.color.light_gray));
		}else if(position == 1){
			mTvApplyRefund.setTextColor(getResources().getColor(R.color.light_gray));
			mTvRefundRecord.setTextColor(getResources().getColor(R.color.red));
		}
	}

}
