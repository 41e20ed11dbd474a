/*
 * An Android screen that shows a product list as swipeable pages, one per sort order, with a row
 * of tab labels and a sliding indicator above them. The launching intent's fromType picks the
 * layout: 1 hides the newest label and 2 hides the hot label, each giving three pages, while any
 * other value gives four pages with price last. Tab clicks move the pager, and each page change
 * reaches onPageSelected, which recolours the labels and resets or flips the price arrow. Price
 * direction changes go out through a string callback, which must be registered with
 * setCallBackWithStrings before the price page is first reached.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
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
import com.brasaro.yishu.fragment.ProprietaryListFragment;
import com.brasaro.yishu.impl.BaseActivity;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.MyImageSpan;
import com.brasaro.yishu.view.Indicator;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;

public class ProprietaryFragmentActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private Context mContext;

	private ViewPagerFixed mViewpager = null;
	private Indicator mIndicator = null;
	private ImageView mIvBack = null;
	private TextView mTvTitle = null;
	private TextView mTvDefault = null;
	private TextView mTvHot = null;
	private TextView mTvNewswest = null;
	private TextView mTvprice = null;
	/**
	 * Pages in tab order; getFragment fills this list and returns the same instance.
	 */
	private ArrayList<Fragment> mFragmentList = null;
	private FragmentManager fm;
	private QuickBuyPagerAdapter pagerAdapter;
	private MyImageSpan spanUp;
	private MyImageSpan spanDown;
	private MyImageSpan spanDefault;
	/**
	 * Comes from the "name" extra and is shown as the header title; it is null when the extra is
	 * absent.
	 */
	private String catName = "";
	private String specialName = "";
	/**
	 * Passed unchanged to every page fragment.
	 */
	private int titleType;
	
	private int specialId;
	private CallBackWithStrings callBackWithStrings;
	/**
	 * Price taps since the price page was last reset: 0 shows the neutral arrow, odd means
	 * "DownPrice" and even non-zero means "UpPrice".
	 */
	private int firstClick = 0;
	/**
	 * Receives the count firstClick held when a non-price label is tapped.
	 */
	private int oldClick = 1;
	private int catId;
	/**
	 * Layout selector: 1 and 2 give three pages, any other value gives four.
	 */
	private int fromType = 3;
	/**
	 * True once the price label was tapped, so onPageSelected does not flip the direction a second
	 * time for the same move.
	 */
	private boolean isClickPrice = false;

	@Override
	public void initview() {
		mContext = ProprietaryFragmentActivity.this;
		setContentView(R.layout.activity_proprietary);
		// A missing extra yields 0, not the field default 3. It lands in the four-tab branches.
		fromType = getIntent().getIntExtra("fromType", 0);
		titleType = getIntent().getIntExtra("titleType", 0);
		catName = getIntent().getStringExtra("name");
		catId = getIntent().getIntExtra("id",0);
		mIvBack = (ImageView) getViewById(R.id.iv_header_left);
		mTvTitle = (TextView) getViewById(R.id.tv_header_title);

		mViewpager = (ViewPagerFixed) getViewById(R.id.proprietary_list_viewpager);
		mIndicator = (Indicator) getViewById(R.id.proprietary_list_indicator);
		mTvDefault = (TextView) getViewById(R.id.proprietary_list_tv_default);
		mTvHot = (TextView) getViewById(R.id.proprietary_list_tv_hot);
		mTvNewswest = (TextView) getViewById(R.id.proprietary_list_tv_newest);
		mTvprice = (TextView) getViewById(R.id.proprietary_list_tv_price);
		// The indicator is told it has three children so its bar lines up with the three labels
		// still visible.
		if (fromType == 1) {
			mTvNewswest.setVisibility(View.GONE);
			mIndicator.setmChildcount(3);
		} else if (fromType == 2) {
			mTvHot.setVisibility(View.GONE);
			mIndicator.setmChildcount(3);
		}
		// initData needs every view found above; initEvent registers the page listener before the
		// adapter is attached.
		initEvent();
		setView();
		initData();
	}

	public void initEvent() {
		mIvBack.setOnClickListener(this);
		mTvDefault.setOnClickListener(this);
		mTvHot.setOnClickListener(this);
		mTvNewswest.setOnClickListener(this);
		mTvprice.setOnClickListener(this);
		mViewpager.setOnPageChangeListener(this);
	}

	/**
	 * A longer bar is used when only three labels share the row.
	 */
	public void setView() {
		if (fromType == 1 || fromType == 2) {
			mIndicator.setLength(45);
		} else {
			mIndicator.setLength(28);
		}
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		mTvTitle.setText(catName);
		spanUp = new MyImageSpan(this,R.drawable.icon_up_price_agb);
		spanDown = new MyImageSpan(this,R.drawable.icon_down_price_agb);
		spanDefault = new MyImageSpan(this,R.drawable.icon_normal_price_agb);
		// The trailing space is the character the arrow image replaces: for this three-character
		// string the span covers index 2 to 3.
		SpannableString spanStr = new SpannableString("价格 ");
		spanStr.setSpan(spanDefault,spanStr.length()-1,spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mTvprice.setText(spanStr);
		// getFragment appends to this list, so it must exist before that call.
		mFragmentList = new ArrayList<Fragment>();
		mFragmentList = getFragment();
		fm = getSupportFragmentManager();
		pagerAdapter = new QuickBuyPagerAdapter(fm, mFragmentList);
		mViewpager.setAdapter(pagerAdapter);
		// The page count is at most four, so a limit of 3 keeps every other page alive from any
		// position, and loaded lists survive swipes.
		if(fromType != 3){
			mViewpager.setOffscreenPageLimit(3);
		}else{
			mViewpager.setOffscreenPageLimit(4);
		}
		mViewpager.setCurrentItem(0);
		// Colours the Default label red directly, without waiting for a page-change event for page
		// 0.
		changeTabState(0,0);
	}

	/**
	 * Each fragment gets catId, fromType, titleType and orderType i + 1, so 1 to 3 or 1 to 4. Only
	 * the last page also gets "type", set to the page count, to mark price sorting. Pages are
	 * appended, so a second call would double the list.
	 */
	public ArrayList<Fragment> getFragment() {
		if(fromType == 1 || fromType == 2){
			for (int i = 0; i < 3; i++) {
				Bundle args = new Bundle();
				args.putInt("catId", catId);
				args.putInt("fromType", fromType);
				args.putInt("orderType", i + 1);
				args.putInt("titleType", titleType);
				if(i == 2)
					args.putInt("type", 3);//3价格排序
				Fragment fragment = new ProprietaryListFragment();
				fragment.setArguments(args);
				mFragmentList.add(fragment);
			}
		}else{
			for (int i = 0; i < 4; i++) {
				Bundle args = new Bundle();
				args.putInt("catId", catId);
				args.putInt("fromType", fromType);
				args.putInt("orderType", i + 1);
				args.putInt("titleType", titleType);
				if(i == 3)
					args.putInt("type", 4);//4价格排序
				Fragment fragment = new ProprietaryListFragment();
				fragment.setArguments(args);
				mFragmentList.add(fragment);
			}
		}
		return mFragmentList;
	}

	/**
	 * Non-price labels clear isClickPrice and, if a price direction was active, move its count to
	 * oldClick and zero firstClick. The next price tap then starts again at descending.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header_left: {
			finish();
		}
			break;
		case R.id.proprietary_list_tv_default:
			isClickPrice = false;
			if (firstClick != 0) {
				oldClick = firstClick;
				firstClick = 0;
			}
			mViewpager.setCurrentItem(0);
			break;
		case R.id.proprietary_list_tv_newest:
			isClickPrice = false;
			if (firstClick != 0) {
				oldClick = firstClick;
				firstClick = 0;
			}
			// Newest is page 1 in both layouts that show it: fromType 2 and the four-tab layout.
			mViewpager.setCurrentItem(1);
			break;
		case R.id.proprietary_list_tv_hot:
			isClickPrice = false;
			if (firstClick != 0) {
				oldClick = firstClick;
				firstClick = 0;
			}
			// Hot is page 1 in the three-tab layouts and page 2 in the four-tab layout.
			if (fromType == 1 || fromType == 2) {
				mViewpager.setCurrentItem(1);
			} else {
				mViewpager.setCurrentItem(2);
			}
			break;
		// isClickPrice is set first so the resulting page change does not toggle again. Example:
		// the first tap makes firstClick 1, sends "DownPrice" and shows the down arrow; the second
		// makes it 2 and sends "UpPrice"; the third goes back to "DownPrice".
		case R.id.proprietary_list_tv_price:
			isClickPrice = true;
			firstClick++;
			if (firstClick % 2 == 1) {
				callBackWithStrings.callBackWithStrings("DownPrice");
				SpannableString spanStr = new SpannableString("价格 ");
				spanStr.setSpan(spanDown,spanStr.length()-1,spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mTvprice.setText(spanStr);
			} else {
				callBackWithStrings.callBackWithStrings("UpPrice");
				SpannableString spanStr = new SpannableString("价格 ");
				spanStr.setSpan(spanUp,spanStr.length()-1,spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mTvprice.setText(spanStr);
			}
			// The price page is the last one: index 3 with four pages, index 2 with three.
			if (fromType != 1 && fromType != 2) {
				mViewpager.setCurrentItem(3);
			} else {
				mViewpager.setCurrentItem(2);
			}
			break;
		default:
			break;
		}

	}

	public void onPageScrollStateChanged(int arg0) {
		
	}

	/**
	 * Passes the page position and swipe offset so the bar follows the finger during a drag.
	 */
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		mIndicator.scroll(arg0, arg1);

	}

	public void setCallBackWithStrings(CallBackWithStrings callBackWithStrings) {
		this.callBackWithStrings = callBackWithStrings;
	}

	/**
	 * The second argument to changeTabState is always 0 here. Non-price pages reset the arrow to
	 * neutral and zero the count, so reaching the price page again by a swipe always starts at
	 * "DownPrice".
	 */
	public void onPageSelected(int arg0) {
		changeTabState(arg0,0);
		if(fromType == 1 || fromType == 2){
			if (arg0 == 0) {
				isClickPrice = false;
				firstClick = 0;
				SpannableString spanStr = new SpannableString("价格 ");
				spanStr.setSpan(spanDefault,spanStr.length()-1,spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mTvprice.setText(spanStr);
			} else if (arg0 == 1) {
				isClickPrice = false;
				firstClick = 0;
				SpannableString spanStr = new SpannableString("价格 ");
				spanStr.setSpan(spanDefault,spanStr.length()-1,spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mTvprice.setText(spanStr);
			} else if (arg0 == 2 && !isClickPrice) {
					// Example: from page 1 the count was reset to 0, so this makes it 1 and sends
					// "DownPrice".
					firstClick++;
					if (firstClick % 2 == 1) {
						callBackWithStrings.callBackWithStrings("DownPrice");
						SpannableString spanStr = new SpannableString("价格 ");
						spanStr.setSpan(spanDown,spanStr.length()-1,spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						mTvprice.setText(spanStr);
					} else {
						callBackWithStrings.callBackWithStrings("UpPrice");
						SpannableString spanStr = new SpannableString("价格 ");
						spanStr.setSpan(spanUp,spanStr.length()-1,spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						mTvprice.setText(spanStr);
					}
			}
		}else{
			if (arg0 == 0) {
				isClickPrice = false;
				firstClick = 0;
				SpannableString spanStr = new SpannableString("价格 ");
				spanStr.setSpan(spanDefault,spanStr.length()-1,spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mTvprice.setText(spanStr);
			} else if (arg0 == 1) {
				isClickPrice = false;
				firstClick = 0;
				SpannableString spanStr = new SpannableString("价格 ");
				spanStr.setSpan(spanDefault,spanStr.length()-1,spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mTvprice.setText(spanStr);
			} else if (arg0 == 2) {
				isClickPrice = false;
				firstClick = 0;
				SpannableString spanStr = new SpannableString("价格 ");
				spanStr.setSpan(spanDefault,spanStr.length()-1,spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				mTvprice.setText(spanStr);
			} else if (arg0 == 3 && !isClickPrice) {
				firstClick++;
				if (firstClick % 2 == 1) {
					callBackWithStrings.callBackWithStrings("DownPrice");
					SpannableString spanStr = new SpannableString("价格 ");
					spanStr.setSpan(spanDown,spanStr.length()-1,spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					mTvprice.setText(spanStr);
				} else {
					callBackWithStrings.callBackWithStrings("UpPrice");
					SpannableString spanStr = new SpannableString("价格 ");
					spanStr.setSpan(spanUp,spanStr.length()-1,spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					mTvprice.setText(spanStr);
				}
			}
		}
	}

	/**
	 * 切换TAB状态
	 */
	private void changeTabState(int pos,int firstClick) {
		if (fromType == 1) {
			switch (pos) {
			case 0:// 默认
				mTvDefault.setTextColor(mContext.getResources().getColor(R.color.red));
				mTvHot.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				mTvprice.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				break;
			case 1:// 热销
				mTvHot.setTextColor(mContext.getResources().getColor(R.color.red));
				mTvDefault.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				mTvprice.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				break;
			case 2:// 价格
				mTvprice.setTextColor(mContext.getResources().getColor(R.color.red));
				mTvHot.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				mTvDefault.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				break;
			}
		} else if (fromType == 2) {
			switch (pos) {
			case 0:// 默认
				mTvDefault.setTextColor(mContext.getResources().getColor(R.color.red));
				mTvNewswest.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				mTvprice.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				break;
			case 1:// 最新
				mTvNewswest.setTextColor(mContext.getResources().getColor(R.color.red));
				mTvDefault.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				mTvprice.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				break;
			case 2:// 价格
				mTvprice.setTextColor(mContext.getResources().getColor(R.color.red));
				mTvDefault.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				mTvNewswest.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				break;
			}

		} else {
			switch (pos) {
			case 0:// 默认
				mTvDefault.setTextColor(mContext.getResources().getColor(R.color.red));
				mTvNewswest.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				mTvHot.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				mTvprice.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				break;
			case 1:// 最新
				mTvNewswest.setTextColor(mContext.getResources().getColor(R.color.red));
				mTvDefault.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				mTvprice.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				mTvHot.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				break;
			case 2:// 热销
				mTvHot.setTextColor(mContext.getResources().getColor(R.color.red));
				mTvprice.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				mTvDefault.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				mTvNewswest.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				break;
			case 3:// 价格
				mTvprice.setTextColor(mContext.getResources().getColor(R.color.red));
				mTvDefault.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				mTvNewswest.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				mTvHot.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
				break;
			}

		}
	}
}
