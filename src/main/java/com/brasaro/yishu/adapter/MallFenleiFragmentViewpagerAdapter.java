/*
 * Pager adapter with four fixed tab titles; the fragments list must hold at most four entries in
 * that order, because page count comes from the fragments and each page's title is read at the
 * same index.
 */
package com.brasaro.yishu.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Arrays;
import java.util.List;

/**
 * 集市分类页的四个标签页：微拍、新品上架、人气臻品、精选商家。
 */
public class MallFenleiFragmentViewpagerAdapter extends QuickBuyPagerAdapter {

    public MallFenleiFragmentViewpagerAdapter(FragmentManager fm, Activity activity, List<? extends Fragment> fragments) {
        super(fm, fragments, Arrays.asList("微拍", "新品上架", "人气臻品", "精选商家"));
    }
}
