/*
 * Shows three pages of the same promotion-list fragment in a swipeable pager, with three text tabs
 * above it. `initview` inflates the layout and builds the fragments and adapter before it looks up
 * any views. It then wires the listeners and attaches the adapter. Tapping a tab jumps the pager
 * to the matching page. Selecting a page, by tap or swipe, recolours the tabs so only the active
 * one is red. The header back icon closes the screen, and the right header text opens the
 * promotion history screen.
 */
package com.brasaro.yishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.RemindPagerAdapter;
import com.brasaro.yishu.fragment.MyPromotionNewHallFragment;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class MyPromotionHallActivity extends com.brasaro.yishu.impl.BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPagerFixed mPager = null;
	private TextView mTvDefault = null;
	private TextView mTvNowPrice = null;
	private TextView mTvCommission = null;
	/**
	 * After `initData` this holds only the last fragment created, the one with type 2; the full
	 * set lives in `mFragmentList`.
	 */
	private MyPromotionNewHallFragment mFragment = null;
	private List<Fragment> mFragmentList = null;
	private RemindPagerAdapter mPageAdapter = null;
	private TextView mTvTitle = null;
	private ImageView mIvBack = null;
	private TextView mTvRight = null;

	@Override
	public void initview() {
		setContentView(R.layout.activity_mypromotionhall);
		initData();
		mPager = (ViewPagerFixed) getViewById(R.id.mypromotionhall_viewpager);
		mTvDefault = (TextView) getViewById(R.id.mypromotionhall_tv_default);
		mTvNowPrice = (TextView) getViewById(R.id.mypromotionhall_tv_nowprice);
		mTvCommission = (TextView) getViewById(R.id.mypromotionhall_tv_commission);
		mTvTitle = (TextView) getViewById(R.id.tv_header_title);
		mIvBack = (ImageView) getViewById(R.id.iv_header_left);
		mTvRight = (TextView) getViewById(R.id.tv_header_right);
		initEvent();
		setView();
	}

	private void initData() {
		mFragmentList = new ArrayList<Fragment>();
		// Page i receives the argument "type" = i, so tab i, page i and fragment type i always
		// line up; adding a page means adding a tab and an `onPageSelected` branch.
		for (int i = 0; i < 3; i++) {
			mFragment = new MyPromotionNewHallFragment();
			Bundle mBundle = new Bundle();
			mBundle.putInt("type", i);
			mFragment.setArguments(mBundle);
			mFragmentList.add(mFragment);
		}
		mPageAdapter = new RemindPagerAdapter(getSupportFragmentManager(),
				mFragmentList);
	}

	private void initEvent() {
		mTvDefault.setOnClickListener(this);
		mTvNowPrice.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		mTvCommission.setOnClickListener(this);
		// Page changes arrive in `onPageSelected`, which keeps the tab colours in step with swipes
		// as well as taps.
		mPager.setOnPageChangeListener(this);
		mTvRight.setOnClickListener(this);
	}

	private void setView() {
		mTvRight.setText("推广历史");
		mTvTitle.setText("推广大厅");
		// With three pages, a limit of two on each side keeps every fragment alive, so switching
		// tabs never recreates a page.
		mPager.setOffscreenPageLimit(2);
		mPager.setCurrentItem(0);
		mPager.setAdapter(mPageAdapter);
	}

	@Override
	public void onClick(View v) {
		// Each tab id maps to the page index given to its fragment in `initData`: default 0, now
		// price 1, commission 2.
		switch (v.getId()) {
		case R.id.iv_header_left:
			finish();
			break;
		case R.id.tv_header_right:
			startActivity(new Intent(MyPromotionHallActivity.this,MyPromotionHistoryActivity.class));
			break;
		case R.id.mypromotionhall_tv_default:
			mPager.setCurrentItem(0);
			break;
		case R.id.mypromotionhall_tv_nowprice:
			mPager.setCurrentItem(1);
			break;
		case R.id.mypromotionhall_tv_commission:
			mPager.setCurrentItem(2);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Only positions 0 to 2 exist, so any other value leaves the colours unchanged; each
		// branch sets all three tabs so no stale red remains.
		if (position == 0) {
			mTvDefault.setTextColor(getResources().getColor(R.color.red));
			mTvNowPrice.setTextColor(getResources().getColor(
					R.color.light_gray));
			mTvCommission.setTextColor(getResources().getColor(
					R.color.light_gray));
		} else if (position == 1) {
			mTvDefault.setTextColor(getResources()
					.getColor(R.color.light_gray));
			mTvNowPrice.setTextColor(getResources().getColor(R.color.red));
			mTvCommission.setTextColor(getResources().getColor(
					R.color.light_gray));
		} else if (position == 2) {
			mTvDefault.setTextColor(getResources()
					.getColor(R.color.light_gray));
			mTvNowPrice.setTextColor(getResources().getColor(
					R.color.light_gray));
			mTvCommission.setTextColor(getResources().getColor(R.color.red));
		}
	}

}
