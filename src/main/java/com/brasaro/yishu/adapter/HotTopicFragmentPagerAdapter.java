/*
 * Supplies the community hot-topic pager: one CommunityHotTopicFragment per page, created from the
 * tab id at that index, with titles from tabTitles.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.brasaro.yishu.fragment.CommunityHotTopicFragment;

public class HotTopicFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Fixed at 4, so tabTitles and tabIds must each hold at least four entries.
     */
    final int PAGE_COUNT = 4;
    private String tabTitles[] = new String[]{"杂谈", "趣闻", "工艺", "晒宝"};
    private Context mContext;
    private int[] tabIds;

    public HotTopicFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
    }

    public HotTopicFragmentPagerAdapter(FragmentManager fm, Context context, String[] titles, int[] ids) {
        super(fm);
        this.mContext = context;
        this.tabTitles = titles;
        this.tabIds = ids;
    }

    @Override
    public Fragment getItem(int position) {
        // tabIds is set only by the four-argument constructor.
        return CommunityHotTopicFragment.newInstance(tabIds[position]);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    public View getTabView(int position) {
        TextView textView = new TextView(mContext);
        textView.setText(tabTitles[position]);
        return textView;
    }
}
