/*
 * Hosts two MySalerFragment pages in a ViewPager, the followed shops (type 0) and the recommended
 * shops (type 1), with two title tabs and a sliding indicator above them. onCreateView finds the
 * views, builds the pages and adapter, then wires listeners, in that order. Tapping a title
 * selects its page, scrolling moves the indicator, and selecting a page recolors the titles.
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

public class MyShopCollectFragment extends BaseFragment {
	private View ret;
	private Indicator indicator;
	private TextView typeMine, typeRecommend;
	private ViewPagerFixed viewPager;
	private QuickBuyPagerAdapter pagerAdapter;
	private ArrayList<Fragment> fragments;
	private FragmentManager fm;
	private TextView[] titleViews;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ret = inflater.inflate(R.layout.my_cared_saler_activity, null, false);
		initView();
		doBusiness();
		initListener();
		return ret;
	}

	public void initView() {
		indicator = (Indicator) ret.findViewById(R.id.saler_type);
		indicator.setLength(40);
		typeMine = (TextView) ret.findViewById(R.id.tvMine);
		typeRecommend = (TextView) ret.findViewById(R.id.tvRecommend);
		viewPager = (ViewPagerFixed) ret.findViewById(R.id.saler_viewpager);
		titleViews = new TextView[] { typeMine, typeRecommend };
	}

	public void initListener() {
		typeMine.setOnClickListener(mClickListener);
		typeRecommend.setOnClickListener(mClickListener);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				changeSetedState(titleViews, position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				indicator.scroll(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	public void doBusiness() {
		typeMine.setText("我关注的");
		typeRecommend.setText("推荐的");
		fragments = new ArrayList<Fragment>();
		// The child fragment manager ties the page fragments to this fragment's lifecycle rather
		// than the activity's.
		fm = getChildFragmentManager();
		// getFragment appends into the list created just above and returns it, so that list must
		// exist before this call.
		fragments = getFragment();
		pagerAdapter = new QuickBuyPagerAdapter(fm, fragments);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 2 keeps both pages alive, so each keeps its view while the other is shown.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(0);
	}

	public ArrayList<Fragment> getFragment() {
		for (int i = 0; i < 2; i++) {
			Bundle b = new Bundle();
			Fragment fragment = new MySalerFragment();
			// The loop index doubles as the type: page 0 shows followed shops and page 1
			// recommended ones, matching the title order in titleViews.
			b.putInt("type", i);
			fragment.setArguments(b);
			fragments.add(fragment);
		}
		return fragments;
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tvMine:
				viewPager.setCurrentItem(0);
				break;
			case R.id.tvRecommend:
				viewPager.setCurrentItem(1);
				break;
			}
		}
	};

	/**
	 * Colors the title at pos green and every other title grey; pos is expected to be a valid
	 * index into views.
	 */
	private void changeSetedState(TextView[] views, int pos) {
		int len = views.length;
		for (int i = 0; i < len; i++) {
			if (i == pos) {
				views[pos].setTextColor(this.getResources().getColor(
						R.color.green));
			} else {
				views[i].setTextColor(this.getResources().getColor(
						R.color.grey_my));
			}
		}
	}
}
