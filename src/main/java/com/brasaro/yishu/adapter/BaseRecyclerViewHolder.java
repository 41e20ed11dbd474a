/*
 * RecyclerView holder that finds child views of its item by id once and keeps them in a
 * SparseArray, so later getView calls for the same id skip findViewById; callers cast the result.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 通用 ViewHolder：getView(id) 查找子 View 并缓存，调用方自行强转。
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    protected Context context;
    private SparseArray<View> views = new SparseArray<View>();

    public BaseRecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public View getView(int id) {
        View view = views.get(id);
        // A missing id stores null, so its lookup runs again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
