/*
 * Shows hot topics as tabbed pages, one per category, built from the parallel "tabTitles" and
 * "tabIds" extras and opened at the "index" extra. If either array is missing, it shows a toast
 * and closes at once.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.HotTopicFragmentPagerAdapter;
import com.brasaro.yishu.util.Utility;

/**
 * 热门话题: 四个分类(tabTitles / tabIds)各一页, 从 index 页开始
 */
public class CommunityHotTopicActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager_page);
        ((TextView) $(R.id.tv_header_title)).setText("热门话题");
        $(R.id.iv_header_left).setOnClickListener(this);
        String[] tabTitles = getIntent().getStringArrayExtra("tabTitles");
        int[] tabIds = getIntent().getIntArrayExtra("tabIds");
        // 分类还没加载到时没有分类id
        if (tabTitles == null || tabIds == null) {
            Utility.showToast(this, "话题分类加载中，请稍后再试");
            finish();
            // Returning here stops onCreate, so no pager is built for an activity that is
            // finishing.
            return;
        }
        ViewPager viewPager = $(R.id.tab_pager_viewpager);
        TabLayout tabLayout = $(R.id.tab_pager_tablayout);
        // The adapter receives both arrays, and their order is the tab order, so each title must
        // line up with its id at the same index.
        viewPager.setAdapter(new HotTopicFragmentPagerAdapter(getSupportFragmentManager(), this, tabTitles, tabIds));
        // Keeps three pages off screen beside the visible one. With four categories, every page
        // stays alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The default of 0 opens the first tab, and ViewPager clamps an index past the last tab to
        // the last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_header_left) {
            finish();
        }
    }
}
