/*
 * Shows friend discovery as fixed tabs backed by UserDiscoveryFriendFragmentPagerAdapter, which
 * defines the pages and their titles. The back arrow closes the page.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.UserDiscoveryFriendFragmentPagerAdapter;

/**
 * 发现好友: 通讯录 / 微信 / 微博 / QQ
 */
public class UserDiscoveryFriendActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager_page);
        ((TextView) $(R.id.tv_header_title)).setText("发现好友");
        $(R.id.iv_header_left).setOnClickListener(this);
        ViewPager viewPager = $(R.id.tab_pager_viewpager);
        TabLayout tabLayout = $(R.id.tab_pager_tablayout);
        viewPager.setAdapter(new UserDiscoveryFriendFragmentPagerAdapter(getSupportFragmentManager(), this));
        // Keeps up to three pages off screen beside the current one, so a pager of four pages
        // keeps all of them alive.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        // MODE_FIXED spreads the tabs across the full width instead of scrolling them.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_header_left) {
            finish();
        }
    }
}
