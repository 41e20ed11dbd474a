/*
 * Shows seven headline categories as swipeable pages, with a horizontal title strip and an
 * indicator that follow the pager. The views are looked up first and the pages and their adapter
 * are built next. Listeners are then attached, and finally the titles are collected into a list
 * whose order matches the page indices. Title clicks move the pager. Pager scroll events move the
 * indicator and the title strip, and page selection recolors the titles.
 */
package com.brasaro.yishu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.HeadLinePagerAdapter;
import com.brasaro.yishu.view.Indicator;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class HeadLineFragment extends BaseFragment implements View.OnClickListener,ViewPager.OnPageChangeListener{
	private View mView=null;
	private HorizontalScrollView mHsTitle=null;
	private Indicator mIndicator=null;
	private TextView mTvHeadLinesNews=null,mTvHot=null,mTvSellNews=null,mTvMaster=null,mTvExhit=null,
					 mTvAnecdotes=null,mTvHuman=null;
	private ViewPagerFixed mPager=null;
	private List<Fragment> mFragList=null;
	/**
	 * Titles in page order, so index i is the title for page i. It is filled by addTvTitle and
	 * read by onPageSelected.
	 */
	private List<TextView> mTvList=null;
	/**
	 * Scroll offset kept from the previous onPageScrolled call.
	 */
	private int lastX=0;
	private HeadLinePagerAdapter mPagerAdapter=null;
	private FragmentManager mFragManager=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView=inflater.inflate(R.layout.fragment_headline, container,false);
		// initData must run before initView because initView hands the adapter built here to the
		// pager.
		initData();
		initView();
		initEvent();
		// Runs after initView so the list receives the looked-up TextViews rather than nulls.
		addTvTitle();
		return mView;
	}

	private void initData() {
		mTvList=new ArrayList<TextView>();
		// The child manager is used because the pages are fragments nested inside this fragment.
		mFragManager=getChildFragmentManager();
		mFragList=new ArrayList<Fragment>();
		// Each page gets a "type" argument equal to its index, 0 to 6.
		for(int i=0;i<7;i++){
			Bundle mBundle=new Bundle();
			mBundle.putInt("type", i);
			HeadLineDetailFragment mDetailFragment=new HeadLineDetailFragment();
			mDetailFragment.setArguments(mBundle);
			mFragList.add(mDetailFragment);
		}
		mPagerAdapter=new HeadLinePagerAdapter(mFragManager,mFragList);
	}

	private void addTvTitle() {
		mTvList.add(mTvHeadLinesNews);
		mTvList.add(mTvHot);
		mTvList.add(mTvSellNews);
		mTvList.add(mTvMaster);
		mTvList.add(mTvExhit);
		mTvList.add(mTvAnecdotes);
		mTvList.add(mTvHuman);
	}

	private void initView() {
		mHsTitle=(HorizontalScrollView) mView.findViewById(R.id.headline_hs);
		
		mIndicator=(Indicator) mView.findViewById(R.id.headline_indicator);
		mTvHeadLinesNews=(TextView) mView.findViewById(R.id.headline_tv_headlinesnews);
		mTvHot=(TextView) mView.findViewById(R.id.headline_tv_hot);
		mTvSellNews=(TextView) mView.findViewById(R.id.headline_tv_sellnews);
		mTvMaster=(TextView) mView.findViewById(R.id.headline_tv_master);
		mTvExhit=(TextView) mView.findViewById(R.id.headline_tv_exhibition);
		mTvAnecdotes=(TextView) mView.findViewById(R.id.headline_tv_anecdotes);
		mTvHuman=(TextView) mView.findViewById(R.id.headline_tv_human);
		mPager=(ViewPagerFixed) mView.findViewById(R.id.headline_viewpager);
		mIndicator.setLength(20);
		mPager.setAdapter(mPagerAdapter);
		// Keeps up to two pages on each side of the current one alive, so nearby swipes do not
		// recreate them.
		mPager.setOffscreenPageLimit(2);
		mPager.setCurrentItem(0);
	}

	private void initEvent() {
		mTvHot.setOnClickListener(this);
		mTvSellNews.setOnClickListener(this);
		mTvMaster.setOnClickListener(this);
		mTvExhit.setOnClickListener(this);
		mTvAnecdotes.setOnClickListener(this);
		mTvHuman.setOnClickListener(this);
		mPager.setOnPageChangeListener(this);
		mTvHeadLinesNews.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each title id maps to the page index of its position in mTvList.
		switch (v.getId()) {
		case R.id.headline_tv_headlinesnews:
			mPager.setCurrentItem(0);
			break;
		case R.id.headline_tv_hot:
			mPager.setCurrentItem(1);
			break;
		case R.id.headline_tv_sellnews:
			mPager.setCurrentItem(2);
			break;
		case R.id.headline_tv_master:
			mPager.setCurrentItem(3);
			break;
		case R.id.headline_tv_exhibition:
			mPager.setCurrentItem(4);
			break;
		case R.id.headline_tv_anecdotes:
			mPager.setCurrentItem(5);
			break;
		case R.id.headline_tv_human:
			mPager.setCurrentItem(6);
			break;

		default:
			break;
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (position != 0
				|| !(positionOffset - lastX >= 0)
				|| position != 1
				|| !(positionOffset - lastX <= 0)) {
			// Scrolls the title strip to (offset + position - 1) indicator widths. For example, at
			// position 2 with offset 0.5 and width w, it scrolls to 1.5w, keeping the strip one
			// title behind the current page.
			mHsTitle.scrollTo(
					(int) ((positionOffset + position - 1) * mIndicator
							.getIndicatorWidth()), 0);
		}
		// The indicator follows the exact fractional position during a swipe.
		mIndicator.scroll(position, positionOffset);
		lastX = (int) positionOffset;
	}
	@Override
	public void onPageSelected(int position) {
		// Only the selected index is red and every other title is light gray, so titles beyond the
		// page count are never touched.
		for(int i=0;i<mTvList.size();i++){
			if(i==position){
				mTvList.get(i).setTextColor(getResources().getColor(R.color.red));
			}else{
				mTvList.get(i).setTextColor(getResources().getColor(R.color.light_gray));
			}
		}
	}
}
