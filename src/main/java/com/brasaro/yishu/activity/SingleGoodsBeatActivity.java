/*
 * Shows single-lot auctions as three fixed tabs, each a SingleGoodsBeatFragment created with its
 * page position as the index.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.fragment.SingleGoodsBeatFragment;

/**
 * 单品拍: 正在竞拍 / 即将开始 / 已结束
 */
public class SingleGoodsBeatActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * The order must match the fragment index. Reordering these titles without changing that
     * mapping would give tabs the wrong labels.
     */
    private static final String[] TITLES = {"正在竞拍", "即将开始", "已结束"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager_page);
        ((TextView) $(R.id.tv_header_title)).setText("单品拍");
        $(R.id.iv_header_left).setOnClickListener(this);
        ViewPager viewPager = $(R.id.tab_pager_viewpager);
        TabLayout tabLayout = $(R.id.tab_pager_tablayout);
        // 页序号即 SingleGoodsBeatFragment 的 index: 0 竞拍中, 1 预展, 2 已结束
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the manager holds no fragment for
                // that position yet, so restored fragments are reused rather than rebuilt.
                return SingleGoodsBeatFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // With three pages, a limit of 2 keeps all of them alive from any tab, so switching tabs
        // does not recreate a list.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_header_left) {
            finish();
        }
    }
}
