/*
 * Abstract BaseAdapter backed by a List: count and items come straight from mList and each item's
 * id is its position; subclasses supply getView and may read or replace mList.
 */
package com.brasaro.yishu.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 以 List 为数据的 BaseAdapter：条数、条目，id 为下标。
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
	protected List<T> mList;

	ListBaseAdapter(List<T> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
