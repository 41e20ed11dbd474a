/*
 * Shows a three-page ViewPager of MyLimitPaiGoodsFragment, with a tab label for each of the three
 * order states and an Indicator that follows the swipe. The pages differ only by the "type"
 * argument set in getFragment, and that value does not equal the page index. Tapping a label moves
 * the pager, and selecting a page turns its label green and the others black. onCreate must find
 * the views first, then build the pages, then attach the listeners.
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
import com.brasaro.yishu.fragment.MyLimitPaiGoodsFragment;
import com.brasaro.yishu.view.Indicator;

import java.util.ArrayList;

public class MyLimitPaiGoodsActivity extends BaseFragmentActivity {
	private Indicator indicator;
	private TextView tvWaitPay;
	private TextView tvPaied;
	private TextView tvPast;

	private ImageView headerBack;
	private TextView headerTitle;
	private ViewPager viewPager;
	private FragmentManager fm;

	private QuickBuyPagerAdapter pagerAdapter;

	private ArrayList<Fragment> fragments;
	private TextView[] titleViews;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.y_order_list_activity);
		this.initView();
		// Views must exist before doBusiness fills them, and the listeners go on last.
		this.doBusiness();
		this.initListener();
	}

	/**
	 * 初始化view
	 */
	public void initView() {
		indicator = (Indicator) findViewById(R.id.indicatorOrderType);
		indicator.setLength(40);
		tvWaitPay = (TextView) findViewById(R.id.tvWaitPay);
		tvPaied = (TextView) findViewById(R.id.tvPaied);
		tvPast = (TextView) findViewById(R.id.tvPast);
		headerBack = (ImageView) findViewById(R.id.iv_header_left);
		headerTitle = (TextView) findViewById(R.id.tv_header_title);
		viewPager = (ViewPager) findViewById(R.id.yOrderViewpager);
		// The array order must match the pages, with tvWaitPay for 0, tvPaied for 1 and tvPast for
		// 2, because changeSetedState colours by page index.
		titleViews = new TextView[] { tvWaitPay, tvPaied, tvPast };
	}

	/**
	 * 初始化点击响应事件
	 */
	public void initListener() {
		headerBack.setOnClickListener(mClickListener);
		tvWaitPay.setOnClickListener(mClickListener);
		tvPaied.setOnClickListener(mClickListener);
		tvPast.setOnClickListener(mClickListener);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				changeSetedState(titleViews, arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Passes the page index and the ViewPager offset fraction (from 0 up to 1) so the
				// indicator slides across the three labels.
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
				MyLimitPaiGoodsActivity.this.finish();
				break;
			case R.id.tvWaitPay:
				viewPager.setCurrentItem(0);
				break;
			// The cases are not in page order: tvPast goes to page 2 and tvPaied to page 1,
			// matching titleViews.
			case R.id.tvPast:
				viewPager.setCurrentItem(2);
				break;
			case R.id.tvPaied:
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
		// For position 2, tvPast turns green and the other two turn black; a position outside the
		// array leaves all three black.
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
		headerTitle.setText("一元秒拍");
		tvWaitPay.setText("未付款");
		tvPaied.setText("已付款");
		tvPast.setText("已过期");
		// getFragment appends to this field, so it must be a fresh list here or the adapter would
		// get extra pages.
		fragments = new ArrayList<Fragment>();
		fm = getSupportFragmentManager();
		fragments = getFragment();
		pagerAdapter = new QuickBuyPagerAdapter(fm, fragments);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 3 keeps all three pages alive once they are created.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(0);
	}

	public ArrayList<Fragment> getFragment() {
		for (int i = 0; i < 3; i++) {
			Bundle bundle = new Bundle();
			Fragment fragment = new MyLimitPaiGoodsFragment();
			// Page 0 gets an empty Bundle with no "type" key, page 1 gets type 2, and page 2 gets
			// type 1, so the type value is not the page index.
			if (i ==1){
				bundle.putInt("type", 2);
			}
			if (i ==2) {
				bundle.putInt("type", 1);
			}
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		return fragments;
	}
}
