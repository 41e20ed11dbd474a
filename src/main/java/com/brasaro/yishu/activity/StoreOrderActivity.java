/*
 * Shows the store's orders as five swipeable StoreOrderFragment pages, each given its index as
 * "type", under five tab labels and a scrolling indicator. initview builds the fragments and
 * adapter, binds the views, then configures the pager and wires the listeners. Tab clicks only
 * move the pager; onPageSelected then recolours the tabs, and onPageScrolled moves the indicator.
 * Every time fragments resume, the application's current order is cleared.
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
import com.brasaro.yishu.fragment.StoreOrderFragment;
import com.brasaro.yishu.view.Indicator;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 订单管理
 * 
 */

public class StoreOrderActivity extends com.brasaro.yishu.impl.BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPagerFixed mPager = null;
	private RemindPagerAdapter mPagerAdapter = null;
	private Indicator mIndicator = null;
	private List<Fragment> mFragmentList = null;
	private ImageView mIvBack = null;// 返回按钮
	private TextView mTvTitle = null;// 标题
	private TextView mDaifukuan = null;
	private TextView mDaifahuo = null;
	private TextView mYifahuo = null;
	private TextView mYiwancheng = null;
	private TextView mAll = null;

	@Override
	public void initview() {
		setContentView(R.layout.agb_store_order_activity);
		// Must run before setView, which attaches the adapter created here; it touches no views,
		// so it can run before the lookups.
		initData();
		mPager = (ViewPagerFixed) getViewById(R.id.neworder_viewpager);
		mIndicator = (Indicator) getViewById(R.id.neworder_indicator);
		mIvBack = (ImageView) getViewById(R.id.iv_header_left);
		mTvTitle = (TextView) getViewById(R.id.tv_header_title);

		mAll = (TextView) getViewById(R.id.neworder_tv_all_oreder);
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
	 * 初始化数据
	 */
	public void initData() {

		mFragmentList = new ArrayList<Fragment>();

		// Page index equals the "type" argument (0 to 4), matching the cases in onPageSelected and
		// the indices used in onClick.
		for (int i = 0; i < 5; i++) {
			Bundle mBundle = new Bundle();
			mBundle.putInt("type", i);

			StoreOrderFragment mNewOrderFragment = new StoreOrderFragment();
			mNewOrderFragment.setArguments(mBundle);
			mFragmentList.add(mNewOrderFragment);
		}

		mPagerAdapter = new RemindPagerAdapter(getSupportFragmentManager(),
				mFragmentList);
	}

	/**
	 * 初始化监听
	 */
	public void initEvent() {
		mPager.setOnPageChangeListener(this);
		mIvBack.setOnClickListener(this);

		mAll.setOnClickListener(this);
		mDaifukuan.setOnClickListener(this);
		mDaifahuo.setOnClickListener(this);
		mYifahuo.setOnClickListener(this);
		mYiwancheng.setOnClickListener(this);
	}

	/**
	 * 初始化界面
	 */
	public void setView() {
		mTvTitle.setText("订单管理");
		mIndicator.setLength(20);
		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(0);
		// Any page has at most four other pages, so a limit of 5 keeps all five fragments alive
		// once created and swiping never recreates them.
		mPager.setOffscreenPageLimit(5);// 选择缓存的页卡数量。
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Passes the page position and offset straight through, e.g. halfway from page 1 to page 2
		// passes 1 and 0.5.
		mIndicator.scroll(arg0, arg1); // 滚动指示器
	}

	@Override
	public void onPageSelected(int arg0) {
		// Colours the selected tab red and the other four light gray. An index outside 0 to 4
		// leaves all colours unchanged. The listener is attached after page 0 is set, so the first
		// page's colours are never set here.
		switch (arg0) {
		case 0: // 全部
			mAll.setTextColor(getResources().getColor(R.color.red));
			mDaifukuan.setTextColor(getResources().getColor(R.color.light_gray));
			mDaifahuo.setTextColor(getResources().getColor(R.color.light_gray));
			mYifahuo.setTextColor(getResources().getColor(R.color.light_gray));
			mYiwancheng.setTextColor(getResources().getColor(R.color.light_gray));
			break;
		case 1: // 待付款
			mAll.setTextColor(getResources().getColor(R.color.light_gray));

			mDaifukuan.setTextColor(getResources().getColor(R.color.red));
			mDaifahuo.setTextColor(getResources().getColor(R.color.light_gray));
			mYifahuo.setTextColor(getResources().getColor(R.color.light_gray));
			mYiwancheng.setTextColor(getResources().getColor(R.color.light_gray));
			break;
		case 2: // 待发货
			mAll.setTextColor(getResources().getColor(R.color.light_gray));

			mDaifukuan.setTextColor(getResources().getColor(R.color.light_gray));
			mDaifahuo.setTextColor(getResources().getColor(R.color.red));
			mYifahuo.setTextColor(getResources().getColor(R.color.light_gray));
			mYiwancheng.setTextColor(getResources().getColor(R.color.light_gray));
			break;
		case 3: // 已发货
			mAll.setTextColor(getResources().getColor(R.color.light_gray));

			mDaifukuan.setTextColor(getResources().getColor(R.color.light_gray));
			mDaifahuo.setTextColor(getResources().getColor(R.color.light_gray));
			mYifahuo.setTextColor(getResources().getColor(R.color.red));
			mYiwancheng.setTextColor(getResources().getColor(R.color.light_gray));
			break;
		case 4: // 完成
			mAll.setTextColor(getResources().getColor(R.color.light_gray));

			mDaifukuan.setTextColor(getResources().getColor(R.color.light_gray));
			mDaifahuo.setTextColor(getResources().getColor(R.color.light_gray));
			mYifahuo.setTextColor(getResources().getColor(R.color.light_gray));
			mYiwancheng.setTextColor(getResources().getColor(R.color.red));
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab click only changes the pager's current item. The pager listener then recolours
		// the tabs and moves the indicator, so this method never touches them directly.
		if (v == mIvBack) {
			finish();
		}
		if (v == mAll) {
			mPager.setCurrentItem(0);
		}
		if (v == mDaifukuan) {
			mPager.setCurrentItem(1);
		}
		if (v == mDaifahuo) {
			mPager.setCurrentItem(2);
		}
		if (v == mYifahuo) {
			mPager.setCurrentItem(3);
		}
		if (v == mYiwancheng) {
			mPager.setCurrentItem(4);
		}

	}
}
