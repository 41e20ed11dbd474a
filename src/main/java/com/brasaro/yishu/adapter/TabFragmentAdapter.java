/*
 * Titled pager adapter that turns the title array into a list for QuickBuyPagerAdapter; the array
 * needs an entry for each fragment, matched by index.
 */
package com.brasaro.yishu.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 首页和我的页面的标签页适配器，标题与 Fragment 按下标一一对应。
 */
public class TabFragmentAdapter extends QuickBuyPagerAdapter {

    public TabFragmentAdapter(ArrayList<? extends Fragment> fragments, String[] titles, FragmentManager fm, Activity activity) {
        super(fm, fragments, Arrays.asList(titles));
    }
}
