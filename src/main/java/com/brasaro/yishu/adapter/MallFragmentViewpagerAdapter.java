package com.brasaro.yishu.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 集市页的标签页适配器：第一页推荐，其后每个分类一页。
 */
public class MallFragmentViewpagerAdapter extends FragmentPagerAdapter {

    private ArrayList<? extends Fragment> fragments;
    private String[] titles;

    public MallFragmentViewpagerAdapter(FragmentManager fm, Activity activity, ArrayList<? extends Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
