/*
 * Pager adapter whose pages are ready-made views: a page is added to the container when the pager
 * asks for it and removed when destroyed, and the view itself serves as the page key.
 */
package com.brasaro.yishu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 以现成的 View 作为各页的 PagerAdapter。
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> mList = new ArrayList<View>();

    public void setList(List<View> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the view as its key, so comparing by identity is enough.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so the same view may not appear at two positions that
        // are shown together.
        View view = mList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
