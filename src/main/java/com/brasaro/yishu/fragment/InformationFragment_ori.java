/*
 * Builds a three-tab screen whose header reads 发现, with a 我要说 action that opens AddInformation.
 * onCreateView inflates the layout and initView looks up the views. initListener first calls
 * initData, which creates three InformationListFragemnt pages inside a ViewPager, and then wires
 * the tab and header clicks. Tab clicks move the pager, and page changes show only the matching
 * underline in threeViews, so tab, page and underline indexes must stay aligned as 0, 1, 2.
 */
package com.brasaro.yishu.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.AddInformation;
import com.brasaro.yishu.adapter.QuickBuyPagerAdapter;

import java.util.ArrayList;

public class InformationFragment_ori extends BaseFragment {
	private View rootview;
	private ImageView iv_left;
	private TextView tv_title, tv_right;
	private RelativeLayout ll_tab1, ll_tab2, ll_tab3;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private QuickBuyPagerAdapter pagerAdapter;
	private FragmentManager fm;
	// 下划线对象
	private View view_tab1, view_tab2, view_tab3;
	/**
	 * Underlines in tab order, indexed by pager position in onPageSelected.
	 */
	private View[] threeViews;
	int pullLocation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout root's layout_ attributes are not resolved
		// against the container.
		rootview = inflater.inflate(R.layout.fragment_information, null);
		initView();
		return rootview;
	}

	private void initView() {
		iv_left = (ImageView) rootview.findViewById(R.id.iv_header_left);
		tv_title = (TextView) rootview.findViewById(R.id.tv_header_title);
		tv_right = (TextView) rootview.findViewById(R.id.tv_header_right);

		ll_tab1 = (RelativeLayout) rootview
				.findViewById(R.id.ll_information_tab1);
		ll_tab2 = (RelativeLayout) rootview
				.findViewById(R.id.ll_information_tab2);
		ll_tab3 = (RelativeLayout) rootview
				.findViewById(R.id.ll_information_tab3);

		view_tab1 = rootview.findViewById(R.id.view_information_tab1);
		view_tab2 = rootview.findViewById(R.id.view_information_tab2);
		view_tab3 = rootview.findViewById(R.id.view_information_tab3);

		viewPager = (ViewPager) rootview
				.findViewById(R.id.information_viewpager);
		threeViews = new View[] { view_tab1, view_tab2, view_tab3 };
		// Must run last, because initListener calls initData, which uses every view found above.
		initListener();
	}

	/**
	 * Appends to the existing fragments list and returns that same list, so fragments must be
	 * non-null and empty first. Page i gets a type argument of i + 1, giving 1, 2 and 3.
	 */
	public ArrayList<Fragment> getFragment() {
		for (int i = 0; i < 3; i++) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", i + 1);
			InformationListFragemnt gfg = new InformationListFragemnt();
			gfg.setArguments(bundle);
			fragments.add(gfg);
		}
		return fragments;
	}

	private void initListener() {
		initData();
		tv_right.setOnClickListener(mClickListener);
		ll_tab1.setOnClickListener(mClickListener);
		ll_tab2.setOnClickListener(mClickListener);
		ll_tab3.setOnClickListener(mClickListener);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// Loops up to fragments.size() but indexes threeViews, so both must hold three
				// entries. For example, pos 1 shows view_tab2 and hides view_tab1 and view_tab3.
				for (int i = 0; i < fragments.size(); i++) {
					if (pos == i) {
						threeViews[pos].setVisibility(View.VISIBLE);
					} else {
						threeViews[i].setVisibility(View.INVISIBLE);
					}
				}
			}

			@Override
			public void onPageScrolled(int pos, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_information_tab1:
				// The underlines change only if this tab's underline was hidden. The pager then
				// moves to page 0, which can also fire onPageSelected and set the same underlines.
				if (view_tab1.getVisibility() == View.INVISIBLE) {
					view_tab1.setVisibility(View.VISIBLE);
					view_tab2.setVisibility(View.INVISIBLE);
					view_tab3.setVisibility(View.INVISIBLE);
				}
				viewPager.setCurrentItem(0);
				break;
			case R.id.ll_information_tab2:
				if (view_tab2.getVisibility() == View.INVISIBLE) {
					view_tab2.setVisibility(View.VISIBLE);
					view_tab1.setVisibility(View.INVISIBLE);
					view_tab3.setVisibility(View.INVISIBLE);
				}
				viewPager.setCurrentItem(1);
				break;
			case R.id.ll_information_tab3:
				if (view_tab3.getVisibility() == View.INVISIBLE) {
					view_tab3.setVisibility(View.VISIBLE);
					view_tab1.setVisibility(View.INVISIBLE);
					view_tab2.setVisibility(View.INVISIBLE);
				}
				viewPager.setCurrentItem(2);
				break;
			case R.id.tv_header_right:
				startActivity(new Intent(getActivity(), AddInformation.class));
				break;
			default:
				break;
			}
		}
	};

	private void initData() {
		iv_left.setVisibility(View.GONE);
		tv_title.setText("发现");
		tv_right.setText("我要说");
		tv_right.setTextColor(Color.parseColor("#4D4D4D"));
		// Empty list for getFragment to fill; the assignment from getFragment below keeps this
		// same list.
		fragments = new ArrayList<Fragment>();
		Drawable drawable = getResources().getDrawable(R.drawable.icon_edit);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_right.setCompoundDrawables(drawable, null, null, null);
		fm = getChildFragmentManager();
		fragments = getFragment();
		pagerAdapter = new QuickBuyPagerAdapter(getChildFragmentManager(),
				fragments);
		// The adapter is set before setCurrentItem so that page 0 exists to select.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// Runs the tab1 click path, showing the first underline and hiding the other two.
		ll_tab1.performClick();
	}
}
