/*
 * Pager adapter whose page count is fixed at construction from the tab count passed in; getCount
 * reports that number to the ViewPager.
 */
package com.brasaro.yishu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class MallFragmentPagerAdapterState extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    public MallFragmentPagerAdapterState(FragmentManager fm , int NumOfTabs){
        super(fm);
        this.mNumOfTabs=NumOfTabs;
    }
    @Override
    public Fragment getItem(int position) {
        return null;

    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
