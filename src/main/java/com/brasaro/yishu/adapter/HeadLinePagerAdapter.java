/*
 * Untitled fragment pager adapter; QuickBuyPagerAdapter serves the pages by index and returns null
 * as every page title.
 */
package com.brasaro.yishu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 头条各页的 Fragment 适配器。
 */
public class HeadLinePagerAdapter extends QuickBuyPagerAdapter {

    public HeadLinePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }
}
