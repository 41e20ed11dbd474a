/*
 * Wraps the title array as a list and hands it with the fragments to QuickBuyPagerAdapter; the
 * array needs an entry for each fragment, since every page reads the title at its own index.
 */
package com.brasaro.yishu.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 集市页的标签页适配器：第一页推荐，其后每个分类一页。
 */
public class MallFragmentViewpagerAdapter extends QuickBuyPagerAdapter {

    public MallFragmentViewpagerAdapter(FragmentManager fm, Activity activity, ArrayList<? extends Fragment> fragments, String[] titles) {
        super(fm, fragments, Arrays.asList(titles));
    }
}
