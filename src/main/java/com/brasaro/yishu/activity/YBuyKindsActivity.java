/*
 * Shows a three-page product list opened either from a category or from a special topic, with the
 * intent's fromType deciding which id and title are read. initview reads the extras, binds the
 * views, then wires listeners, sets the indicator and builds the pages, in that order. The hot,
 * newest and price tabs each map to one YBuyKindsHotFragment page, and both tab taps and swipes
 * move the pager and recolor the tabs. The price tab also keeps a tap counter that flips between
 * rising and falling price order and sends a broadcast on each flip.
 */
package com.brasaro.yishu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.QuickBuyPagerAdapter;
import com.brasaro.yishu.fragment.YBuyKindsHotFragment;
import com.brasaro.yishu.util.MyImageSpan;
import com.brasaro.yishu.view.Indicator;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;

public class YBuyKindsActivity extends com.brasaro.yishu.impl.BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPagerFixed mViewpager = null;
	private Indicator mIndicator = null;
	private ImageView mIvBack = null;
	private TextView mTvTitle = null;
	private TextView mTvHot = null;
	private TextView mTvNewswest = null;
	private TextView mTvprice = null;
	private QuickBuyPagerAdapter pagerAdapter;
	private FragmentManager fm;
	private ArrayList<Fragment> mFragmentList = null;
	private int catId;
	private int fromType;
	private int specialId;
	private String catName = "";
	private String specialName = "";
	/**
	 * firstClick is 0 after a tap on hot or newest; otherwise it counts price taps, odd meaning
	 * the up icon and even the down icon. oldClick keeps the last count while another tab is in
	 * use, starting at 1 (up).
	 */
	private int firstClick = 0;// 价格第一次点击
	private int oldClick = 1;// 价格取消后
	private MyImageSpan spanUp;
	private MyImageSpan spanDown;

	@Override
	public void initview() {
		setContentView(R.layout.activity_buykinds);
		// Any value other than 1, including the default 0 when the extra is absent, is read as a
		// special-topic launch.
		fromType = getIntent().getIntExtra("fromType", 0);
		if (fromType == 1) {// 分类跳转
			catId = getIntent().getIntExtra("catId", 0);
			catName = getIntent().getStringExtra("catName");
		} else {// 专题跳转
			specialId = getIntent().getIntExtra("specialId", 0);
			specialName = getIntent().getStringExtra("specialName");
		}

		mIvBack = (ImageView) getViewById(R.id.buykinds_iv_left);
		mTvTitle = (TextView) getViewById(R.id.buykinds_tv_title);
		mViewpager = (ViewPagerFixed) getViewById(R.id.buykinds_viewpager);
		mIndicator = (Indicator) getViewById(R.id.buykinds_indicator);
		mTvHot = (TextView) getViewById(R.id.buykinds_tv_hot);
		mTvNewswest = (TextView) getViewById(R.id.buykinds_tv_newest);
		mTvprice = (TextView) getViewById(R.id.buykinds_tv_price);
		initEvent();
		setView();
		initData();
	}

	public void initEvent() {
		mIvBack.setOnClickListener(this);
		mTvHot.setOnClickListener(this);
		mTvNewswest.setOnClickListener(this);
		mTvprice.setOnClickListener(this);
		mViewpager.setOnPageChangeListener(this);
	}

	public void setView() {
		mIndicator.setLength(40);
	}

	public void initData() {
		if (fromType == 1) {
			mTvTitle.setText(catName);
		} else {
			mTvTitle.setText(specialName);
		}

		spanUp = new MyImageSpan(this, R.drawable.icon_price_up);
		spanDown = new MyImageSpan(this, R.drawable.icon_price_down);// 向上、向下的图标

		// The span covers the trailing space, so the arrow icon takes its place after the text;
		// the up arrow comes first to match oldClick starting at 1.
		SpannableString spanStr = new SpannableString("价格 ");
		spanStr.setSpan(spanUp, spanStr.length() - 1, spanStr.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mTvprice.setText(spanStr);

		// getFragment appends to this field instead of making its own list, so it must exist
		// first.
		mFragmentList = new ArrayList<Fragment>();
		mFragmentList = getFragment();// 获取fragment
		this.fm = getSupportFragmentManager();

		pagerAdapter = new QuickBuyPagerAdapter(fm, mFragmentList);
		mViewpager.setAdapter(pagerAdapter);
		mViewpager.setOffscreenPageLimit(3);
		mViewpager.setCurrentItem(0);
		// Colors are set here directly so the first tab shows as selected from the start.
		changeTabState(0, 0);

	}

	/**
	 * Builds the pages in tab order. Each page carries the source id, fromType and an orderType of
	 * 1, 2 or 3, and only the price page also gets type 3.
	 */
	public ArrayList<Fragment> getFragment() {
		for (int i = 0; i < 3; i++) {
			Bundle args = new Bundle();
			if (fromType == 1) {
				args.putInt("catId", catId);
			} else {
				args.putInt("specialId", specialId);
			}
			args.putInt("fromType", fromType);
			args.putInt("orderType",i+1);
			if (i == 2) {
				args.putInt("type", 3);
			}
			Fragment fragment = new YBuyKindsHotFragment();
			fragment.setArguments(args);
			mFragmentList.add(fragment);
		}
		return mFragmentList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buykinds_iv_left:
			finish();
			break;
		case R.id.buykinds_tv_hot:
			// Leaving the price tab parks the count; for example, after count 2 (down), tapping
			// hot sets oldClick to 2 and firstClick to 0.
			if (firstClick != 0) {
				oldClick = firstClick;
				firstClick = 0;
			}
			mViewpager.setCurrentItem(0);
			break;
		case R.id.buykinds_tv_newest:
			if (firstClick != 0) {
				oldClick = firstClick;
				firstClick = 0;
			}
			mViewpager.setCurrentItem(1);
			break;
		case R.id.buykinds_tv_price:
			// The first price tap after another tab only restores the saved count and switches the
			// page, with no broadcast and no icon change. Later taps increment and toggle: 1
			// becomes 2, giving the down icon and DownPrice with orderType 4; 3 gives the up icon
			// and UpPrice with orderType 3.
			if (firstClick == 0) {
				firstClick = oldClick;
			} else {
				firstClick++;
				if (firstClick % 2 == 1) {// 向上
					Intent mIntent = new Intent();
					mIntent.setAction("YBuyKindsActivity.UpPrice");
					mIntent.putExtra("orderType", 3);
					sendBroadcast(mIntent);
					SpannableString spanStr = new SpannableString("价格 ");
					spanStr.setSpan(spanUp, spanStr.length() - 1,
							spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					mTvprice.setText(spanStr);
				} else {// 向下
					Intent mIntent = new Intent();
					mIntent.setAction("YBuyKindsActivity.DownPrice");
					mIntent.putExtra("orderType", 4);
					sendBroadcast(mIntent);
					SpannableString spanStr = new SpannableString("价格 ");
					spanStr.setSpan(spanDown, spanStr.length() - 1,
							spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					mTvprice.setText(spanStr);
				}
			}
			mViewpager.setCurrentItem(2);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		mIndicator.scroll(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		// Swiping only recolors tabs and leaves firstClick and oldClick alone, so only a tap on
		// hot or newest resets the count.
		changeTabState(position, 0);
	}

	private void changeTabState(int pos, int firstClick2) {
		// The selected tab gets dark text and the other two light gray. A position outside 0 to 2
		// leaves all colors as they were.
		switch (pos) {
		case 0:
			mTvHot.setTextColor(Color.rgb(29, 29, 29));
			mTvNewswest.setTextColor(Color.rgb(168, 168, 168));
			mTvprice.setTextColor(Color.rgb(168, 168, 168));
			break;
		case 1:
			mTvNewswest.setTextColor(Color.rgb(29, 29, 29));
			mTvHot.setTextColor(Color.rgb(168, 168, 168));
			mTvprice.setTextColor(Color.rgb(168, 168, 168));
			break;
		case 2:
			mTvprice.setTextColor(Color.rgb(29, 29, 29));
			mTvHot.setTextColor(Color.rgb(168, 168, 168));
			mTvNewswest.setTextColor(Color.rgb(168, 168, 168));
			break;
		}
	}

}
