/*
 * Shows the user's orders as five swipeable tabs. Each tab is a UserOrderFragment given a "type"
 * argument from 0 to 4, and five text labels act as tab headers. initview builds the fragments and
 * adapter, then finds the views, attaches the adapter and registers listeners, in that order,
 * because each step uses what the one before it made. Swiping moves the indicator and recolours
 * the labels; tapping a label switches the page. When fragments resume, the application's current
 * order is cleared.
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
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.fragment.UserOrderFragment;
import com.brasaro.yishu.view.Indicator;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class UserOrderActivity extends com.brasaro.yishu.impl.BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{

	private ViewPagerFixed mPager = null;
	private RemindPagerAdapter mPagerAdapter = null;
	private Indicator mIndicator = null;
	private List<Fragment> mFragmentList = null;
	private ImageView mIvBack = null;
	private TextView mTvTitle = null;
	
	/**
	 * onClick and onPageSelected map these labels to pages 0 to 4 in the order they are declared
	 * here.
	 */
	private TextView mAll = null;
	private TextView mDaifukuan = null;
	private TextView mDaifahuo = null;
	private TextView mYifahuo = null;
	private TextView mYiwancheng = null;

	@Override
	public void initview() {
		setContentView(R.layout.agb_user_order_activity);
		initData();
		mPager = (ViewPagerFixed) getViewById(R.id.neworder_viewpager);
		mIndicator = (Indicator) getViewById(R.id.neworder_indicator);
		mIvBack = (ImageView) getViewById(R.id.iv_header_left);
		mTvTitle = (TextView) getViewById(R.id.tv_header_title);
		
		mAll = (TextView) getViewById(R.id.neworder_tv_index0);
		mDaifukuan = (TextView) getViewById(R.id.neworder_tv_all);
		mDaifahuo = (TextView) getViewById(R.id.neworder_tv_pendingpayment);
		mYifahuo = (TextView) getViewById(R.id.neworder_tv_tobeshipped);
		mYiwancheng = (TextView) getViewById(R.id.neworder_tv_receiptofgoods);
		
		
		setView();
		initEvent();	
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// Every tab has applied the order changed on another screen in its onResume; it is
		// cleared once for all, so the same change is never applied twice.
		((YiShuApp) getApplication()).clearCurOrder();
	}

	/**
	 * The loop index becomes each fragment's "type", giving 0 to 4. This count of five must match
	 * the five labels and the cases in onPageSelected.
	 */
	public void initData() {
		mFragmentList = new ArrayList<Fragment>();
		for(int i=0; i<5; i++) {
			Bundle mBundle = new Bundle();
			mBundle.putInt("type", i);
			UserOrderFragment mNewOrderFragment = new UserOrderFragment();
			mNewOrderFragment.setArguments(mBundle);
			mFragmentList.add(mNewOrderFragment);
		}

		// The adapter is only built here and is attached to the pager later, in setView.
		mPagerAdapter = new RemindPagerAdapter(getSupportFragmentManager(), mFragmentList);
	}

	public void initEvent() {
		mPager.setOnPageChangeListener(this);
		mIvBack.setOnClickListener(this);
		
		mAll.setOnClickListener(this);
		mDaifukuan.setOnClickListener(this);
		mDaifahuo.setOnClickListener(this);
		mYifahuo.setOnClickListener(this);
		mYiwancheng.setOnClickListener(this);
		// The back icon drawable is replaced here, after its click listener is set.
		mIvBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_back));
	}

	public void setView() {
		mTvTitle.setText("我的订单");
		// 设置指示器模块长度(像素)
		mIndicator.setLength(20);
		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(0);
		// With five pages and a limit of 5, every fragment stays alive when tabs change, so no tab
		// is rebuilt when the user returns to it.
		mPager.setOffscreenPageLimit(5);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int position, float arg1, int positionOffsetPixels) {
		//这里mIndicator的效果持续保持
		mIndicator.scroll(position, arg1);
	}

	@Override
	public void onPageSelected(int position) {
		switch(position) {
			case 0:
				mAll.setTextColor(getResources().getColor(R.color.red));
				mDaifukuan.setTextColor(getResources().getColor(R.color.light_gray));
				mDaifahuo.setTextColor(getResources().getColor(R.color.light_gray));
				mYifahuo.setTextColor(getResources().getColor(R.color.light_gray));
				mYiwancheng.setTextColor(getResources().getColor(R.color.light_gray));
				break;
			case 1:
				mAll.setTextColor(getResources().getColor(R.color.light_gray));
				mDaifukuan.setTextColor(getResources().getColor(R.color.red));
				mDaifahuo.setTextColor(getResources().getColor(R.color.light_gray));
				mYifahuo.setTextColor(getResources().getColor(R.color.light_gray));
				mYiwancheng.setTextColor(getResources().getColor(R.color.light_gray));
				break;
			case 2:
				mAll.setTextColor(getResources().getColor(R.color.light_gray));
				mDaifukuan.setTextColor(getResources().getColor(R.color.light_gray));
				mDaifahuo.setTextColor(getResources().getColor(R.color.red));
				mYifahuo.setTextColor(getResources().getColor(R.color.light_gray));
				mYiwancheng.setTextColor(getResources().getColor(R.color.light_gray));
				break;
			case 3:
				mAll.setTextColor(getResources().getColor(R.color.light_gray));
				mDaifukuan.setTextColor(getResources().getColor(R.color.light_gray));
				mDaifahuo.setTextColor(getResources().getColor(R.color.light_gray));
				mYifahuo.setTextColor(getResources().getColor(R.color.red));
				mYiwancheng.setTextColor(getResources().getColor(R.color.light_gray));
				break;
			case 4:
				mAll.setTextColor(getResources().getColor(R.color.light_gray));
				mDaifukuan.setTextColor(getResources().getColor(R.color.light_gray));
				mDaifahuo.setTextColor(getResources().getColor(R.color.light_gray));
				mYifahuo.setTextColor(getResources().getColor(R.color.light_gray));
				mYiwancheng.setTextColor(getResources().getColor(R.color.red));
				break;
			// With five fragments the pager never reports a position outside 0 to 4.
			default:
				
				break;
		}
		
		
	}

	@Override
	public void onClick(View v) {
		if(v == mIvBack) {
			finish();
		}
		if(v == mAll) {
			mPager.setCurrentItem(0);
		}
		if(v == mDaifukuan) {
			mPager.setCurrentItem(1);
		}
		if(v == mDaifahuo) {
			mPager.setCurrentItem(2);
		}
		if(v == mYifahuo) {
			mPager.setCurrentItem(3);
		}
		if(v == mYiwancheng) {
			mPager.setCurrentItem(4);
		}
	}

}
