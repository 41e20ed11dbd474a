/*
 * Shows two pages of MySalerFragment in a ViewPager, with a tab label for each and an Indicator
 * that follows the swipe. Each fragment gets a "type" argument equal to its page index, 0 or 1.
 * Tapping a label moves the pager, and selecting a page turns that label green and the other
 * black. onCreate must find the views first, then build the pages, then attach the listeners.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.QuickBuyPagerAdapter;
import com.brasaro.yishu.fragment.MySalerFragment;
import com.brasaro.yishu.view.Indicator;

import java.util.ArrayList;

public class MyCaredSalerActivity extends BaseFragmentActivity {
	private Indicator indicator;
	private TextView typeMine;
	private View headerLine;
	private TextView typeRecommend;

	private ImageView headerBack;
	private TextView headerTitle;
	private ViewPager viewPager;
	private FragmentManager fm;

	private QuickBuyPagerAdapter pagerAdapter;

	private ArrayList<Fragment> fragments;
	private TextView[] titleViews;

	@Override
	protected void onCreate(Bundle arg0) {
		// The order matters: doBusiness writes to views that initView finds, and initListener
		// attaches to those same views.
		super.onCreate(arg0);
		this.setContentView(R.layout.my_cared_saler_activity);
		this.initView();
		this.doBusiness();
		this.initListener();
	}

	/**
	 * 初始化view
	 */
	public void initView() {
		indicator = (Indicator) findViewById(R.id.saler_type);
		indicator.setLength(40);
		typeMine = (TextView) findViewById(R.id.tvMine);
		headerLine = findViewById(R.id.header_line);
		headerLine.setVisibility(View.GONE);
		typeRecommend = (TextView) findViewById(R.id.tvRecommend);
		headerBack = (ImageView) findViewById(R.id.iv_header_left);
		headerTitle = (TextView) findViewById(R.id.tv_header_title);
		viewPager = (ViewPager) findViewById(R.id.saler_viewpager);
		// The array order must match the page order, with typeMine for page 0 and typeRecommend
		// for page 1, because changeSetedState colours by page index.
		titleViews = new TextView[] { typeMine, typeRecommend };
	}

	/**
	 * 初始化点击响应事件
	 */
	public void initListener() {
		headerBack.setOnClickListener(mClickListener);
		typeMine.setOnClickListener(mClickListener);
		typeRecommend.setOnClickListener(mClickListener);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				changeSetedState(titleViews, arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Passes the page index and the ViewPager offset fraction (from 0 up to 1) so the
				// indicator moves smoothly between tabs.
				indicator.scroll(arg0, arg1);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 处理点击事件
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_header_left:
				MyCaredSalerActivity.this.finish();
				break;
			case R.id.tvMine:
				viewPager.setCurrentItem(0);
				break;
			case R.id.tvRecommend:
				viewPager.setCurrentItem(1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 设置各个点状态
	 * 
	 * @param views
	 * @param position
	 */
	private void changeSetedState(TextView[] views, int position) {
		// For position 1, index 0 turns black and index 1 turns green; a position outside the
		// array leaves every label black.
		int len = views.length;
		for (int i = 0; i < len; i++) {
			if (i == position) {
				views[position].setTextColor(getResources().getColor(R.color.green));
			} else {
				views[i].setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

	/**
	 * 初始化数据
	 */
	public void doBusiness() {
		headerTitle.setText("关注的商家");
		typeMine.setText("我关注的");
		typeRecommend.setText("推荐的");
		// getFragment appends to this field instead of making its own list, so the field must hold
		// a fresh list before the next line runs.
		fragments = new ArrayList<Fragment>();
		fm = getSupportFragmentManager();
		fragments = getFragment();
		pagerAdapter = new QuickBuyPagerAdapter(fm, fragments);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 2 keeps both pages in memory, so swiping back does not rebuild them.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(0);
	}

	public ArrayList<Fragment> getFragment() {
		// Page i gets "type" i, so the argument matches the tab index: 0 for typeMine, 1 for
		// typeRecommend.
		for (int i = 0; i < 2; i++) {
			Bundle bundle = new Bundle();
			Fragment fragment = new MySalerFragment();
			bundle.putInt("type", i);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		return fragments;
	}
}
