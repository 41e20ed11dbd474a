/*
 * Shows an order screen with four pages, each a NewOrderFragment given a "type" argument from 0 to
 * 3, held in a pager under a row of four text labels and an indicator. initview builds the
 * fragments and the adapter first, then finds the views, attaches the adapter and registers the
 * listeners. Swiping moves the indicator and colors the selected label green and the other three
 * light gray. Tapping a label selects the matching page, and the back icon finishes the activity.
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
import com.brasaro.yishu.fragment.NewOrderFragment;
import com.brasaro.yishu.view.Indicator;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单界面
 */
public class NewMyOrderActivity extends com.brasaro.yishu.impl.BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPagerFixed mPager = null;
	private RemindPagerAdapter mPagerAdapter = null;
	private Indicator mIndicator = null;
	/**
	 * Holds the four fragments in page order, so each index equals the "type" argument that
	 * fragment received.
	 */
	private List<Fragment> mFragmentList = null;
	
	private ImageView mIvBack = null;
	private TextView mTvTitle = null;
	private TextView mTvAll = null;
	private TextView mTvpendingpayment = null;
	private TextView mTvtobeshipped = null;
	private TextView mTvreceiptofgoods = null;

	@Override
	public void initview() {
		setContentView(R.layout.activity_neworder);
		// Must run before setView, which hands mPagerAdapter to the pager; called any later, the
		// adapter would still be null at that point.
		initData();
		mPager = (ViewPagerFixed) getViewById(R.id.neworder_viewpager);
		mIndicator = (Indicator) getViewById(R.id.neworder_indicator);
		mIvBack=(ImageView)getViewById(R.id.iv_header_left);
		mTvTitle=(TextView)getViewById(R.id.tv_header_title);
		mTvAll=(TextView)getViewById(R.id.neworder_tv_all);
		mTvpendingpayment=(TextView)getViewById(R.id.neworder_tv_pendingpayment);
		mTvtobeshipped=(TextView)getViewById(R.id.neworder_tv_tobeshipped);
		mTvreceiptofgoods=(TextView)getViewById(R.id.neworder_tv_receiptofgoods);
		setView();
		initEvent();

	}

	public void initData() {
		mFragmentList = new ArrayList<Fragment>();
		// Page i gets type i, so the label indices used in onPageSelected and onClick line up with
		// the fragment types.
		for(int i=0;i<4;i++){
			Bundle mBundle=new Bundle();
			mBundle.putInt("type", i);
			NewOrderFragment mNewOrderFragment=new NewOrderFragment();
			mNewOrderFragment.setArguments(mBundle);
			mFragmentList.add(mNewOrderFragment);
		}
		mPagerAdapter = new RemindPagerAdapter(getSupportFragmentManager(), mFragmentList);
	}

	public void initEvent() {
		mPager.setOnPageChangeListener(this);
		mIvBack.setOnClickListener(this);
		mTvAll.setOnClickListener(this);
		mTvpendingpayment.setOnClickListener(this);
		mTvtobeshipped.setOnClickListener(this);
		mTvreceiptofgoods.setOnClickListener(this);
	}

	public void setView() {
		mTvTitle.setText("我的订单");
		mIndicator.setLength(20);
		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(0);
		// A limit of 3 with only four pages keeps every fragment retained; from page 0, pages 1 to
		// 3 all fall within the limit, and from page 3 so do pages 0 to 2.
		mPager.setOffscreenPageLimit(3);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Called on every scroll step with the left page index and the fraction toward the next
		// one; halfway from page 1 to page 2 gives position 1 and offset 0.5.
		mIndicator.scroll(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		// Each case sets all four labels, so exactly one is green afterwards; a position outside 0
		// to 3 matches no case and leaves the colors unchanged.
		switch(position){
		case 0:
			mTvAll.setTextColor(getResources().getColor(R.color.green));
			mTvpendingpayment.setTextColor(getResources().getColor(R.color.light_gray));
			mTvtobeshipped.setTextColor(getResources().getColor(R.color.light_gray));
			mTvreceiptofgoods.setTextColor(getResources().getColor(R.color.light_gray));
			break;
		case 1:
			mTvAll.setTextColor(getResources().getColor(R.color.light_gray));
			mTvpendingpayment.setTextColor(getResources().getColor(R.color.green));
			mTvtobeshipped.setTextColor(getResources().getColor(R.color.light_gray));
			mTvreceiptofgoods.setTextColor(getResources().getColor(R.color.light_gray));
			break;
		case 2:
			mTvAll.setTextColor(getResources().getColor(R.color.light_gray));
			mTvpendingpayment.setTextColor(getResources().getColor(R.color.light_gray));
			mTvtobeshipped.setTextColor(getResources().getColor(R.color.green));
			mTvreceiptofgoods.setTextColor(getResources().getColor(R.color.light_gray));
			break;
		case 3:
			mTvAll.setTextColor(getResources().getColor(R.color.light_gray));
			mTvpendingpayment.setTextColor(getResources().getColor(R.color.light_gray));
			mTvtobeshipped.setTextColor(getResources().getColor(R.color.light_gray));
			mTvreceiptofgoods.setTextColor(getResources().getColor(R.color.green));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The checks compare view references in independent ifs; a view can equal at most one
		// field, so only one branch acts per click.
		if(v==mIvBack){
			this.finish();
		}
		if(v==mTvAll){
			mPager.setCurrentItem(0);
		}
		if(v==mTvpendingpayment){
			mPager.setCurrentItem(1);
		}
		if(v==mTvtobeshipped){
			mPager.setCurrentItem(2);
		}
		if(v==mTvreceiptofgoods){
			mPager.setCurrentItem(3);
		}
	}
	
}
