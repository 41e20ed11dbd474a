/*
 * Base fragment pager adapter for the app's tab pages: it serves fragments from a list by index
 * and, when a title list is given, the title at the same index. Page count is the size of the
 * fragments list alone.
 */
package com.brasaro.yishu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页共用的 Fragment 适配器；有标题时标题与 Fragment 按下标一一对应。
 */
public class QuickBuyPagerAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> fragments;
    private List<? extends CharSequence> titles;

    public QuickBuyPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        // Passing null titles makes getPageTitle return null for every page.
        this(fm, fragments, null);
    }

    /**
     * Package-private, so only adapters in this package can attach titles; both lists are kept as
     * given.
     */
    QuickBuyPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<? extends CharSequence> titles) {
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
        return titles == null ? null : titles.get(position);
    }
}
