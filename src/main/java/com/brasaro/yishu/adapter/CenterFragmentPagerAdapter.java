/*
 * Titled fragment pager adapter with no logic of its own: fragments and titles go straight to
 * QuickBuyPagerAdapter, which pairs them by index.
 */
package com.brasaro.yishu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 带标题的 Fragment 适配器，标题与 Fragment 按下标一一对应。
 */
public class CenterFragmentPagerAdapter extends QuickBuyPagerAdapter {

    public CenterFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
