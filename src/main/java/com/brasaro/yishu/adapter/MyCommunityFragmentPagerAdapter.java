/*
 * Supplies a ViewPager with three fixed community tabs. Each position maps to one fragment created
 * through newInstance(0), and the titles come from tabTitles, which both getPageTitle and
 * getTabView index by position.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.brasaro.yishu.fragment.BaseFragment;
import com.brasaro.yishu.fragment.MyCommunityActivityFragment;
import com.brasaro.yishu.fragment.MyCommunityTagFragment;
import com.brasaro.yishu.fragment.MyCommunityTopicFragment;

public class MyCommunityFragmentPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    /**
     * PAGE_COUNT, the three switch cases in getItem and the three entries in tabTitles must stay
     * equal in length. A position past 2 returns null from getItem and throws in the title
     * lookups.
     */
    final int PAGE_COUNT = 3;
    private String tabTitles[] = new String[]{"话题", "标签", "活动"};

    public MyCommunityFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /**
     * FragmentPagerAdapter calls this only when the FragmentManager has no fragment for the
     * position yet, so each tab's fragment is normally built once.
     */
    @Override
    public Fragment getItem(int position) {
        BaseFragment baseFragment = null;
        switch (position) {
            case 0:
                baseFragment = MyCommunityTopicFragment.newInstance(0);
                break;
            case 1:
                baseFragment = MyCommunityTagFragment.newInstance(0);
                break;
            case 2:
                baseFragment = MyCommunityActivityFragment.newInstance(0);
                break;
        }
        return baseFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    /**
     * Builds a plain TextView carrying the same title, for use as a custom tab view.
     */
    public View getTabView(int position) {
        TextView textView = new TextView(mContext);
        textView.setText(tabTitles[position]);
        return textView;
    }
}
