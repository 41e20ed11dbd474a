package com.brasaro.yishu.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 首页和我的页面的标签页适配器，标题与 Fragment 按下标一一对应。
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<? extends Fragment> fragments;
    private String[] titles;

    public TabFragmentAdapter(ArrayList<? extends Fragment> fragments, String[] titles, FragmentManager fm, Activity activity) {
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
