/*
 * Shows three category pages in a swipeable pager, each a HomeCategoryChild1Fragment given the
 * catId from the launching intent and its own index as "type". Three tabs above the pager select
 * pages, and onPageSelected turns the current tab red and the other two light gray. initview reads
 * catId, builds the fragments and adapter in initData, looks up the views, then setView attaches
 * the adapter and sets the title from the "catName" extra before initEvent adds the listeners.
 * catId is 0 when the intent lacks it.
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
import com.brasaro.yishu.fragment.HomeCategoryChild1Fragment;
import com.brasaro.yishu.view.Indicator;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryChildShowActivity extends com.brasaro.yishu.impl.BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPagerFixed mPager = null;
	private RemindPagerAdapter mPagerAdapter = null;
	private Indicator mIndicator = null;
	private List<Fragment> mFragmentList = null;

	private ImageView mIvBack = null;
	private TextView mTvTitle = null;
	private TextView mDaifukuan = null;
	private TextView mDaifahuo = null;
	private TextView mYifahuo = null;
	/**
	 * Read from the intent before initData runs, since every fragment bundle copies it.
	 */
	private int catId;

	@Override
	public void initview() {
		setContentView(R.layout.agb_home_category_child_activity);
		this.catId = getIntent().getIntExtra("catId", 0);
		// Runs before the view lookups because it only builds fragments and the adapter; setView
		// later needs the adapter to exist.
		initData();
		mPager = (ViewPagerFixed) getViewById(R.id.neworder_viewpager);
		mIndicator = (Indicator) getViewById(R.id.neworder_indicator);
		mIvBack = (ImageView) getViewById(R.id.iv_header_left);
		mTvTitle = (TextView) getViewById(R.id.tv_header_title);
		mDaifukuan = (TextView) getViewById(R.id.neworder_tv_all);
		mDaifahuo = (TextView) getViewById(R.id.neworder_tv_pendingpayment);
		mYifahuo = (TextView) getViewById(R.id.neworder_tv_tobeshipped);

		setView();
		initEvent();
	}

	public void initData() {
		mFragmentList = new ArrayList<Fragment>();

		// Index i of 0, 1 and 2 matches the pager position and the tab order.
		for (int i = 0; i < 3; i++) {
			Bundle mBundle = new Bundle();
			mBundle.putInt("catId", this.catId);
			mBundle.putInt("type", i);

			HomeCategoryChild1Fragment mNewOrderFragment = new HomeCategoryChild1Fragment();
			mNewOrderFragment.setArguments(mBundle);
			mFragmentList.add(mNewOrderFragment);
		}
		mPagerAdapter = new RemindPagerAdapter(getSupportFragmentManager(),
				mFragmentList);
	}

	public void initEvent() {
		mPager.setOnPageChangeListener(this);
		mIvBack.setOnClickListener(this);
		mDaifukuan.setOnClickListener(this);
		mDaifahuo.setOnClickListener(this);
		mYifahuo.setOnClickListener(this);
	}

	public void setView() {
		mIvBack.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_store_detail_back));

		mTvTitle.setText(getIntent().getStringExtra("catName"));

		mIndicator.setLength(30);
		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(0);
		// A limit of 3 keeps all three pages alive, so switching tabs does not recreate fragments.
		mPager.setOffscreenPageLimit(3);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		mIndicator.scroll(arg0, arg1);
	}

	@Override
	public void onPageSelected(int arg0) {
		// Exactly one tab is red for positions 0 to 2; any other position changes nothing.
		switch (arg0) {
		case 0:
			mDaifukuan.setTextColor(getResources().getColor(R.color.red));
			mDaifahuo.setTextColor(getResources().getColor(R.color.light_gray));
			mYifahuo.setTextColor(getResources().getColor(R.color.light_gray));
			break;
		case 1:
			mDaifukuan
					.setTextColor(getResources().getColor(R.color.light_gray));
			mDaifahuo.setTextColor(getResources().getColor(R.color.red));
			mYifahuo.setTextColor(getResources().getColor(R.color.light_gray));
			break;
		case 2:
			mDaifukuan
					.setTextColor(getResources().getColor(R.color.light_gray));
			mDaifahuo.setTextColor(getResources().getColor(R.color.light_gray));
			mYifahuo.setTextColor(getResources().getColor(R.color.red));
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		if (v == mIvBack) {
			finish();
		}
		if (v == mDaifukuan) {
			mPager.setCurrentItem(0);
		}
		if (v == mDaifahuo) {
			mPager.setCurrentItem(1);
		}
		if (v == mYifahuo) {
			mPager.setCurrentItem(2);
		}

	}

}
