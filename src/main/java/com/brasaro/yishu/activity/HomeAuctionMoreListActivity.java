/*
 * Shows three auction result pages in a swipeable pager, each a HomeAuctionMoreListFragment that
 * gets its page index as "type" and the search key from the launching intent. Four tabs sit above
 * the pager: the first three select pages, while the fourth swaps between list and grid layout by
 * broadcasting ACTION_STRING with a "fragment_type" extra. Selecting the price page, by a tab
 * click or by swiping, flips a price order through the firstClick counter, broadcasts a down or up
 * price action and swaps the arrow image on the tab. A keyboard search rebuilds all three
 * fragments with the new key and returns to the page kept in oldLocation. onCreate must call
 * initViews before initData and initEvent, since both use the views it looks up.
 */
package com.brasaro.yishu.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.QuickBuyPagerAdapter;
import com.brasaro.yishu.fragment.HomeAuctionMoreListFragment;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.MyImageSpan;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.view.Indicator;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class HomeAuctionMoreListActivity extends BaseFragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener, TextView.OnEditorActionListener {

	private ImageView mIvBack = null;
	private EditText mEtSearch = null;
	private TextView mTvFrist = null, mTvSecond = null, mTvThird = null,
			mTvForth = null;
	private ViewPagerFixed mPage = null;
	private Indicator mIndicator = null;

	/**
	 * Image spans placed on the trailing space of the price label to show a descending, ascending
	 * or neutral arrow.
	 */
	private MyImageSpan spanUp, spanDown, spanDefault;
	private List<Fragment> mList = null;
	private HomeAuctionMoreListFragment mFragment = null;
	private QuickBuyPagerAdapter mPageAdapter = null;
	private String searchKey = null;

	/**
	 * Counts price toggles since the last reset: odd means DownPrice was broadcast last, even and
	 * nonzero means UpPrice, for example 0 to 1 (down) to 2 (up) to 3 (down).
	 */
	private int firstClick = 0;
	/**
	 * Keeps the value firstClick had just before a click on the first or second tab reset it to 0.
	 */
	private int oldClick = 1;
	private String fragment_type = "list";
	private Drawable listDrawable;
	private Drawable gridDrawable;
	/**
	 * True means the next click on the fourth tab switches to grid; it flips after every click.
	 */
	private boolean isSwitchClick = true;
	String TAG = "HomeAuctionMoreListActivity";

	private CallBackWithStrings callBackWithStrings;

	private String ACTION_STRING = "com.brasaro.yishu.gb.fragment.switch";
	/**
	 * Page index last chosen; searchDetail reopens this page after rebuilding the fragments.
	 */
	private int oldLocation = 0;

	/**
	 * Set by a click on the price tab so that the following onPageSelected(2) does not toggle the
	 * order a second time.
	 */
	private boolean isClickThird = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.agb_home_auction_more_list_activity);

		// May be null when the intent has no "search_key" extra; it is passed unchanged to the
		// fragments and the search field.
		searchKey = getIntent().getStringExtra("search_key");
		initViews();
		initData();
		initEvent();
	}

	private void initViews() {

		mIvBack = (ImageView) $(R.id.ssresult_iv_left);
		mEtSearch = (EditText) $(R.id.ssresult_et_search);

		// The icon needs bounds set before setCompoundDrawables can draw it, here an 18dp square
		// at the left of the field.
		Drawable mDrawable = getResources().getDrawable(
				R.drawable.icon_specailsearch_magnifier);
		mDrawable.setBounds(0, 0, ScreenHelper.dip2px(this, 18),
				ScreenHelper.dip2px(this, 18));
		mEtSearch.setCompoundDrawables(mDrawable, null, null, null);

		mTvFrist = (TextView) $(R.id.ssresult_tv_first);
		mTvSecond = (TextView) $(R.id.ssresult_tv_second);
		mTvThird = (TextView) $(R.id.ssresult_tv_third);
		mTvForth = (TextView) $(R.id.ssresult_tv_forth);

		mPage = (ViewPagerFixed) $(R.id.ssresult_viewpage);
		mIndicator = (Indicator) $(R.id.ssresult_indicator);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initData() {

		mIndicator.setLength(25);

		mTvFrist.setText("默认");
		mTvSecond.setText("出价次数");
		mTvThird.setText("价格");

		listDrawable = getResources().getDrawable(R.drawable.icon_hot_list);
		gridDrawable = getResources().getDrawable(R.drawable.icon_hot_grid);
		listDrawable.setBounds(0, 0, ScreenHelper.dip2px(this, 18),
				ScreenHelper.dip2px(this, 18));
		gridDrawable.setBounds(0, 0, ScreenHelper.dip2px(this, 18),
				ScreenHelper.dip2px(this, 18));

		// Right padding leaves room for the list or grid icon drawn at the end of the fourth tab.
		mTvForth.setPadding(0, 0, ScreenHelper.dip2px(this, 12), 0);
		mTvForth.setCompoundDrawables(null, null, listDrawable, null);

		spanUp = new MyImageSpan(this, R.drawable.icon_up_price_agb);

		spanDown = new MyImageSpan(this, R.drawable.icon_down_price_agb);
		spanDefault = new MyImageSpan(this, R.drawable.icon_normal_price_agb);

		// The trailing space is the character the arrow span covers: in this three-character
		// string the span runs from index 2 to 3.
		SpannableString spanStr = new SpannableString("价格 ");
		spanStr.setSpan(spanDefault, spanStr.length() - 1, spanStr.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		mTvThird.setText(spanStr);

		mPageAdapter = new QuickBuyPagerAdapter(getSupportFragmentManager(),
				getFragmentList(searchKey));
		mPage.setAdapter(mPageAdapter);
		// With three pages, a limit of 2 keeps every page alive from any current page, so
		// switching tabs does not recreate fragments.
		mPage.setOffscreenPageLimit(2);

		mEtSearch.setText(searchKey);

	}

	private List<Fragment> getFragmentList(String searchKey) {
		mList = new ArrayList<Fragment>();
		// Three fragments with type 0, 1 and 2, matching the pager index and the tab order.
		for (int i = 0; i < 3; i++) {
			mFragment = new HomeAuctionMoreListFragment();
			Bundle mBundle = new Bundle();
			mBundle.putInt("type", i);

			mBundle.putString("search_key", searchKey);
			mFragment.setArguments(mBundle);
			mList.add((Fragment) mFragment);
		}
		return mList;
	}

	private void initEvent() {

		mIvBack.setOnClickListener(this);
		mPage.setOnPageChangeListener(this);
		mTvFrist.setOnClickListener(this);
		mTvSecond.setOnClickListener(this);
		mTvThird.setOnClickListener(this);
		mTvForth.setOnClickListener(this);
		mEtSearch.setOnClickListener(this);
		mEtSearch.setOnEditorActionListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v == mIvBack) {
			finish();
		}

		if (v == mTvFrist) {
			isClickThird = false;
			// Resetting to 0 makes the next price selection start again at an odd count, that is
			// descending.
			if (firstClick != 0) {
				oldClick = firstClick;
				firstClick = 0;
			}
			oldLocation = 0;
			mPage.setCurrentItem(0);

		}
		if (v == mTvSecond) {
			isClickThird = false;
			if (firstClick != 0) {
				oldClick = firstClick;
				firstClick = 0;
			}
			oldLocation = 1;
			mPage.setCurrentItem(1);

		}
		if (v == mTvThird) {
			isClickThird = true;
			// Each click on the price tab toggles between descending and ascending order
			firstClick++;
			// The first price click after a reset makes the count 1 and sends DownPrice; a second
			// click makes it 2 and sends UpPrice.
			if (firstClick % 2 == 1) {
				Intent mIntent = new Intent();
				mIntent.setAction("YBuyKindsActivity.DownPrice");
				sendBroadcast(mIntent);
				SpannableString spanStr = new SpannableString("价格 ");
				spanStr.setSpan(spanDown, spanStr.length() - 1,
						spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				mTvThird.setText(spanStr);
			} else {
				Intent mIntent = new Intent();
				mIntent.setAction("YBuyKindsActivity.UpPrice");
				sendBroadcast(mIntent);
				SpannableString spanStr = new SpannableString("价格 ");
				spanStr.setSpan(spanUp, spanStr.length() - 1, spanStr.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				mTvThird.setText(spanStr);
			}
			// oldLocation is set and isClickThird is already true before the page changes, so
			// onPageSelected(2) only recolours the tabs.
			oldLocation = 2;
			mPage.setCurrentItem(2);

		}

		if (v == mEtSearch) {
			// Tapping the field opens a separate search screen; a search typed here is handled in
			// onEditorAction instead.
			startActivity(new Intent(this, SpecialSearchActivity.class));

		}

		if (v == mTvForth) {
			// Both branches send the same action and differ only in the layout name and the icon
			// shown.
			if (isSwitchClick) {
				fragment_type = "grid";
				mTvForth.setCompoundDrawables(null, null, gridDrawable, null);

				Intent mIntent = new Intent();
				mIntent.setAction(ACTION_STRING);
				mIntent.putExtra("fragment_type", fragment_type);
				sendBroadcast(mIntent);

			} else {
				fragment_type = "list";
				mTvForth.setCompoundDrawables(null, null, listDrawable, null);

				Intent mIntent = new Intent();
				mIntent.setAction(ACTION_STRING);
				mIntent.putExtra("fragment_type", fragment_type);
				sendBroadcast(mIntent);
			}
			isSwitchClick = !isSwitchClick;
		}

	}

	/**
	 * 设置接口回调
	 * 
	 * @param mCallBackWithStrings
	 */
	public void setCallBackWithStrings(CallBackWithStrings mCallBackWithStrings) {
		this.callBackWithStrings = mCallBackWithStrings;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

		// Forwards the page index and scroll offset fraction so the indicator follows the finger.
		mIndicator.scroll(arg0, arg1);

	}

	@Override
	public void onPageSelected(int arg0) {
		// Leaving the price page shows the neutral arrow but keeps firstClick, so swiping 0 to 2
		// (count 1, down), to 1, then back to 2 gives count 2 and UpPrice.
		if (arg0 == 0) {
			isClickThird = false;
			oldLocation = 0;

			mTvFrist.setTextColor(getResources().getColor(R.color.red));
			mTvSecond.setTextColor(getResources()
					.getColor(R.color.light_gray));
			mTvThird.setTextColor(getResources().getColor(R.color.light_gray));

			SpannableString spanStr = new SpannableString("价格 ");
			spanStr.setSpan(spanDefault, spanStr.length() - 1,
					spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mTvThird.setText(spanStr);

		} else if (arg0 == 1) {
			isClickThird = false;
			oldLocation = 1;

			mTvFrist.setTextColor(getResources().getColor(R.color.light_gray));
			mTvSecond.setTextColor(getResources().getColor(R.color.red));
			mTvThird.setTextColor(getResources().getColor(R.color.light_gray));

			SpannableString spanStr = new SpannableString("价格 ");
			spanStr.setSpan(spanDefault, spanStr.length() - 1,
					spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mTvThird.setText(spanStr);

		} else if (arg0 == 2) {
			oldLocation = 2;

			mTvFrist.setTextColor(getResources().getColor(R.color.light_gray));
			mTvSecond.setTextColor(getResources()
					.getColor(R.color.light_gray));
			mTvThird.setTextColor(getResources().getColor(R.color.red));
			// Swiping onto the price page toggles the order; a tab click already did it
			if (!isClickThird) {
				firstClick++;
				if (firstClick % 2 == 1) {
					Intent mIntent = new Intent();
					mIntent.setAction("YBuyKindsActivity.DownPrice");
					sendBroadcast(mIntent);
					SpannableString spanStr = new SpannableString("价格 ");
					spanStr.setSpan(spanDown, spanStr.length() - 1,
							spanStr.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					mTvThird.setText(spanStr);
				} else {
					Intent mIntent = new Intent();
					mIntent.setAction("YBuyKindsActivity.UpPrice");
					sendBroadcast(mIntent);
					SpannableString spanStr = new SpannableString("价格 ");
					spanStr.setSpan(spanUp, spanStr.length() - 1,
							spanStr.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					mTvThird.setText(spanStr);
				}
			}

		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		boolean flag = false;
		// Returns true only for the search action, so any other editor action keeps its default
		// handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchDetail();
			flag = true;
		}
		return flag;

	}

	private void searchDetail() {
		// The trimmed text becomes the new key and may be empty.
		searchKey = mEtSearch.getText().toString().trim();
		// Each old fragment is removed from the fragment manager while mList still holds it, since
		// the references are lost once the list is cleared.
		for (int i = 0; i < mList.size(); i++) {
			this.getSupportFragmentManager().beginTransaction()
					.remove(mList.get(i)).commit();
		}

		mList.clear();

		// getFragmentList assigns a fresh list to mList and fills it with three new fragments
		// carrying the new key.
		mPageAdapter = new QuickBuyPagerAdapter(getSupportFragmentManager(),
				getFragmentList(searchKey));
		mPage.setAdapter(mPageAdapter);
		mPage.setOffscreenPageLimit(2);
		// Returns to the page that was open, or last chosen, before the search.
		mPage.setCurrentItem(oldLocation);

	}

}
