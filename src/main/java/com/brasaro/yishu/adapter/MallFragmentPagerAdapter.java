/*
 * Untitled fragment pager adapter; QuickBuyPagerAdapter serves pages by index and returns null for
 * every page title.
 */
package com.brasaro.yishu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 店铺和用户主页标签页的 Fragment 适配器。
 */
public class MallFragmentPagerAdapter extends QuickBuyPagerAdapter {

    public MallFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }
}
