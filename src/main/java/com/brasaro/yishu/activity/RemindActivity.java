/*
 * Shows two reminder fragments in a ViewPagerFixed, with ActionRemindFragment at index 0 and
 * EndRemindFragment at index 1. Clicking either tab label switches pages, and page scrolls drive
 * the Indicator. The selected page's label turns green and the other turns black.
 */
package com.brasaro.yishu.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.RemindPagerAdapter;
import com.brasaro.yishu.fragment.ActionRemindFragment;
import com.brasaro.yishu.fragment.EndRemindFragment;
import com.brasaro.yishu.view.Indicator;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍品提醒
 */
public class RemindActivity extends com.brasaro.yishu.impl.BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private Indicator mIndicator = null;
	private ViewPagerFixed mPager = null;
	private TextView mTvAction = null;
	private TextView mTvEnd = null;
	private TextView mTvTitle = null;
	private ImageView mTvLeft = null;

	private RemindPagerAdapter mAdapter = null;

	private List<Fragment> mFragmentList = null;
	private FragmentManager mFragManager = null;

	/**
	 * initData runs before the adapter is built because the adapter receives mFragmentList. The
	 * list order fixes the page indices used in onClick and onPageSelected.
	 */
	@Override
	public void initview() {
		setContentView(R.layout.activity_remind);
		initData();
		mFragManager = getSupportFragmentManager();
		mAdapter = new RemindPagerAdapter(mFragManager, mFragmentList);
		mIndicator = (Indicator) getViewById(R.id.remind_indicator);
		mPager = (ViewPagerFixed) getViewById(R.id.remind_viewpager);
		mTvAction = (TextView) getViewById(R.id.remind_tv_action);
		mTvEnd = (TextView) getViewById(R.id.remind_tv_end);
		mTvTitle = (TextView) getViewById(R.id.tv_header_title);
		mTvTitle.setText("拍品提醒");
		mTvLeft = (ImageView) getViewById(R.id.iv_header_left);
		initEvent();
	}

	private void initData() {
		mFragmentList = new ArrayList<Fragment>();
		EndRemindFragment mEndRemindFragment = new EndRemindFragment();

		ActionRemindFragment mActionRemindFragment = new ActionRemindFragment();

		// Index 0 must match remind_tv_action and index 1 must match remind_tv_end.
		mFragmentList.add(mActionRemindFragment);
		mFragmentList.add(mEndRemindFragment);
	}

	private void initEvent() {
		mTvAction.setOnClickListener(this);
		mTvEnd.setOnClickListener(this);
		mTvLeft.setOnClickListener(this);

		mIndicator.setLength(50);
		mPager.setAdapter(mAdapter);
		mPager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so the starting label colours come
		// from the layout rather than from onPageSelected.
		mPager.setOnPageChangeListener(this);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_header_left:
			finish();
			break;
		case R.id.remind_tv_action:
			mPager.setCurrentItem(0);

			break;
		case R.id.remind_tv_end:
			mPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Passes the left page index and the 0..1 offset, so the indicator follows the finger
		// between tabs.
		mIndicator.scroll(arg0, arg1);

	}

	@Override
	public void onPageSelected(int arg0) {
		// Only indices 0 and 1 exist, so any other value changes nothing.
		if (arg0 == 0) {
			mTvAction.setTextColor(getResources().getColor(R.color.green));
			mTvEnd.setTextColor(getResources().getColor(R.color.black));
		} else if (arg0 == 1) {
			mTvEnd.setTextColor(getResources().getColor(R.color.green));
			mTvAction.setTextColor(getResources().getColor(R.color.black));
		}

	}

}
