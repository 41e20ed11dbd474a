/*
 * Builds a tabbed pager in which each title TextView gets a MallGoodsMoreListFragment whose catId
 * argument is that tab's index, and keeps the title strip, the Indicator underline and the
 * ScrollableLayout in step with the ViewPager. Scrolling between pages moves the horizontal title
 * strip and the underline. Selecting a page hands that fragment to ScrollableLayout as its scroll
 * container and recolors the tabs. Tapping a title jumps to its page through the index stored in
 * the view's tag.
 */
package com.brasaro.yishu.fragment.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.BaseFragmentActivity;
import com.brasaro.yishu.adapter.MallFragmentPagerAdapter;
import com.brasaro.yishu.gb.MallGoodsMoreListFragment;
import com.brasaro.yishu.scrollablelayout.ScrollableLayout;
import com.brasaro.yishu.view.Indicator;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerActivity extends BaseFragmentActivity{
	
	/**
	 * Only a loop counter for attaching click listeners; each listener reads the index from its
	 * view's tag, so later changes to this field do not affect it.
	 */
	private int index;
	private int lastX = 0;
	
    /**
     * mTvList must be non-empty, because fragmentList.get(0) is read right after the adapter is
     * set; fragment i and title i share index i throughout.
     */
    public void initFragmentPager(final ViewPager viewPager, final Indicator mIndicator,
                                     final HorizontalScrollView mHsTitle, final List<TextView> mTvList, final ScrollableLayout mScrollLayout) {
        final List<ScrollAbleFragment> fragmentList = new ArrayList<ScrollAbleFragment>();
        for (int i = 0; i < mTvList.size(); i++) {
        	mTvList.get(i).setTag(i);
        	Bundle bundle = new Bundle();
        	bundle.putInt("catId", i);
        	MallGoodsMoreListFragment fragment = new MallGoodsMoreListFragment();
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        viewPager.setAdapter(new MallFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));

        //默认情况下设置第一个页面可滚动
        mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //滚动标题
                if (position != 0 || !(positionOffset - lastX >= 0) || position != 1
                        || !(positionOffset - lastX <= 0)) {
                	// Keeps one tab width to the left of the current page, e.g. position 2 with
                	// offset 0.5 scrolls to (2 + 0.5 - 1) = 1.5 indicator widths.
                	mHsTitle.scrollTo((int) ((position + positionOffset - 1) * mIndicator.getIndicatorWidth()), 0);
                }
                //带动下划线
                mIndicator.scroll(position, positionOffset);
                lastX = (int) positionOffset;
            }

            @Override
            public void onPageSelected(int position) {
                // Switching the container makes ScrollableLayout consult the newly shown fragment;
                // the loop then paints the selected tab red and every other tab light gray.
                mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
                for (int i = 0; i < mTvList.size(); i++) {
                    if (i == position) {
                        mTvList.get(i).setTextColor(getResources().getColor(R.color.red));
                    } else {
                    	mTvList.get(i).setTextColor(getResources().getColor(R.color.light_gray));
                    }
                }
            }
        });

        viewPager.setCurrentItem(0);
        index = 0;
        while (index<mTvList.size()) {
        	mTvList.get(index).setTag(index);
        	mTvList.get(index).setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				int index = (int)v.getTag();
    				viewPager.setCurrentItem(index);
    			}
    		});
        	index ++;
        }
        
    }
    
}
