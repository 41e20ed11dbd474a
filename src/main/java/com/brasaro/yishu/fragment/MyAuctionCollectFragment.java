/*
 * Hosts a two-page swipe pager whose pages are the collected-auction list and the collected-mall
 * list. Both child fragments are built in getFragment and handed to QuickBuyPagerAdapter through
 * the child fragment manager. onCreateView runs initView, then doBusiness, then initListener, and
 * that order matters because the later two use the views that initView looks up. Tapping a title
 * jumps to the page with the same index. Selecting a page recolours the titles, and scroll
 * progress moves the indicator.
 */
package com.brasaro.yishu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.QuickBuyPagerAdapter;
import com.brasaro.yishu.view.Indicator;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;

/**
 * 文件描述：收藏Fragment，包含拍卖和商城两个页面
 */
public class MyAuctionCollectFragment extends BaseFragment {
	private View ret;
	private ViewPagerFixed viewPager;// 切换的viewPager
	private Indicator indicator;
	private TextView tvPaimai, tvZhidemai;
	/**
	 * Array index equals page index: 0 is the auction title and 1 is the mall title.
	 * changeSetedState and the click listener both rely on this order.
	 */
	private TextView[] titleViews;
	private ArrayList<Fragment> fragments;
	private FragmentManager fm;
	private QuickBuyPagerAdapter pagerAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root is null and attachToRoot is false, so the inflated view is returned unattached
		// and the fragment framework places it.
		ret = inflater.inflate(R.layout.my_collection_activity, null, false);
		initView();
		doBusiness();
		initListener();
		return ret;
	}

	/**
	 * 初始化界面组件
	 */
	public void initView() {
		indicator = (Indicator) ret.findViewById(R.id.indicatorType);
		indicator.setLength(40);
		tvPaimai = (TextView) ret.findViewById(R.id.tvPaimai);
		tvZhidemai = (TextView) ret.findViewById(R.id.tvZhidemai);
		viewPager = (ViewPagerFixed) ret.findViewById(R.id.saler_viewpager);
		titleViews = new TextView[] { tvPaimai, tvZhidemai };
	}

	/**
	 * 初始化监听器
	 */
	public void initListener() {
		tvPaimai.setOnClickListener(mClickListener);
		tvZhidemai.setOnClickListener(mClickListener);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// This listener is registered only after doBusiness has already selected page 0.
				// The starting title colours therefore come from the layout, not from this call.
				changeSetedState(titleViews, position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// positionOffset runs from 0 to 1 between two pages. Halfway from page 0 to page 1
				// arrives as (0, 0.5), which lets the indicator slide smoothly.
				indicator.scroll(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}
		});

	}

	/**
	 * 初始化数据
	 */
	public void doBusiness() {
		tvPaimai.setText("拍卖");
		tvZhidemai.setText("商城");
		fragments = new ArrayList<Fragment>();
		// The child manager makes the two pages owned by this fragment rather than by the
		// activity.
		fm = getChildFragmentManager();
		// getFragment appends to the list created on the line above and returns that same list, so
		// the list must be created first.
		fragments = getFragment();
		pagerAdapter = new QuickBuyPagerAdapter(fm, fragments);
		viewPager.setAdapter(pagerAdapter);
		// With only two pages, a limit of 2 keeps both pages alive while the user swipes between
		// them.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(0);
	}

	/**
	 * 获得显示的Fragment集合
	 * 
	 * @return
	 */
	public ArrayList<Fragment> getFragment() {
		Fragment f1 = new MyCollectionAuctionFragment();
		Fragment f2 = new MyCollectionMallFragment();
		fragments.add(f1);
		fragments.add(f2);
		return fragments;
	}

	/**
	 * 点击监听器
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tvPaimai:
				viewPager.setCurrentItem(0);
				break;
			case R.id.tvZhidemai:
				viewPager.setCurrentItem(1);
				break;
			}
		}
	};

	/**
	 * Colours views[pos] green and every other title grey_my. For example, pos 1 gives the auction
	 * title grey and the mall title green. A pos outside the array leaves every title grey.
	 */
	private void changeSetedState(TextView[] views, int pos) {
		final int len = views.length;
		for (int i = 0; i < len; i++) {
			if (i == pos) {
				views[pos].setTextColor(getResources().getColor(R.color.green));
			} else {
				views[i].setTextColor(getResources().getColor(R.color.grey_my));
			}
		}
	}
}
