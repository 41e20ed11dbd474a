package com.brasaro.yishu.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 集市分类页的四个标签页：微拍、新品上架、人气臻品、精选商家。
 */
public class MallFenleiFragmentViewpagerAdapter extends FragmentPagerAdapter {

    private String[] titles = {"微拍", "新品上架", "人气臻品", "精选商家"};
    private List<? extends Fragment> fragments;

    public MallFenleiFragmentViewpagerAdapter(FragmentManager fm, Activity activity, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
