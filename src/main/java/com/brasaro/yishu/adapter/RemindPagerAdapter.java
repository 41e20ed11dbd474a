/*
 * Untitled fragment pager adapter; paging and the null page titles all come from
 * QuickBuyPagerAdapter.
 */
package com.brasaro.yishu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 提醒、订单、消息等标签页的 Fragment 适配器。
 */
public class RemindPagerAdapter extends QuickBuyPagerAdapter {

    public RemindPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }
}
