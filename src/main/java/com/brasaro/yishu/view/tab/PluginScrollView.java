/*
 * Holds one horizontal LinearLayout of TextView tabs inside the scroll view. setPageViews rebuilds
 * the tabs from the page count with the labels given to setDataString, so that call must come
 * first. setViewPager may come at any time, because a click reads mViewPager only when tapped. A
 * tab click moves the pager and calls buttonSelected, which recolours every tab and scrolls the
 * chosen one toward the centre.
 */
package com.brasaro.yishu.view.tab;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 横向滚动的标签栏：每页一个标签（文字取setDataString），点击标签切换ViewPager，
 * buttonSelected把选中标签标红并滚动到可见处。
 */
public class PluginScrollView extends HorizontalScrollView {

	private final LinearLayout mTabLayout;
	private String[] mDataString;
	private ViewPager mViewPager;

	public PluginScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		// HorizontalScrollView takes a single child, so every tab lives in this layout.
		addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setDataString(String[] dataString) {
		mDataString = dataString;
	}

	/**
	 * 按页面列表建立标签，须在setDataString之后调用。
	 */
	public void setPageViews(List<View> pageViews) {
		mTabLayout.removeAllViews();
		int padding = (int) (15 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < pageViews.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			// A missing or shorter label array leaves the extra tabs blank instead of failing.
			tab.setText(mDataString != null && i < mDataString.length ? mDataString[i] : "");
			tab.setTextSize(15);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mViewPager != null) {
						mViewPager.setCurrentItem(index);
					}
					buttonSelected(index);
				}
			});
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// The first tab starts selected; the pager itself is not moved here.
		buttonSelected(0);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
	}

	/**
	 * 选中第position个标签。
	 */
	public void buttonSelected(int position) {
		// Every child is a TextView added by setPageViews, so the cast holds. A position with no
		// tab leaves all tabs grey and skips the scroll.
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			((TextView) mTabLayout.getChildAt(i)).setTextColor(i == position ? Color.parseColor("#f44939") : Color.parseColor("#333333"));
		}
		if (position < mTabLayout.getChildCount()) {
			final View tab = mTabLayout.getChildAt(position);
			// Posted so that the tab has been laid out and its left edge and width are known.
			post(new Runnable() {
				@Override
				public void run() {
					// Scrolls so the tab is centred: view width 360 with tab left 500 and width 80
					// gives 500 − 140 = 360. HorizontalScrollView clamps targets below 0 or past
					// the end.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}
}
