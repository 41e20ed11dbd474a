/*
 * Shows search results for a keyword on three swipeable tabs. initview reads the keyword from the
 * intent, builds three SpecialSearchFragment pages with types 0, 1 and 2 behind a pager adapter,
 * then wires the tabs, pager and search field. Tab taps and page swipes both update oldLocation. A
 * new search from the keyboard action or the search button therefore rebuilds all three pages with
 * the trimmed keyword and returns to the same tab. The indicator follows the scroll offset, and
 * onPageSelected colours the chosen tab label red and the other two light gray.
 */
package com.brasaro.yishu.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.QuickBuyPagerAdapter;
import com.brasaro.yishu.fragment.SpecialSearchFragment;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.view.Indicator;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class SpecialSearchResultActivity extends com.brasaro.yishu.impl.BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener,TextView.OnEditorActionListener{
	
	private ImageView mIvBack = null;
	private EditText mEtSearch = null;
	private TextView mTvFrist = null;
	private TextView mTvSecond = null;
	private TextView mTvThird = null;
	private ViewPagerFixed mPage = null;
	private Indicator mIndicator = null;
	private List<Fragment> mList = null;
	private SpecialSearchFragment mFragment = null;
	private QuickBuyPagerAdapter mPageAdapter = null;
	private String searchKey = null;//搜索关键字
	private TextView mTvSearch = null;
	/**
	 * Written by both tab clicks and onPageSelected, so it matches the visible page whichever way
	 * the user moved; searchDetail reads it to restore the tab after rebuilding.
	 */
	private int oldLocation = 0;//当前选中的页签位置
	
	
	
	/**
	 * 调用重写父类的方法，来实现Activity的关键方法
	 */
	@Override
	public void initview() {
		setContentView(R.layout.activity_specialsearchresult);
		// Must run before setView, which attaches mPageAdapter and reads searchKey; both are only
		// set in initData.
		initData();
		mIvBack = (ImageView)getViewById(R.id.ssresult_iv_left);
		mEtSearch = (EditText)getViewById(R.id.ssresult_et_search);
		Drawable img_off=getResources().getDrawable(R.drawable.icon_specailsearch_magnifier); //获取图标
		// setCompoundDrawables draws a drawable using its own bounds, so the icon is given an 18dp
		// square here before it is attached to the left of the field.
		img_off.setBounds(0, 0, ScreenHelper.dip2px(this, 18), ScreenHelper.dip2px(this, 18));
		mEtSearch.setCompoundDrawables(img_off,null,null,null);
		mTvFrist = (TextView)getViewById(R.id.ssresult_tv_first);
		mTvSecond = (TextView)getViewById(R.id.ssresult_tv_second);
		mTvThird = (TextView)getViewById(R.id.ssresult_tv_third);
		mPage = (ViewPagerFixed)getViewById(R.id.ssresult_viewpage);
		mIndicator = (Indicator)getViewById(R.id.ssresult_indicator);
		mTvSearch = (TextView)getViewById(R.id.ssresult_tv_search);
		setView();
		initEvent();
	}
	
	private void setView(){
		mIndicator.setLength(25);
		mTvFrist.setText("热拍中");
		mTvSecond.setText("预展中");
		mTvThird.setText("已结束");
		mPage.setAdapter(mPageAdapter);
		// A limit of 2 on each side keeps all three pages alive, so switching between any two tabs
		// does not destroy and recreate a fragment.
		mPage.setOffscreenPageLimit(2);
		mEtSearch.setText(searchKey);
		// Places the cursor after the prefilled keyword, e.g. index 3 for a 3-character key.
		mEtSearch.setSelection(searchKey.length());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	/**
	 * 根据获取到的searchKey,创建viewpager的adapter
	 */
	private void initData(){
		searchKey = getIntent().getStringExtra("search_key");
		mPageAdapter = new QuickBuyPagerAdapter(getSupportFragmentManager(), getFragmentList(searchKey));
	}
	
	/**
	 * Builds a new list of three fragments, each given its index as "type" and the same keyword.
	 * It replaces mList, which searchDetail later walks to remove these fragments.
	 */
	private List<Fragment> getFragmentList(String searchKey){
		mList = new ArrayList<Fragment>();
		for (int i = 0; i < 3; i++) {
			mFragment = new SpecialSearchFragment();
			Bundle mBundle = new Bundle();
			mBundle.putInt("type", i);//专场列表:0-进行中，1-预展中，2-已结束
			mBundle.putString("search_key", searchKey);//关键字搜索
			mFragment.setArguments(mBundle);
			mList.add(mFragment);
		}
		return mList;
	}

	private void initEvent(){
		mIvBack.setOnClickListener(this);
		mPage.setOnPageChangeListener(this);
		mTvFrist.setOnClickListener(this);
		mTvSecond.setOnClickListener(this);
		mTvThird.setOnClickListener(this);
		mEtSearch.setOnEditorActionListener(this);
		mTvSearch.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		if (v == mIvBack) {
			finish();
		}
		// Sets oldLocation at once rather than waiting for onPageSelected, so the tab is
		// remembered even when the pager is already on that page.
		if (v == mTvFrist) {
			oldLocation = 0;
			mPage.setCurrentItem(0);
		}
		if (v == mTvSecond) {
			oldLocation = 1;
			mPage.setCurrentItem(1);
		}
		if (v == mTvThird) {
			oldLocation = 2;
			mPage.setCurrentItem(2);
		}
		if (v == mTvSearch) {
			searchDetail();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Passes the page and fractional offset so the indicator slides smoothly, e.g. position 0
		// with offset 0.5 is halfway between the first and second tab.
		mIndicator.scroll(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		// Only indices 0 to 2 exist, matching the three fragments; each branch also records the
		// page in oldLocation.
		if (position == 0) {
			oldLocation = 0;
			mTvFrist.setTextColor(getResources().getColor(R.color.red));
			mTvSecond.setTextColor(getResources().getColor(R.color.light_gray));
			mTvThird.setTextColor(getResources().getColor(R.color.light_gray));
		}else if(position == 1){
			oldLocation = 1;
			mTvFrist.setTextColor(getResources().getColor(R.color.light_gray));
			mTvSecond.setTextColor(getResources().getColor(R.color.red));
			mTvThird.setTextColor(getResources().getColor(R.color.light_gray));
		}else if(position == 2){
			oldLocation = 2;
			mTvFrist.setTextColor(getResources().getColor(R.color.light_gray));
			mTvSecond.setTextColor(getResources().getColor(R.color.light_gray));
			mTvThird.setTextColor(getResources().getColor(R.color.red));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns true only for the keyboard search action, consuming it; any other action returns
		// false and gets default handling.
		boolean isTo = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchDetail();
			isTo = true;
		}
		return isTo;
	}
	
	private void searchDetail(){
		// Takes the current field text, trimmed, as the new keyword for every tab.
		searchKey = mEtSearch.getText().toString().trim();
		//移除旧的fragment后重新创建adapter
		for (int i = 0; i < mList.size(); i++) {
			// Removes each old fragment, built with the previous keyword, from the fragment
			// manager before the replacement adapter is installed.
			getSupportFragmentManager().beginTransaction().remove(mList.get(i)).commit();
		}
		mList.clear();
		mPageAdapter = new QuickBuyPagerAdapter(getSupportFragmentManager(), getFragmentList(searchKey));
		mPage.setAdapter(mPageAdapter);
		mPage.setOffscreenPageLimit(2);
		// A newly set adapter shows its first page, so this returns the user to the tab they were
		// on before searching.
		mPage.setCurrentItem(oldLocation);
	}
}
