/*
 * Shows the user's collections as two swipeable pages, one per fragment, with two text tabs above
 * them and an indicator that tracks swiping. onCreate sets the layout and then runs initView,
 * doBusiness and initListener in that order; the last two use the views that initView looks up, so
 * running either one first would leave those fields null. The tab taps and the back icon share one
 * click listener, and page changes both recolour the tabs and move the indicator.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.QuickBuyPagerAdapter;
import com.brasaro.yishu.fragment.MyCollectionAuctionFragment;
import com.brasaro.yishu.fragment.MyCollectionMallFragment;
import com.brasaro.yishu.view.Indicator;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class MyCollectsActivity extends BaseFragmentActivity{
	private ImageView ivBack;
	private TextView tvPaimai,tvZhidemai;
	private ViewPagerFixed viewPager;
	private ArrayList<Fragment> fragments;
	private FragmentManager fm;
	private QuickBuyPagerAdapter pagerAdapter;
	private Indicator indicator;
	private TextView[] titleViews;
	
	/**
	 * Maps the two tab ids to page 0 and page 1, matching the order in which getFragment adds the
	 * fragments.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_header_left:
				finish();
				break;
			case R.id.tvPaimai:
				viewPager.setCurrentItem(0);
				break;
			case R.id.tvZhidemai:
				viewPager.setCurrentItem(1);
				break;
			default:
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection_activity);
		initView();
		doBusiness();
		initListener();
	}

	
	public void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_header_left);
		TextView title = (TextView) findViewById(R.id.tv_header_title);
		title.setText("我的收藏");	
		indicator = (Indicator) findViewById(R.id.indicatorType);
		indicator.setLength(50);
		tvPaimai = (TextView) findViewById(R.id.tvPaimai);
		tvZhidemai = (TextView) findViewById(R.id.tvZhidemai);
		viewPager = (ViewPagerFixed) findViewById(R.id.saler_viewpager);
		
		// A view's index in this array must match its page index, since changeSetedState colours
		// the views by position.
		titleViews = new TextView[]{tvPaimai, tvZhidemai};
		
	}

	public void initListener() {
		ivBack.setOnClickListener(mClickListener);
		tvPaimai.setOnClickListener(mClickListener);
		tvZhidemai.setOnClickListener(mClickListener);		
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				changeSetedState(titleViews, arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {	
				// Passes the page index and the fraction, from 0 up to but not including 1, that
				// the pager has scrolled toward the next page.
				indicator.scroll(arg0, arg1);
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			
			}
		});
	}

	public void doBusiness() {
		tvPaimai.setText("拍品");
		tvZhidemai.setText("藏品");
		// getFragment appends to this field instead of building its own list, and returns that
		// same list, so the list has to exist before it is called.
		fragments = new ArrayList<Fragment>();		
		fm = getSupportFragmentManager();
		fragments = getFragment();
		pagerAdapter = new QuickBuyPagerAdapter(fm, fragments);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 2 covers both pages, so neither fragment is torn down while the other page is
		// shown.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(0);
	}	
	
	public ArrayList<Fragment> getFragment() {
		Fragment fragmentPaimai = new MyCollectionAuctionFragment();
		Fragment fragmentZhidemai = new MyCollectionMallFragment();
		fragments.add(fragmentPaimai);
		fragments.add(fragmentZhidemai);		
		return fragments;
	}
	
	/**
	 * Colours the view at pos red and every other view grey. With two tabs and pos 1, index 0
	 * turns grey and index 1 turns red. A pos outside the array leaves every view grey.
	 */
	private void changeSetedState(TextView[] views, int pos) {
		int len = views.length;
		for (int i = 0; i < len; i++) {
			if (i == pos) {
				views[pos].setTextColor(getResources().getColor(R.color.red));
			} else {
				views[i].setTextColor(getResources().getColor(R.color.grey_my));
			}
		}
	}
	
	
}
